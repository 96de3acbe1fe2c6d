/*
 * Shows an about page or a terms-of-use page in a WebView, chosen by the "name" extra of the
 * launching intent, with a popup navigation menu, a notification badge and a logout flow. onCreate
 * binds the views, picks a typeface from the language setting, loads the page and wires the menu,
 * then starts a background fetch of the notification count. The badge and its click handler are
 * set up only after that fetch returns an empty error message. Both background tasks report errors
 * through the shared msgforDialog field, which createDialogBoxforNull reads.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AboutUs extends Activity{
	Typeface tf;
	RelativeLayout relativeNoti;
	ImageView imgNoti;
	ImageButton imgbMenuPopup;
	WebView wvText;
	/**
	 * msgforDialog must be assigned before createDialogBoxforNull is called, because the builder
	 * reads it at that moment.
	 */
	String name,sText, msgforDialog;
	BadgeView badgeNoti;
	Bundle extras;
	/**
	 * MenuID is copied from the "id" extra and forwarded as "id" to every activity started from
	 * here.
	 */
	int MenuID;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// window is configured.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);		
		// RegisterID must run first, since the WebView and buttons it assigns are used below and
		// in CatchEvent.
		RegisterID();
				
		// The launching intent must carry extras and a "name" string. getInt falls back to 0 when
		// "id" is absent.
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		name = extras.getString("name");
		
		// Any language value other than "English" selects the mmFont asset.
		if(myKyat_LanguageSetting.MyLanguage.equals("English"))
		{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
		}
		else
		{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
		}
		
		// A name other than "About" or "Term" loads nothing, leaving the WebView blank.
		if(name.equals("About"))
		{			
			wvText.loadUrl("file:///android_asset/AboutUs.html");
			wvText.getSettings().setJavaScriptEnabled(true);
			wvText.getSettings().setFixedFontFamily("file:///android_asset/fonts/helvetica.otf");
		}		
		else if(name.equals("Term"))
		{
			sText = "<html><head><style></style></head><body><p align=justify>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;" +
					" This website and myKyat trademark is owned and maintained by Sample Holdings Co., Ltd (SH).By accessing the SH website, you unconditionally accept to be legally bound by these Terms of Use. If you do not accept these Terms of Use please exit and discontinue using this website.</p>" +
					"<p\talign=justify>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;\t" +
					"SH reserves the rights to change these Terms of Use from time to time at its sole discretion. All changes will be posted on this website. </p>" +
					"<p\talign=justify>" +
					"\t&nbsp;&nbsp;&nbsp;&nbsp;" +
					"All material located on this website are protected by copyright and other forms of proprietary rights. All rights, title and interest in the material are owned by, licensed, controlled or managed by SH.</p>" +
					"<p\talign=justify>\t" +
					"&nbsp;&nbsp;&nbsp;&nbsp;" +
					"The Contents of this website are provided on an as is basis without warranties of any kind. While SH has made every reasonable effort to ensure that the information contained in this website has been obtained from reliable sources, SH is not responsible for any errors or omissions, or for the results obtained from the use of this information.In no event shall SH or any other party involved in producing or delivering this site be liable to any party for any direct, indirect, incidental, special, punitive or consequential damages of any type.</p>" +
					"<p\talign=justify>\t" +
					"&nbsp;&nbsp;&nbsp;&nbsp;These Terms of Use shall be governed in accordance with the laws of Myanmar. Should you have any queries please contact: info@company.example</p>" +
					"</html></body>";
			wvText.loadUrl("file:///android_asset/TermsOfUse.html");
			wvText.getSettings().setJavaScriptEnabled(true);			
		}						
		CatchEvent();		
		// The badge depends on this task's result, so Call_Notification runs from its
		// onPostExecute rather than here.
		new myGetNotiAsyncTask().execute();
	}

	private void Call_Notification() 
	{
		badgeNoti = new BadgeView(AboutUs.this, relativeNoti);
		// The count is compared as the string "0". For example "3" shows a badge reading 3, while
		// "0" leaves the badge hidden.
		if(!WebServiceControl.cItem.getNoticount().equals("0"))
		{
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		
		imgNoti.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{							
				// Toggling only when the count is nonzero matches the one case in which the badge
				// was shown above.
				if(!WebServiceControl.cItem.getNoticount().equals("0"))
				{	
					badgeNoti.toggle();
				}				
				
				// The notifications screen opens whatever the count is.
				Intent i = new Intent(AboutUs.this,MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}			
		});
	}

	private void CatchEvent() 
	{
		
		imgbMenuPopup.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				 PopupMenu popup = new PopupMenu(AboutUs.this, imgbMenuPopup);				 
	             MenuInflater i = popup.getMenuInflater();
	             i.inflate(R.menu.popup, popup.getMenu());
	             
	             // force the popup menu to show item icons via its hidden helper
	             try {
	                 // The loop looks for PopupMenu's private field named mPopup. If no such field
	                 // exists, the loop ends and icons stay hidden. Any reflection failure is
	                 // printed, and the menu is still shown below.
	                 Field[] fields = popup.getClass().getDeclaredFields();
	                 for (Field field : fields) {
	                     if ("mPopup".equals(field.getName())) {
	                         field.setAccessible(true);
	                         Object menuPopupHelper = field.get(popup);
	                         Class<?> classPopupHelper = Class.forName(menuPopupHelper
	                                 .getClass().getName());
	                         Method setForceIcons = classPopupHelper.getMethod(
	                                 "setForceShowIcon", boolean.class);
	                         setForceIcons.invoke(menuPopupHelper, true);
	                         break;
	                     }
	                 }
	             } catch (Exception e) {
	                 e.printStackTrace();
	             }

	             popup.setOnMenuItemClickListener(new OnMenuItemClickListener() 
		         {
	                 public boolean onMenuItemClick(MenuItem item) {
	                     // Every branch forwards MenuID. The About and Terms items reopen this
	                     // same activity with a different "name" extra.
	                     switch (item.getItemId()) 
	                     {
	                     case R.id.popup_Home:{
	                    	 Intent i = new Intent(AboutUs.this,CusMenu.class);
	                    	 i.putExtra("id", MenuID);
	                    	 startActivity(i);
	                    	 break;}
		                case R.id.popup_About:{
			        		 Intent i = new Intent(AboutUs.this,AboutUs.class);
			        		 i.putExtra("id", MenuID);
			        		 i.putExtra("name", "About");
			        		 startActivity(i);
			        		 break;}
		                case R.id.popup_TermsOf:{
		            		 Intent i = new Intent(AboutUs.this,AboutUs.class);
		            		 i.putExtra("id", MenuID);
		            		 i.putExtra("name", "Term");
		            		 startActivity(i);	            		 						
		            		 break;}
		                case R.id.popup_selfcare:{
		                	Intent i =  new Intent(AboutUs.this,SelfCareMenu.class);
		                	i.putExtra("id", MenuID);
		                	i.putExtra("name", "Self Care");
		                	startActivity(i);
		                	break;}
		                case R.id.popup_SignOut:{		                	
		                		// Sign-out contacts the server only when a connection exists;
		                		// otherwise a generic alert is shown.
		                		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		                		{
		                			WebServiceControl.showAlertDialog(AboutUs.this, false);
		                		}
		                		else
		                		{
		                			myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
		                			myLogOut.execute();
		                		}
		                	 break;}
		                default:break;}                             
                    // true is returned for every item, including ids that match no case.
                    return true;}});
                popup.show();			
			}			
		});
	}

	private void RegisterID() 
	{
		wvText = (WebView) findViewById(R.id.about_wvText);
		imgbMenuPopup = (ImageButton) findViewById(R.id.about_imgbMenuPopUp);
		imgNoti = (ImageView) findViewById(R.id.about_imgNoti);
		relativeNoti = (RelativeLayout) findViewById(R.id.about_relativeNoti);
		
	}
	
	/**
	 * The message comes from msgforDialog, so callers set that field just before building the
	 * dialog.
	 */
	private AlertDialog createDialogBoxforNull() 
	{
		AlertDialog mySelect = new AlertDialog.Builder(this)
			.setTitle(Home.AlertTitle)
			.setMessage(msgforDialog)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener()
	        {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			}).create();		
		return mySelect;
	}	
	
	private AlertDialog createDialogBoxforBackButton() 
	{
		AlertDialog mySelect = new AlertDialog.Builder(this)
			.setTitle("Exit myKyat!!!")
			.setMessage("Are you sure you want to exit?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
	        {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						// Confirming exit follows the same connectivity check and logout path as
						// the Sign Out menu item.
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
                		{
                			WebServiceControl.showAlertDialog(AboutUs.this, false);
                		}
                		else
                		{
                			myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
                			myLogOut.execute();
                		}  
				}				
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener()
	        {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			}).create();		
		return mySelect;
	}
	
	
	/**
	 * super.onBackPressed is not called, so Back never finishes the activity directly; it only
	 * opens the confirmation dialog.
	 */
	public void onBackPressed()
	{	
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();								
	}
	
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		/**
		 * The dialog is created with the activity as its context when the task object is
		 * constructed, before execute is called.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(AboutUs.this);
		@Override
		protected void onPostExecute(myKyatItem result) 
		{
			// The result is handled only while the progress dialog is showing. Since it is not
			// cancelable, it normally stays up until this point.
			if(pdialog.isShowing())
			{
				pdialog.dismiss();
				// An empty error message means logout succeeded, and the Home screen is started;
				// any other text is shown in an alert.
				if(result.getErrorMsg().equals(""))
				{
					Intent i = new Intent(AboutUs.this,Home.class);
					startActivity(i);
				}
				else
				{
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}				
			}			
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() 
		{
			pdialog.setMessage("Logging out...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}
		@Override
		protected myKyatItem doInBackground(Void... arg0) 
		{
			// The network call runs off the main thread, with the application context passed in.
			return WebServiceControl.LogOut(getApplicationContext());
		}		
	}
	
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		@Override
		protected void onPostExecute(myKyatItem result) 
		{
			// On error the badge is never built and imgNoti gets no click listener, so tapping it
			// does nothing.
			if(result.getErrorMsg().equals(""))
			{
				Call_Notification();				
			}
			else
			{
				msgforDialog = result.getErrorMsg();
				AlertDialog diaBox = createDialogBoxforNull();
				diaBox.show();
			}			
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected myKyatItem doInBackground(Void... arg0) 
		{
			// The request uses the customer phone stored in WebServiceControl.cItem, which must
			// already be filled in before this activity starts.
			return WebServiceControl.GetCountNotifi(getApplicationContext(), WebServiceControl.cItem.getCusPh());
		}		
	}

}//end class
