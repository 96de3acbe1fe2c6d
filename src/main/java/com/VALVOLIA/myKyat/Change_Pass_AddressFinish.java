package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Success screen shown after a self-care change. The "subname" extra picks the title, header image
 * and message; the "id" extra is passed on to every screen opened from here.
 */
public class Change_Pass_AddressFinish extends Activity {
	
	// Declare all variables
	/* PopUp Menu */
	ImageButton imgbMenuPopup;
	
	/*Noti systems*/
	RelativeLayout relativeNoti;
	ImageView imgNoti;
	BadgeView badgeNoti;
	
	Button bHome;
	ImageView imgNameLogo,imgSuccess;
	TextView tvWel, tvWelname, tvSVA, tvSVABal, tvName, tvReview;
	Typeface tf, tfLight;
	Bundle extras;
	int MenuID;
	String name, nameforpage;
	
	/* For AlertDialog String */
	String msgforDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set No title for Screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before this call, because Android refuses window
		// features once content is set.
		setContentView(R.layout.pass_address_finish);
		
		//Get id from pre intent
		extras = getIntent().getExtras();
		// extras must be non-null or this throws. A missing "id" reads as 0, and a missing
		// "subname" leaves name null, which makes ChangeFont throw.
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		name = extras.getString("subname");
		
		/* Register TextView and Button to Layout */
		RegisterID();
		
