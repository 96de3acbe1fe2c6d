/*
 * Shows and updates a customer's notification preference through web service calls: a Yes/No radio
 * pair plus SMS and Email check boxes, mapped to a mode where 1 is SMS, 2 is Email, 3 is both and
 * 0 is none. onCreate reads the intent extras, binds the views, hides the main layout and, when
 * online, starts a fetch task. If the fetch succeeds, the layout is shown and ChangeFont fills it
 * from the shared WebServiceControl.cItem. After the fetch returns, a notification-count task
 * runs, and its success adds the badge. Saving, the popup menu, and the back-button exit dialog
 * each start their own AsyncTask, and every error is reported through the single msgforDialog
 * field and createDialogBoxforNull.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Change_Pref extends Activity {
	
	//DECLARE CONTROL
	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName,tv1,tv2;
	Button bCon,bHome;
	/**
	 * Message for the next dialog built by createDialogBoxforNull; it must be assigned before that
	 * call, because the builder reads it at creation time.
	 */
	String msgforDialog;
	/**
	 * Preference mode sent to the service: bCon's handler sets it just before myAsyncTask runs,
	 * and doInBackground reads it as a string.
	 */
	int iNotiMode;
	RadioGroup radgMarketing;
	RadioButton radYes,radNo;
	LinearLayout linear1,linear2;
	CheckBox chkSMS,chkEmail;
	ImageButton imgbMenuPopup;
	//DECLARE FONT
	Typeface tf,tfLight;
	//DECLARE BUNDLE
	Bundle extras;
	/**
	 * Taken from the "id" extra and passed on unchanged as "id" in every Intent this screen
	 * starts.
	 */
	int MenuID;
	/**
	 * Read from the "name" and "subname" extras; they are forwarded only to the finish screen
	 * after a successful save.
	 */
	String nameforpage,name;
	//DECLARE VARIABLE
	LinearLayout mainlinear;
	//DECLARE NOTI
	ImageView imgNoti;
	RelativeLayout relativeNoti;
	//DECLARE BADGE
	BadgeView badgeNoti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.change_pref);
	    //CATCH EXTRAS DATA
	    extras = getIntent().getExtras();
	    // The launching Intent must carry extras; getInt returns 0 if "id" is absent.
	    MenuID = extras.getInt("id");
	    nameforpage = extras.getString("name");
		name = extras.getString("subname");
	    //REGISTER ID
	    RegisterID();
	    //TO HIDE
	    mainlinear.setVisibility(View.GONE);
	    // When offline, only the alert is shown: the layout stays hidden and the notification task
	    // never runs, since only the fetch task starts it.
	    if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
	    	WebServiceControl.showAlertDialog(Change_Pref.this, false);
        }else{
	        myGetPrefAsyncTask myGetRequest = new myGetPrefAsyncTask();
			myGetRequest.execute();
        }
	    //CATCH EVENT
	    CatchEvent();
	}
	
	/**
	 * Builds a new badge on relativeNoti each time it is called and shows it only when the count
	 * string is not "0"; the image click opens MyNoti with the title "Notifications".
	 */
	private void Call_Notification(){
    	  badgeNoti = new BadgeView(Change_Pref.this, relativeNoti);
          if (!WebServiceControl.cItem.getNoticount().equals("0")){
                badgeNoti.setText(WebServiceControl.cItem.getNoticount());
                badgeNoti.setTextSize(11);
                badgeNoti.show();              
          }
          imgNoti.setOnClickListener(new View.OnClickListener() {
            
                @Override
                public void onClick(View v) {
                      // toggle switches the badge's visibility, so the first click hides a badge
                      // that was shown.
                      if (!WebServiceControl.cItem.getNoticount().equals("0"))
                              badgeNoti.toggle();
                      Intent i = new Intent(Change_Pref.this, MyNoti.class);
                      i.putExtra("id", MenuID);
          			  i.putExtra("name", "Notifications");
                      startActivity(i);
                }
          });
    }
	
	/**
	 * Besides choosing fonts, this sets the header texts and restores the saved preference, so it
	 * must run only after a successful fetch, when cItem holds the data it reads.
	 */
	private void ChangeFont(){
		  //TO CHANGE FONT
		  if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			  tf 	  = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			  tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		  }else{
			  tf 	  = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			  tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		  }
		  tvWel.setTypeface(tfLight); 
		  tvWelname.setTypeface(tfLight); 
		  tvSVABal.setTypeface(tfLight); 
		  tvSVA.setTypeface(tfLight); 
		  tvName.setTypeface(tf);
		  tv1.setTypeface(tf);
		  tv2.setTypeface(tf);
		  bCon.setTypeface(tf);
		  bHome.setTypeface(tf);
		  chkEmail.setTypeface(tf);
		  chkSMS.setTypeface(tf);
		  radYes.setTypeface(tf);
		  radNo.setTypeface(tf);
		  //SET TEXT
		  tvWel.setText("WELCOME,");
		  tvSVA.setText("myKyat Balance");
		  tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		  // The balance string is parsed with Double.valueOf, so a non-numeric value throws
		  // NumberFormatException here.
		  tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " " + WebServiceControl.cItem.getCurrency());
		  //CHECKED RADIO & CHECK BOX   
		  if(WebServiceControl.cItem.getChangePref_Noti().equals("3")){
			  radYes.setChecked(true);
			  chkSMS.setChecked(true);
			  chkEmail.setChecked(true);
		  }else if(WebServiceControl.cItem.getChangePref_Noti().equals("1")){
			  radYes.setChecked(true);
			  chkSMS.setChecked(true);
		  }else if(WebServiceControl.cItem.getChangePref_Noti().equals("2")){
			  radYes.setChecked(true);
			  chkEmail.setChecked(true);
		  }else{
			  radNo.setChecked(true);
		  } 
		  
	}
	//REGISTER CONTROL ID
	private void RegisterID(){
		 tvWel = (TextView) findViewById(R.id.c_pref_tvWelcome);
		 tvWelname = (TextView) findViewById(R.id.c_pref_tvWelName);
		 tvSVABal = (TextView) findViewById(R.id.c_pref_tvSVABalance);
		 tvSVA = (TextView) findViewById(R.id.c_pref_tvSVA);
		 tvName= (TextView) findViewById(R.id.c_pref_tvName);
		 tv1= (TextView) findViewById(R.id.c_pref_tv1);
		 tv2= (TextView) findViewById(R.id.c_pref_tv2);
		 bCon = (Button) findViewById(R.id.c_pref_bCon);
		 bHome = (Button) findViewById(R.id.c_pref_bHome);
		 linear1 = (LinearLayout) findViewById(R.id.c_pref_linear1);
		 linear2 = (LinearLayout) findViewById(R.id.c_pref_linear2);
		 radgMarketing = (RadioGroup) findViewById(R.id.c_pref_radgMarketing);
		 radYes = (RadioButton) findViewById(R.id.c_pref_radYes);
		 radNo = (RadioButton) findViewById(R.id.c_pref_radNo);
		 chkSMS = (CheckBox) findViewById(R.id.c_pref_chkSMS);
		 chkEmail = (CheckBox) findViewById(R.id.c_pref_chkEmail);
		 imgbMenuPopup = (ImageButton)findViewById(R.id.c_pref_imgbMenuPopup);
		 mainlinear = (LinearLayout) findViewById(R.id.c_pref_mainlinear);
		 //NOTI
		 imgNoti = (ImageView)findViewById(R.id.c_pref_imgNoti);
		 relativeNoti = (RelativeLayout)findViewById(R.id.c_pref_relativeNoti);
	}
	
	private void CatchEvent(){
		//POP UP MENU	  
		  imgbMenuPopup.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A new PopupMenu is built and inflated on each click, so no menu state
					// carries over between clicks.
					PopupMenu popup = new PopupMenu(Change_Pref.this,imgbMenuPopup);
			        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());

			        //FORCE MENU ICONS TO SHOW
			        try {
			            // Uses reflection to find PopupMenu's private field named mPopup and call
			            // its setForceShowIcon(true). If any step fails, the exception is only
			            // printed and the menu is shown without icons.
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

			        // Each item opens its screen with MenuID. Sign Out first checks connectivity
			        // and then runs the logout task. Returning true marks every click, including
			        // unmatched ids, as handled.
			        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			            @Override
			            public boolean onMenuItemClick(MenuItem item) {
			                switch (item.getItemId()) {
			                    case R.id.popup_Home:
			                    	 Intent ilogin = new Intent(Change_Pref.this, CusMenu.class);
			                    	 ilogin.putExtra("id", MenuID);
			                         startActivity(ilogin);
			                         break;
			                    case R.id.popup_About:
			                    	 Intent i = new Intent(Change_Pref.this, AboutUs.class);
			                    	 i.putExtra("id", MenuID);
			             			 i.putExtra("name", "About");
			                         startActivity(i);
			                         break;
			                    case R.id.popup_TermsOf:
			                    	 Intent ii = new Intent(Change_Pref.this, AboutUs.class);
			                    	 ii.putExtra("id", MenuID);
			             			 ii.putExtra("name", "Term");
			                         startActivity(ii);
			                         break;
			                    case R.id.popup_selfcare:
			                    	 Intent iii = new Intent(Change_Pref.this, SelfCareMenu.class);
			                    	 iii.putExtra("id", MenuID);
			             			 iii.putExtra("name", "Self Care");
			                         startActivity(iii);
			                         break;
			                    case R.id.popup_SignOut:
			                    	  if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			     			    		WebServiceControl.showAlertDialog(Change_Pref.this, false);
			     					}else{
			     						myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
			     					    myLogOut.execute();
			     					}
			                         break;
			                    default:
			                }
			                return true;
			            }
			        });

			        popup.show();
				}

		  });
		  
		  bHome.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    Intent i = new Intent(Change_Pref.this, CusMenu.class);
                    i.putExtra("id", MenuID);
                    startActivity(i);
				} 
			});
		  
		  // Converts the controls into iNotiMode, then saves through myAsyncTask if online,
		  // otherwise shows the offline alert.
		  bCon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					//CHECK CONDITION
					if (radYes.isChecked()){
						// Example: Yes with only Email checked gives 2, and Yes with neither box
						// checked gives 0, the same as choosing No.
						if (chkSMS.isChecked() && chkEmail.isChecked()){
							iNotiMode = 3;
						}else if (chkSMS.isChecked()){
							iNotiMode = 1;
						}else if (chkEmail.isChecked()){
							iNotiMode = 2;
						}else{
							iNotiMode = 0;
						}
						//ASYNCTASK
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				    		WebServiceControl.showAlertDialog(Change_Pref.this, false);
						}else{
							myAsyncTask myRequest = new myAsyncTask();
							myRequest.execute();
						}					
					}else if(radNo.isChecked()){
						// Under No, any check boxes still ticked are ignored and mode 0 is sent.
						iNotiMode = 0;
						//ASYNCTASK
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				    		WebServiceControl.showAlertDialog(Change_Pref.this, false);
						}else{
							myAsyncTask myRequest = new myAsyncTask();
							myRequest.execute();
						}	
					}else{
						//SHOW DIALOG BOX
						msgforDialog = "Please select 'Marketing Preferences'!";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					} 
				} 
			});
		  
		  radYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	        {          
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,                         
	             boolean isChecked) 
	            {  
	                // The listener fires on both checking and unchecking, so the guard acts only
	                // when Yes becomes checked. Together with the No listener, this keeps the
	                // boxes enabled exactly while Yes is selected, and disabling a box does not
	                // clear its tick.
	                if (radYes.isChecked()){

	                	chkSMS.setEnabled(true);
	                	chkEmail.setEnabled(true);
	                }
	            }      
	        });
	        
	        radNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	        {          
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,                         
	             boolean isChecked) 
	            {  
	                if (radNo.isChecked()){

	                	chkSMS.setEnabled(false);
	                	chkEmail.setEnabled(false);
	                }
	            }      
	        });
	}
	
	  //SHOW DIALOG IF FIELD IS NULL    
	private AlertDialog createDialogBoxforNull() {
	    		
		     // Builds, but does not show, a single-button dialog titled Home.AlertTitle with the
		     // current msgforDialog; OK only dismisses it.
		     AlertDialog.Builder mySelect =
		      new AlertDialog.Builder(this)
		      .setTitle(Home.AlertTitle)
		      .setMessage(msgforDialog)
		      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    	
		         @Override
		         public void onClick(DialogInterface dialog, int which) {
		        	 dialog.dismiss();
		         	}
		      });
		       AlertDialog  DialogBox = mySelect.create();
		       return DialogBox;
	}
	
	//DIALOG
    private AlertDialog createDialogBoxforBackButton() {
    	
	    // Exit confirmation: Yes runs the logout task when online, or shows the offline alert; No
	    // only dismisses the dialog.
	    AlertDialog.Builder mySelect = 
	      new AlertDialog.Builder(this)
	      .setTitle("Exit myKyat!!!")
	      .setMessage("Are you sure you want to exit?")
	      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	 //CHECKING CONNECTIVITY
					if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			    		WebServiceControl.showAlertDialog(Change_Pref.this, false);
					}else{
						myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
					    myLogOut.execute();
					}
	         	}
	      })
	      
	      .setNegativeButton("No", new DialogInterface.OnClickListener() {
		         @Override
		         public void onClick(DialogInterface dialog, int which) {
		        	 dialog.dismiss();
		         }
		  });
	  
	    
	    AlertDialog  DialogBox = mySelect.create();
	    return DialogBox;
	}
	
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
	
	//CHANGE PREF WEB SERVICE
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
	    private final ProgressDialog pdialog = new ProgressDialog(Change_Pref.this);

	    @Override
	    protected void onPostExecute(myKyatItem result) {
	    	// The result is acted on only while the progress dialog is still showing.
	    	if(pdialog.isShowing()){
	    		pdialog.dismiss();
	    		// An empty error message means success, which opens the finish screen with the
	    		// forwarded extras.
	    		if (result.getErrorMsg().equals("")) {
	    			 Intent i = new Intent(Change_Pref.this, Change_Pass_AddressFinish.class);
	    			 i.putExtra("id", MenuID);
	    			 i.putExtra("name", nameforpage);
	    			 i.putExtra("subname", name);
					 startActivity(i);
				} else {
					msgforDialog = result.getErrorMsg();
					//DialogBox Call
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// The error is cleared on the result object after it is displayed.
					result.setErrorMsg("");
				}
	    	}
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        pdialog.setTitle("Please Wait...");
	        pdialog.setMessage("Loading...");
	        pdialog.setCancelable(false);
	        pdialog.show();
	        super.onPreExecute();
	    }

	    @Override
	    protected myKyatItem doInBackground(Void... arg0) {
	        return WebServiceControl.ChangePref(getApplicationContext(),WebServiceControl.cItem.getCusID(),String.valueOf(iNotiMode));
	    }
	}
	
	//GETTING PREFERENCES WEB SERVICE
		private class myGetPrefAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		    private final ProgressDialog pdialog = new ProgressDialog(Change_Pref.this);

		    @Override
		    protected void onPostExecute(myKyatItem result) {
		    	if(pdialog.isShowing()){
		    		pdialog.dismiss();
		    		if (result.getErrorMsg().equals("")) { 
						mainlinear.setVisibility(View.VISIBLE);
						ChangeFont();
					} else {
						msgforDialog = result.getErrorMsg();
						//DialogBox Call
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
						result.setErrorMsg("");
					}
		    	}
		    	// The notification-count task starts after every fetch result, whether it
		    	// succeeded or failed and whether or not the progress dialog was still showing.
		    	new myGetNotiAsyncTask().execute();
		        super.onPostExecute(result);
		    }

		    @Override
		    protected void onPreExecute() {
		        pdialog.setTitle("Please Wait...");
		        pdialog.setMessage("Loading...");
		        pdialog.setCancelable(false);
		        pdialog.show();
		        super.onPreExecute();
		    }

		    @Override
		    protected myKyatItem doInBackground(Void... arg0) {
		        return WebServiceControl.SelectPrefData(getApplicationContext(),WebServiceControl.cItem.getCusID());
		    }
		}
		
		//GET COUNT NOTIFICATION
	    private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
			
			@Override
			protected void onPostExecute(myKyatItem result) {
				// This task shows no progress dialog; success adds the badge, and failure uses the
				// shared error dialog without clearing the message.
				if (result.getErrorMsg().equals("")) {
					Call_Notification();				
				} else {
					msgforDialog = result.getErrorMsg();
					//DialogBox Call
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
			    super.onPostExecute(result);
			}
			
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
			}
			
			@Override
			protected myKyatItem doInBackground(Void... arg0) {
				// The count is requested by the customer's phone value, not by the customer ID
				// used by the other tasks.
				return WebServiceControl.GetCountNotifi(getApplicationContext(),WebServiceControl.cItem.getCusPh());
			}
		}
	    
	  //LOG OUT WEB SERVICE
		private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		    private final ProgressDialog pdialog = new ProgressDialog(Change_Pref.this);

		    @Override
		    protected void onPostExecute(myKyatItem result) {
		    	if(pdialog.isShowing()){
		    		pdialog.dismiss();
		    		// A successful logout opens Home; this activity is not finished here.
		    		if (result.getErrorMsg().equals("")) {
		    			Intent i = new Intent(Change_Pref.this, Home.class);
		    			 startActivity(i);
					} else {
						msgforDialog = result.getErrorMsg();
						//DialogBox Call
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
		    	}
		        super.onPostExecute(result);
		    }

		    @Override
		    protected void onPreExecute() {
		        // No title is set, unlike the other progress dialogs; only the message is shown.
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
