/*
 * Drives a multi-step registration form on one shared layout, reused for four modes picked by the
 * "page" extra: personal details ("first"), login data ("second"), and a password change ("OTP" or
 * "Expire"). onCreate binds the views in RegisterID, then ChangeFont sets labels, input types and
 * visibility for the mode, and CatchEvent attaches the listeners. Each page checks its fields in a
 * fixed order and shows the first failure in a dialog built from the shared msgforDialog field.
 * The first page hands its values to a new instance of this activity as extras. The second page
 * and the password pages call the web service from myAsyncTask and move on to the next screen when
 * no error message comes back.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends Activity {
	EditText et1,et2,et3,et4,et5;
	TextView tv1,tv2,tv3,tv4,tv5,tvName;
	Button bCon,bHome;
	ImageView imgNameLogo;
	ImageButton imgbMenuPopup;
	LinearLayout linearSVA,linear1,linear2,linear3,linear4,linear5,linear6,linear7,linear8;
	RelativeLayout relativeNoti;
	/**
	 * Shared state for the listeners and the background task. The s* values come either from the
	 * fields on a click or from extras in ChangeFont. msgforDialog must be set before
	 * createDialogBoxforNull is called, because the dialog reads it when it is built.
	 */
	String page,sIdentity,sIdValue,sName,sPh,sEmail,sUsername,sPassword,sConPassword,sPin,sConPin,msgforDialog;
	Spinner sp4Identity,sp5;
	Typeface tf;
	/**
	 * onCreate reads "page" from these extras without a null check, so callers must start this
	 * activity with at least a "page" extra.
	 */
	Bundle extras;
	/**
	 * Filled from the "id" extra only after a successful password change, and passed on to
	 * CusMenu.
	 */
	int MenuID;
	//Email Pattern
	String regEx_email="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Order matters: spinner positions map to identity codes in ChangeFont, and the adapter shows
	 * Id_Type[position].
	 */
	String[]Id_Type={"Please Select","NRC","Passport"};
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.pass_address);
        		extras = getIntent().getExtras();
        		page=extras.getString("page");
                // RegisterID must run first: ChangeFont and CatchEvent dereference the view fields
                // it assigns, which are null until then.
                RegisterID();
                ChangeFont();
                CatchEvent();
        }
        /**
         * Besides setting the typeface, this copies carried values into the s* fields and
         * configures the screen for the current page. A page value matching none of the four
         * branches gets only the common setup.
         */
        private void ChangeFont() {
        	//Header logo
        	imgNameLogo.setImageResource(R.drawable.registration_w);
        	//Values passed back from a previous page
        	if(extras.getString("name")!=null){
        		// On the second page these values are not shown, but doInBackground sends them
        		// with the login data. They are loaded only when a "name" extra is present.
        		sName=extras.getString("name");
        		sPh=extras.getString("ph");
        		sEmail=extras.getString("email");
        		sIdentity=extras.getString("idtype");
        		sIdValue=extras.getString("idvalue");
        	}
        	// The language is read from a static setting. Only the exact value "English" selects
        	// the default font, and any other value selects the Myanmar font.
        	if(myKyat_LanguageSetting.MyLanguage.equals("English")){
        		//English
    			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
    		}else{
    			//Myanmar
    			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
    		}
        	tvName.setTypeface(tf);
        	tv1.setTypeface(tf);
        	tv2.setTypeface(tf);
        	tv3.setTypeface(tf);
        	tv4.setTypeface(tf);
        	tv5.setTypeface(tf);
        	//Common Gone
        	imgbMenuPopup.setVisibility(View.GONE);
        	relativeNoti.setVisibility(View.GONE);
        	linearSVA.setVisibility(View.GONE);
        	linear6.setVisibility(View.GONE);
        	linear7.setVisibility(View.GONE);
        	linear8.setVisibility(View.GONE);
        	sp5.setVisibility(View.GONE);
        	et5.setVisibility(View.VISIBLE);
        	
        	if(page.equals("first")){
        		//Text header
            	tvName.setText("Please supply your personal information");
            	//Button text
            	bCon.setText("Next");
            	bHome.setText("Cancel");
            	//Field labels
            	tv1.setText("Name");
            	tv2.setText("Mobile");
            	tv3.setText("Email");
            	tv4.setText("Identity Type");
            	tv5.setText("Identity Value");
            	//InputType
            	et2.setInputType(InputType.TYPE_CLASS_PHONE);
            	et3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            	//Identity Type
            	sp4Identity.setAdapter(new MySpinnerId_TypeAdapter(this, R.layout.sp_country_item, Id_Type));
            	// True only when this page was rebuilt by the Back button on the second page. A
            	// fresh start has no "name" extra and shows empty fields.
            	if(extras.getString("name")!=null){
            		et1.setText(sName);
            		et2.setText(sPh);
            		et3.setText(sEmail);
            		et5.setText(sIdValue);
            		// The codes are "0" for NRC and "1" for Passport, as set in CatchEvent. Positions 1
            		// and 2 follow the order of Id_Type, and any other code falls back to "Please
            		// Select".
            		if(sIdentity.equals("0")){
            			sp4Identity.setSelection(1);
            		}else if(sIdentity.equals("1")){
            			sp4Identity.setSelection(2);
            		}else{
            			sp4Identity.setSelection(0);
                	}
            	}
        	}else if(page.equals("second")){
        		//Hide SP
        		sp4Identity.setVisibility(View.GONE);
        		// On the second page the fourth row takes a PIN, so the identity spinner is
        		// swapped for a text field.
        		et4.setVisibility(View.VISIBLE);
        		//Text header
            	tvName.setText("Please supply your login data");
            	//Button text
            	bCon.setText("Register");
            	bHome.setText("Back");
            	//Field labels
            	tv1.setText("Login User Name");
            	tv2.setText("Password");
            	tv3.setText("Confirm Password");
            	tv4.setText("PIN");
            	tv5.setText("Confirm PIN");
            	//InputType
            	et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	et3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	et4.setInputType(InputType.TYPE_CLASS_NUMBER);
            	et5.setInputType(InputType.TYPE_CLASS_NUMBER);
            	//PIN Input limit
            	int maxLength = 5;
            	InputFilter[] FilterArray = new InputFilter[1];
            	FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            	et4.setFilters(FilterArray);
            	et5.setFilters(FilterArray);
        	}else if(page.equals("OTP")){
        		//GONE
        		linear3.setVisibility(View.GONE);
        		linear4.setVisibility(View.GONE);
        		linear5.setVisibility(View.GONE);
        		//Text header
            	tvName.setText("Please change your password to continue");
            	//Button Text
            	bCon.setText("Change Password");
            	bCon.setTextSize(16);
            	bHome.setText("Back");
            	tv1.setText("New Password");
        		tv2.setText("Confirm Password");
        		//InputType      		
        		et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        	}else if(page.equals("Expire")){
        		//GONE
        		linear3.setVisibility(View.GONE);
        		linear4.setVisibility(View.GONE);
        		linear5.setVisibility(View.GONE);
        		//Text header
            	tvName.setText("Your password has expired. Please enter a new password to continue");
            	//Button Text
            	bCon.setText("Change Password");
            	bCon.setTextSize(16);
            	bHome.setText("Back");
            	//Field labels
            	tv1.setText("New Password");
        		tv2.setText("Confirm Password");
        		//InputType      		
        		et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        	}
		}
		/**
		 * Binds every widget field from the pass_address layout. The field names do not follow the
		 * ids, so et4, et5 and sp4Identity must stay paired with the ids given here.
		 */
		private void RegisterID() {
			tv1=(TextView)findViewById(R.id.pass_add_tv1);
			tv2=(TextView)findViewById(R.id.pass_add_tv2);
			tv3=(TextView)findViewById(R.id.pass_add_tv3);
			tv4=(TextView)findViewById(R.id.pass_add_tv4);
			tv5=(TextView)findViewById(R.id.pass_add_tv5);
			tvName=(TextView)findViewById(R.id.pass_add_tvName);
			linearSVA=(LinearLayout)findViewById(R.id.pass_add_linearSVA);
			linear1=(LinearLayout)findViewById(R.id.pass_add_linear1);
			linear2=(LinearLayout)findViewById(R.id.pass_add_linear2);
			linear3=(LinearLayout)findViewById(R.id.pass_add_linear3);
			linear4=(LinearLayout)findViewById(R.id.pass_add_linear4);
			linear5=(LinearLayout)findViewById(R.id.pass_add_linear5);
			linear6=(LinearLayout)findViewById(R.id.pass_add_linear6);
			linear7=(LinearLayout)findViewById(R.id.pass_add_linear7);
			linear8=(LinearLayout)findViewById(R.id.pass_add_linear8);
			imgNameLogo=(ImageView)findViewById(R.id.pass_add_imgNameLogo);
			et1=(EditText)findViewById(R.id.pass_add_et1);
			et2=(EditText)findViewById(R.id.pass_add_et2);
			et3=(EditText)findViewById(R.id.pass_add_et3);
			et4=(EditText)findViewById(R.id.pass_add_etKYC_Street);
			et5=(EditText)findViewById(R.id.pass_add_etKYC_Street2);
			bCon=(Button)findViewById(R.id.pass_add_bSend);
			bHome=(Button)findViewById(R.id.pass_add_bBack);
			relativeNoti=(RelativeLayout)findViewById(R.id.pass_add_relativeNoti);
			imgbMenuPopup=(ImageButton)findViewById(R.id.pass_add_imgbMenuPopup);
			sp4Identity=(Spinner)findViewById(R.id.pass_add_sp4Country);
			sp5=(Spinner)findViewById(R.id.pass_add_sp5Lang);
		}
	
		/**
		 * The handlers read page at click time, so one set of listeners serves every mode set up
		 * in ChangeFont.
		 */
		private void CatchEvent() {
			bCon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(page.equals("first")){
						sName=et1.getText().toString();
						sPh=et2.getText().toString();
						// Only the email is trimmed, so the regex sees it without surrounding
						// spaces. The other values are kept exactly as typed.
						sEmail=et3.getText().toString().trim();
						sIdValue=et5.getText().toString();
						// The code comes from the label text, so renaming an Id_Type entry changes
						// the mapping. "Please Select" gives an empty code, which the checks below
						// reject.
						if(sp4Identity.getSelectedItem().toString().equals("NRC")){
							sIdentity="0";
		        		}else if(sp4Identity.getSelectedItem().toString().equals("Passport")){
		        			sIdentity="1";
		        		}else{
		        			sIdentity="";
		        		}
						final Matcher matcherObj = Pattern.compile(regEx_email).matcher(sEmail);
						// The checks run in order, and only the first failing one shows a dialog
						// on each click.
						if(sName.equals("")){
							msgforDialog="Enter your name";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sPh.equals("")){
							msgforDialog="Enter mobile phone";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sEmail.equals("")){
							msgforDialog="Enter email address";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sIdentity.equals("")){
							msgforDialog="Choose identity type";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sIdValue.equals("")){
							msgforDialog="Enter identity value";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else {
							if(matcherObj.matches()){
								// The new instance gets all five personal values as extras, and
								// its ChangeFont loads them into the s* fields so the second page
								// can send them with the login data.
								Intent i = new Intent(Registration.this, Registration.class);
								i.putExtra("page", "second");
								i.putExtra("name", sName);
								i.putExtra("ph", sPh);
								i.putExtra("email", sEmail);
								i.putExtra("idtype", sIdentity);
								i.putExtra("idvalue", sIdValue);
								startActivity(i);
							}else{
								msgforDialog="Invalid Email Address";
								AlertDialog diaBox = createDialogBoxforNull();
						   		diaBox.show();
							}
						}
					}else if(page.equals("second")){
						sUsername=et1.getText().toString();
						sPassword=et2.getText().toString();
						sConPassword=et3.getText().toString();
						sPin=et4.getText().toString();
						sConPin=et5.getText().toString();
						if(sUsername.equals("")){
							msgforDialog="Enter username";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sPassword.equals("")){
							msgforDialog="Enter Password";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sConPassword.equals("")){
							msgforDialog="Enter Confirm Password";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sPassword.length()<8){
							msgforDialog="Enter Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sConPassword.length()<8){
							msgforDialog="Enter Confirm Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(!sPassword.equals(sConPassword)){
							msgforDialog="Passwords do not Match";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sPin.equals("")){
							msgforDialog="Enter PIN";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sConPin.equals("")){
							msgforDialog="Enter Confirm PIN";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sPin.length()<4 || sPin.length()>5){
							msgforDialog="Enter PIN between 4 and 5 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(sConPin.length()<4 || sConPin.length()>5){
							msgforDialog="Enter Confirm PIN between 4 and 5 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else if(!sPin.equals(sConPin)){
							msgforDialog="PINs do not Match";
							AlertDialog diaBox = createDialogBoxforNull();
				   			diaBox.show();
						}else{
							//Check Network
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								WebServiceControl.showAlertDialog(Registration.this, false);
							}else{
								// A new task is created for each click because an AsyncTask
								// instance can be executed only once.
								myAsyncTask myRequest=new myAsyncTask();
								myRequest.execute();
							}
						}
					}else if(page.equals("OTP") || page.equals("Expire")){
						sPassword=et1.getText().toString();
						sConPassword=et2.getText().toString();
						// The typed password is copied into the static Home.sPass on every click,
						// before the checks below run.
						Home.sPass=sPassword;
						if(sPassword.equals("")){
							msgforDialog="Enter Password";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sConPassword.equals("")){
							msgforDialog="Enter Confirm Password";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sPassword.length()<8){
							msgforDialog="Enter Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(sConPassword.length()<8){
							msgforDialog="Enter Confirm Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else if(!sPassword.equals(sConPassword)){
							msgforDialog="Passwords do not Match";
							AlertDialog diaBox = createDialogBoxforNull();
				   			 diaBox.show();
						}else{
							//Check Network
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								WebServiceControl.showAlertDialog(Registration.this, false);
							}else{
								myAsyncTask myRequest=new myAsyncTask();
								myRequest.execute();
							}
						}
					}
				}
			});
			bHome.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Cancel on the first page, and Back on the password pages (the final else),
					// both open Home. Only the second page returns to the form.
					if(page.equals("first")){
						Intent i = new Intent(Registration.this, Home.class);
						startActivity(i);
					}else if(page.equals("second")){
						// Back from the second page rebuilds the first page with the earlier
						// values, so the fields are refilled in ChangeFont. Values typed on the
						// second page are not carried.
						Intent i = new Intent(Registration.this, Registration.class);
						i.putExtra("page", "first");
						i.putExtra("name",sName);
						i.putExtra("ph",sPh);
						i.putExtra("email", sEmail);
						i.putExtra("idtype", sIdentity);
						i.putExtra("idvalue", sIdValue);
						startActivity(i);
					}else{
						Intent i = new Intent(Registration.this, Home.class);
						startActivity(i);
					}
				}
			});
			sp4Identity.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// This also runs for the initial and programmatic selections, so it replaces
					// the "Identity Value" label set in ChangeFont.
					if(sp4Identity.getSelectedItem().toString().equals("NRC")){
						tv5.setText("NRC");
					}else if(sp4Identity.getSelectedItem().toString().equals("Passport")){
						tv5.setText("Passport");
					}else{
						tv5.setText("Identity Value");
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {					
				}
			});
	}
		/**
		 * The title comes from Home.AlertTitle and the message from msgforDialog at build time. OK
		 * only dismisses the dialog, so the user stays on the page to correct the field.
		 */
		private AlertDialog createDialogBoxforNull(){
    		AlertDialog mySelect = new AlertDialog.Builder(this)
    		  .setTitle(Home.AlertTitle)
    		  .setMessage(msgforDialog)
    		  .setPositiveButton("OK", new DialogInterface.OnClickListener() {                 
    		          public void onClick(DialogInterface dialog, int which) {
    		        	  	dialog.dismiss();
    		  }
    		  }).create();
    		return mySelect;
    	}
		@Override
    	public void onBackPressed() {
    		// The back key opens Home from every page, including the second page, where the Back
    		// button would return to the first form instead.
    		Intent i = new Intent(Registration.this, Home.class);
    		startActivity(i);
    	}
		/**
		 * Builds a Yes/No exit confirmation. Yes opens Home and No dismisses the dialog.
		 */
		private AlertDialog createDialogBoxforBackButton(){
    		AlertDialog mySelect = new AlertDialog.Builder(this)
    		  .setTitle("Exit myKyat!!!")
    		  .setMessage("Are you sure you want to exit?")
    		  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {                 
    		          public void onClick(DialogInterface dialog, int which) {
    		        	 Intent i = new Intent(Registration.this, Home.class);
    			 		 startActivity(i);
    		          }
    		  })
    		  .setNegativeButton("No", new DialogInterface.OnClickListener() {         
    		          public void onClick(DialogInterface dialog, int which) {
    		              dialog.dismiss();
    		          }
    		  })
    		  .create();
    		return mySelect;
    	}
		 /**
		  * Renders the closed spinner and its drop-down rows the same way, through getCustomView.
		  * The text comes from Id_Type[position], and the typeface follows the current language.
		  */
		 public class MySpinnerId_TypeAdapter extends ArrayAdapter<String> {
				public MySpinnerId_TypeAdapter(Context ctx, int txtViewResourceId,String[] objects) {
					super(ctx, txtViewResourceId, objects);
				}

				 @Override
				 public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
				  return getCustomView(position, cnvtView, prnt);
				 }
			 
				 @Override
				 public View getView(int pos, View cnvtView, ViewGroup prnt) {
				  return getCustomView(pos, cnvtView, prnt);
				 }
			 
				 private View getCustomView(int position, View convertView,ViewGroup parent) {
					 // A fresh holder is made on every call, but it is replaced by the tagged one
					 // when a recycled view is passed in. Only a newly inflated view keeps it.
					 ViewHolder holder = new ViewHolder();
					 View v = convertView;
						if (v == null) {
							LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							v = inflater.inflate(R.layout.sp_country_item, null);

							holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);
							v.setTag(holder);
						} else {
							holder = (ViewHolder) v.getTag();
						}
						
					// The typeface is loaded again for every row and written into the activity's
					// shared tf field.
					if(myKyat_LanguageSetting.MyLanguage.equals("English")){
           				//English
           				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
           			}else{
           				//Myanmar
           				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
           			} 
					// A view inflated from a layout that lacks the text view id is returned
					// unchanged rather than failing.
					if(holder.tvname!=null){
						holder.tvname.setTypeface(tf);
						holder.tvname.setText(Id_Type[position]);
					}
					return v;
				}
			}
		 class ViewHolder {
				TextView 	tvname;			
			}
		/**
		 * Runs the web call off the UI thread. A non-cancelable progress dialog is shown in
		 * onPreExecute, and onPostExecute dismisses it before acting on the result.
		 */
		private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

			/**
			 * The dialog is created with the activity as its context when the task object is
			 * constructed, which happens on each click.
			 */
			private final ProgressDialog pdialog = new ProgressDialog(Registration.this);
		    		    
			protected void onPostExecute(myKyatItem result) {
				 // The result is handled only while the progress dialog is showing. It cannot be
				 // cancelled (see onPreExecute), so normally it is.
				 if (pdialog.isShowing()){							 	
				 pdialog.dismiss();
				 	// An empty error message means success. The task is started only from
				 	// "second", "OTP" and "Expire", so doInBackground's null return is not reached
				 	// from these callers.
				 	if(result.getErrorMsg().equals("")){
				 		if(page.equals("OTP") || page.equals("Expire")){
				 			 // Bundle.getInt returns 0 when the "id" extra is absent, so CusMenu
				 			 // then receives 0.
				 			 MenuID=extras.getInt("id");
				 			 Intent i = new Intent(Registration.this, CusMenu.class);
							 i.putExtra("id", MenuID);
							 startActivity(i);
				 		}else{
				 			 Intent i = new Intent(Registration.this, RegistrationFinish.class);
				 			 // Only the "second" page reaches this branch, so RegistrationFinish
				 			 // always receives "second" as its page.
				 			 i.putExtra("page", page);
				 			 startActivity(i);
				 		}
					 	 
					 }else{
						 msgforDialog=result.getErrorMsg();
			 			 AlertDialog diaBox = createDialogBoxforNull();
			 			 diaBox.show();
			 			 // The error message on the result is cleared once it has been shown.
			 			 result.setErrorMsg("");
					}
			     }
				super.onPostExecute(result);
			}
			protected void onPreExecute() {		
			   pdialog.setTitle("Please Wait...");
			   pdialog.setMessage("Loading...");
			   // Blocking cancellation keeps the dialog up until the task finishes, which the
			   // isShowing check in onPostExecute relies on.
			   pdialog.setCancelable(false);
			   pdialog.show();
			   super.onPreExecute();
			}
	
			protected myKyatItem doInBackground(Void... arg0) {
				if(page.equals("second")){
					// The personal data comes from the extras loaded in ChangeFont. The login data
					// comes from this page's fields.
					return WebServiceControl.CreateCutomer(getApplicationContext(),sPh,sUsername,sPassword,sName,sEmail,sIdentity,sIdValue,sPin);
				}else if(page.equals("OTP") || page.equals("Expire")){
					// Only the new password is sent, without any user name, for both the OTP and
					// Expire pages.
					return WebServiceControl.SetPassword(getApplicationContext(),sPassword);
				}else{
					return null;
				}
			 }
	   }
}
