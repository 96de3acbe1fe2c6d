/*
 * Screen for choosing between English and Myanmar, which also carries a notification badge, a
 * popup navigation menu and sign-out. onCreate reads the menu id and name from the launching
 * intent, looks up the views, wires the listeners, then checks the radio button that matches the
 * static MyLanguage. Pressing change stores the choice in MyLanguage and in SharedPreferences,
 * then opens CusMenu. The navigation here passes on the same menu id. Sign-out from the menu or
 * from the back-button dialog runs myLogOutAsyncTask, which opens Home on success or shows the
 * returned error.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class myKyat_LanguageSetting extends Activity {
	public static String DefaultFont = "fonts/helvetica.otf";
	public static String DefaultFontLight = "fonts/helvetica_light.otf";
	public static String mmFont = "fonts/zawgyi1.ttf",MyLanguage1 = "";
	/**
	 * Process-wide current language. bChange sets it and onCreate reads it, so every instance of
	 * this screen shows the last choice made in this process.
	 */
	public static String MyLanguage = "English"; 
	Button bBack,bChange;
	SharedPreferences mySharedPreferences;
	ImageButton imgbMenuPopup;
	RadioButton radEg,radMM;
	ImageView imgNoti;
	BadgeView badgeNoti;
	
	String msgforDialog;
	String name;
	int MenuID;
	Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.language_setting);
		extras = getIntent().getExtras();
		// getExtras() must not return null here, so the launching intent has to carry extras. A
		// missing id gives 0 from getInt, and that 0 is then passed to every screen opened from
		// here.
		MenuID = extras.getInt("id");
		name = extras.getString("name");
		// RegisterID must run before the badge, CatchEvent and the radio check below, because all
		// of them use the view fields it assigns.
		RegisterID();
		badgeNoti = new BadgeView(this, findViewById(R.id.lang_set_relativeNoti));
		// The count is compared as text, so the badge appears for any value other than the exact
		// string 0, with that value as its label.
		if (!WebServiceControl.cItem.getNoticount().equals("0")) {
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11f);
			badgeNoti.show();
		}
		CatchEvent();
		// Any value other than English checks the Myanmar button.
		if (MyLanguage.equals(myConstants.ENGLISH)) {
			radEg.setChecked(true);
		}else {
			radMM.setChecked(true);
		}
	}	

	private void CatchEvent() {
		bBack.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent i = new Intent(myKyat_LanguageSetting.this, CusMenu.class);
				i.putExtra("id", MenuID);
				startActivity(i);
			}
		});	
		
		bChange.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// If neither button is checked, MyLanguage keeps its old value and that value is
				// saved again.
				if (radEg.isChecked()) {
					MyLanguage = myConstants.ENGLISH;
				}else if (radMM.isChecked()) {
					MyLanguage = myConstants.MYANMAR;
				}	
				mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// Both the preference file and the key are named after the language. Choosing
				// Myanmar, for example, stores key Myanmar with value Myanmar in a private file
				// named Myanmar. commit() writes synchronously, before the screen switches.
				mySharedPreferences = getSharedPreferences(MyLanguage,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString(MyLanguage, MyLanguage);
				editor.commit();
				
				Intent i = new Intent(myKyat_LanguageSetting.this, CusMenu.class);
				i.putExtra("id", MenuID);
				startActivity(i);
			}
		});
		
		imgbMenuPopup.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
				PopupMenu popup = new PopupMenu(myKyat_LanguageSetting.this,imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// force the popup menu to show item icons
				try {
					// PopupMenu does not show item icons by default, so this finds its private
					// field named mPopup and calls setForceShowIcon(true) on that helper through
					// reflection. If the field or method is missing, the exception is caught and
					// logged, and the menu opens without icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {					
						if ("mPopup".equals(field.getName())){
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
							Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper,true);
							break;
						}		
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {				
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Each listed item opens its screen with the current MenuID. About and
						// Terms both open AboutUs and differ only in the name extra.
						switch (item.getItemId()) {
						case R.id.popup_Home: {
							Intent i = new Intent(myKyat_LanguageSetting.this,CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
						}break;
						
						case R.id.popup_selfcare: {
							Intent i = new Intent(myKyat_LanguageSetting.this,SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);
						}break;
						
						case R.id.popup_About: {
							Intent i = new Intent(myKyat_LanguageSetting.this,AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);
						}break;
							
						case R.id.popup_TermsOf: {
							Intent i = new Intent(myKyat_LanguageSetting.this,AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
						}break;
							
						case R.id.popup_SignOut: {
							// Sign-out needs a connection. Offline, only WebServiceControl's alert
							// is shown and no logout request is sent.
							if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								WebServiceControl.showAlertDialog(myKyat_LanguageSetting.this, false);
							}else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
						}break;
						}
						return true;
					}
				});
				popup.show();
			}
		});
		
		imgNoti.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The badge is toggled only under the same check as in onCreate, so a badge that
				// is showing is hidden as the notifications screen opens.
				if (!WebServiceControl.cItem.getNoticount().equals("0")) {
					badgeNoti.toggle();
				}
				Intent i = new Intent(myKyat_LanguageSetting.this,MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}

    private void RegisterID() {
    	bBack = (Button)findViewById(R.id.lang_set_bBack);
    	bChange = (Button)findViewById(R.id.lang_set_bSend);
    	radEg = (RadioButton)findViewById(R.id.lang_set_radEnglish);
    	radMM= (RadioButton)findViewById(R.id.lang_set_radMyan);
    	imgbMenuPopup = (ImageButton)findViewById(R.id.lang_set_imgbMenuPopUp);
    	imgNoti = (ImageView)findViewById(R.id.lang_set_imgNoti);
	}
    
    /**
     * The dialog takes msgforDialog at build time, so the field must be set before this is called,
     * and a later change does not alter a dialog already created.
     */
    private AlertDialog createDialogBoxforNull() {
		final AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		return mySelect;
	}
    
    private AlertDialog createDialogBoxforBackButton() {
		final AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
					WebServiceControl.showAlertDialog(myKyat_LanguageSetting.this, false);
				}else {
					myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
					myLogOut.execute();
				}
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		return mySelect;
	}
    
    /**
     * Back no longer leaves the screen directly. It asks for confirmation, and Yes follows the
     * same connection check and logout as the menu's sign-out.
     */
    @Override
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
    
    private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {	
    	/**
    	 * The progress dialog is tied to this activity and built together with the task. Because
    	 * it is not cancelable, the user waits until the logout call returns.
    	 */
    	private final ProgressDialog pdialog = new ProgressDialog(myKyat_LanguageSetting.this);

		@Override
		protected void onPostExecute(myKyatItem result) {			
			// The result is acted on only while the dialog is still showing. If the dialog was
			// already dismissed, neither the navigation nor the error dialog happens.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message means the logout succeeded, and Home is opened.
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(myKyat_LanguageSetting.this, Home.class);
					startActivity(i);
				}else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}		
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {			
			pdialog.setMessage("Logging out...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();			
		}

		@Override
		protected myKyatItem doInBackground(Void... arg0) {			
			return WebServiceControl.LogOut(getApplicationContext());
		}
	}
}