		//Detect Internet Connection for Application
		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			// Only warns; the screen still builds with whatever is cached in
			// WebServiceControl.cItem.
			WebServiceControl.showAlertDialog(Change_Pass_AddressFinish.this ,false);
		}
		
		//Check Language for Application
		ChangeFont();
		//Catching Button Events
		CatchEvent();
		
		new myGetNotiAsyncTask().execute();
	}//End onCreate() Method
	
	
	/*--------------- Building Notification --------------*/
	private void Call_Notification() {
		badgeNoti = new BadgeView(Change_Pass_AddressFinish.this, relativeNoti);
		//Show the badge only when there are notifications
		if(! WebServiceControl.cItem.getNoticount().equals("0")){
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		
		//For Catching Event
		imgNoti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Close Badger Notification
				if(!WebServiceControl.cItem.getNoticount().equals("0")){
					// Same test as when the badge was built, so toggle hides a badge that was
					// actually shown.
					badgeNoti.toggle();
				}
				Intent i = new Intent(Change_Pass_AddressFinish.this, MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name","Notifications");
				startActivity(i);
				
			}//End onClick(View v) Method
		});//End setOnClickListener(new View.OnClickListener)
		
	}//End Call_Notification() Method


	/*----------------- Checking Language Setting -----------------*/
	private void ChangeFont() {
		
		// Any language value other than "English" takes the mm font for the main typeface. Both
		// branches use the same light font.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFont);

			tfLight = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);

		} else {

			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.mmFont);
			
			tfLight = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);
		}

		//set Font to TextView and Button
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		tvReview.setTypeface(tf);
		bHome.setTypeface(tf);
		
		//Setting Label or Text
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		
		// The balance string must parse as a double, or Double.valueOf throws
		// NumberFormatException and the screen fails to build. The formatted amount is followed by
		// one space and the currency.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " " 
					+ WebServiceControl.cItem.getCurrency());
		
		// Exact, case-sensitive match. If no branch matches, the title, header image and message
		// keep their layout defaults.
		if (name.equals("Change Password")){
			tvName.setText("Change Password");
			imgNameLogo.setImageResource(R.drawable.c_password_w); // header image
			tvReview.setText("Change password was successful.");
			
		}else if (name.equals("Change Address")){
			tvName.setText("Change Address");
			imgNameLogo.setImageResource(R.drawable.c_address_w); // header image
			tvReview.setText("Change address was successful.");
			
		}else if (name.equals("Change Security Question & Answer")){
			tvName.setText("Change Security Question & Answer"); //Change Security Q&A
			imgNameLogo.setImageResource(R.drawable.c_security_w); // header image
			tvReview.setText("Change security question & answer was successful.");
			
		}else if (name.equals("Change Preference")){
			tvName.setText("Change Preference"); //Preference
			imgNameLogo.setImageResource(R.drawable.preference_w); // header image
			tvReview.setText("Change preference was successful.");
			
		}else if (name.equals("Balance Alert")){
			tvName.setText("Balance Alert"); //Alert
			imgNameLogo.setImageResource(R.drawable.bal_w); // header image
			tvReview.setText("Change balance Alert was successful.");
			
		}else if (name.equals("KYC Upgrade")){
			tvName.setText("KYC Upgrade");
			imgNameLogo.setImageResource(R.drawable.kycupdate_w); // header image
			tvReview.setText("KYC upgrade was successful.");
			
		}else if (name.equals(Home.UpgradeGuest)){
			tvName.setText(Home.UpgradeGuest);
			imgNameLogo.setImageResource(R.drawable.kycupdate_w); // header image
			tvReview.setText(Home.UpgradeGuest + " was successful.");
			
		}
		
	}//End ChangeFont() Method
	
	
	/*----- Register TextView and Button to Layout -----*/
	private void RegisterID() 
	{
		tvWel = (TextView) findViewById(R.id.pass_add_finish_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.pass_add_finish_tvWelName);
		tvSVABal = (TextView) findViewById(R.id.pass_add_finish_tvSVABalance);
		tvSVA = (TextView) findViewById(R.id.pass_add_finish_tvSVA);
		tvName = (TextView) findViewById(R.id.pass_add_finish_tvName);
		tvReview = (TextView) findViewById(R.id.pass_add_finish_tvReview);
		
		bHome = (Button) findViewById(R.id.pass_add_finish_bHome);
		imgNameLogo = (ImageView) findViewById(R.id.pass_add_finish_imgNameLogo);
		imgbMenuPopup = (ImageButton) findViewById(R.id.pass_add_finish_imgbMenuPopup);
		imgSuccess = (ImageView) findViewById(R.id.pass_add_finish_imgSuccess);
		
		//Noti System 
		imgNoti = (ImageView) findViewById(R.id.pass_add_finish_imgNoti);
		relativeNoti = (RelativeLayout) findViewById(R.id.pass_add_finish_relativeNoti);
	}//End RegisterID() Method
	
	
	/*-------------- Catch Event for TextView, Button and Image ------------*/
	private void CatchEvent() {
		
		/*---------------- Building PopMenu ----------------*/
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(Change_Pass_AddressFinish.this, imgbMenuPopup);
				//Inflating the PopMenu using xml file
				popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
				
				/* Icon for PopMenu Menu Items */
				try {
					// PopupMenu has no public switch for showing item icons. This finds its
					// private "mPopup" helper and calls setForceShowIcon(true) on it. Any
					// reflection failure is only printed, and the menu then shows without icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
							Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//Registering or Implementing PopUp event
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.popup_Home:
							Intent i = new Intent(Change_Pass_AddressFinish.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						case R.id.popup_About:
							
							Intent aboutus = new Intent(Change_Pass_AddressFinish.this, AboutUs.class);
							aboutus.putExtra("id", MenuID);
							aboutus.putExtra("name", "About");
							startActivity(aboutus);
							
							break;
						case R.id.popup_TermsOf:
							Intent aboutus1 = new Intent(Change_Pass_AddressFinish.this, AboutUs.class);
							aboutus1.putExtra("id", MenuID);
							aboutus1.putExtra("name", "Term");
							startActivity(aboutus1);
							
							break;
						case R.id.popup_selfcare:
							Intent ia = new Intent(Change_Pass_AddressFinish.this, SelfCareMenu.class);
							ia.putExtra("id", MenuID);
							ia.putExtra("name","Self Care");
							startActivity(ia);
							
							break;
						case R.id.popup_SignOut:
							//Detect Internet Connection for Application
							if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								// Without a connection only the alert appears, and no logout is
								// attempted.
								WebServiceControl.showAlertDialog(Change_Pass_AddressFinish.this ,false);
							}else {
								//Async Task to perform Log Out service by myKyatAPI
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
							
							break;
						
						}
						// Every item, including ids not listed above, counts as handled.
						return true;
					}//End onMenuItemClick(MenuItem item) Method
				});//End setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener) 

				popup.show();//Showing Popup Menu
				
			}//End onClick(View v) Method
		});//End setOnClickListener(new View.OnClickListener) Method
		
		/* Button View */
		bHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// KYC and guest upgrades return to the "Customer Services" self-care page. Other
				// changes return to the page named by the "name" extra.
				if (name.equals("KYC Upgrade") || name.equals(Home.UpgradeGuest) ){
					Intent i = new Intent(Change_Pass_AddressFinish.this, SelfCareMenu.class);
					i.putExtra("id", MenuID);
					i.putExtra("name","Customer Services");
					startActivity(i);
				} else {
					Intent i = new Intent(Change_Pass_AddressFinish.this, SelfCareMenu.class);
					i.putExtra("id", MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				}
				
			}//End onClick(View v) Method
		});//End setOnClickListener(new View.OnClickListener)
		
	}//End CatchEvent() Method

	
	/* myLogOutAsyncTask Class for performing Log Out  */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		
		/**
		 * Built with the activity as context when the task is created, so each logout needs a new
		 * task instance.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				Change_Pass_AddressFinish.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			
			// Navigation and error display happen only while the progress dialog is still up.
			if (pdialog.isShowing()) {
				pdialog.dismiss();

				// An empty error message means the logout succeeded. A null result or null message
				// would throw here.
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(Change_Pass_AddressFinish.this, Home.class);
					startActivity(i);
				} else {

					// createDialogBoxforNull reads this field, so it must be set before the dialog
					// is built.
					msgforDialog = result.getErrorMsg();

					//show the error message
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					
				}//End else Condition

			}//End if (pdialog.isShowing())
			super.onPostExecute(result);
			
		}//End onPostExecute(myKyatItem result) Method

		@Override
		protected void onPreExecute() {
			pdialog.setMessage("Logging out...");
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}//End onPreExecute() Method

		@Override
		protected myKyatItem doInBackground(Void... params) {
			return WebServiceControl.LogOut(getApplicationContext());
		}//End doInBackground(Void... params) Method

		}//End myLogOutAsyncTask Class
	
	/* createDialogBoxforNull() Method for showing an error message */
	private AlertDialog createDialogBoxforNull() {

		AlertDialog mySelect = new AlertDialog.Builder(this).setTitle(Home.AlertTitle).setMessage(msgforDialog).setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}//End onClick(DialogInterface dialog, int which) Method

				}).create();

		return mySelect;
		
	}//End createDialogBoxforNull() Method
	
	
	/*------------------------ Method for Dialog Box ---------------------------*/
	private AlertDialog createDialogBoxforBackButton() {
		
		// Back press always asks first. "Yes" logs out through the server rather than just
		// finishing the activity, and "No" only closes the dialog.
		AlertDialog mySelect = new AlertDialog.Builder(this).setTitle("Exit myKyat!!!").setMessage(
				"Are you sure you want to exit?").setPositiveButton(
				"Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Detect Internet Connection for Application
						if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
							WebServiceControl.showAlertDialog(Change_Pass_AddressFinish.this ,false);
						}else {
							//Async Task to perform Log Out service by myKyatAPI
							myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							myLogOut.execute();
						}
						
					}//End onClick(DialogInterface dialog, int which) Method

				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}//End onClick(DialogInterface dialog, int which) Method
		}).create();
		
		return mySelect;
		
	}//End createDialogBoxforBackButton() Method
	
	//Main Back Button Event
	@Override
	public void onBackPressed() {
		// Build our custom dialog
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
	
	
	/*------------- myGetNotiAsyncTask Class for Getting total Notification Count -----------*/
		private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>
		{
				
			@Override
			protected void onPostExecute(myKyatItem result) {
				// Success builds the badge from the refreshed count. Failure shows the server's
				// message in the shared error dialog.
				if (result.getErrorMsg().equals("")) 
				{
					
					Call_Notification();
					
				} else {

					msgforDialog = result.getErrorMsg();

					//show the error message
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();	
				}//End else Condition

				super.onPostExecute(result);
				
			}//End onPostExecute(myKyatItem result) Method

			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
			}//End onPreExecute() Method

			@Override
			protected myKyatItem doInBackground(Void... params) {
				// Uses the phone number held in the cached customer item.
				return WebServiceControl.GetCountNotifi(getApplicationContext(), WebServiceControl.cItem.getCusPh());
			}//End doInBackground(Void... params) Method

		}//End myGetNotiAsyncTask Class

}//End Main Class
