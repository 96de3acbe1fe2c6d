/*
 * Collects a mobile number and an email address for a forgotten-password request, checks them, and
 * sends them to WebServiceControl.ForgotPassword on a background thread. The click handler stores
 * the inputs in sMobile and sEmail, which doInBackground then reads. Each error text goes into
 * msgforDialog before createDialogBoxforNull builds the alert. An empty error message in the
 * result opens ForgetPasswordFinish, and any other message is shown in the alert.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.VALVOLIA.WebService.WebServiceControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword extends Activity {
	
	TextView tvLabel,tvMobile,tvEmail,tvForget,tvRegister,tvCopy;
	EditText etMobile,etEmail;
	Typeface tf ;
	String sMobile, sEmail, msgforDialog;
	Bundle extras;
	Button bSend;
	String regEx_email = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	public static String sRegiPage = null ;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.forget_password);
		
		extras = getIntent().getExtras();
		
		// RegisterID must run first, because ChangeFont and CatchEvent use the views it looks up,
		// which are null until then.
		RegisterID();
		ChangeFont();
		CatchEvent();
	}
	
	private void ChangeFont(){
		if ( myKyat_LanguageSetting.MyLanguage.equals("English") )
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
		else
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
		
		tvLabel.setTypeface(tf);
		tvMobile.setTypeface(tf);
		tvEmail.setTypeface(tf);
		tvForget.setTypeface(tf);
		tvRegister.setTypeface(tf);
		tvCopy.setTypeface(tf);
		etMobile.setTypeface(tf);
		etEmail.setTypeface(tf);
		bSend.setTypeface(tf);
	}
	
	private void RegisterID(){
		tvLabel = (TextView)findViewById(R.id.fp_tvLabel);
		tvMobile = (TextView)findViewById(R.id.fp_tvMobile);
		tvEmail = (TextView)findViewById(R.id.fp_tvEmail);
		tvForget = (TextView)findViewById(R.id.fp_tvForgetPass);
		tvRegister = (TextView)findViewById(R.id.fp_tvRegister);
		tvCopy = (TextView)findViewById(R.id.fp_tvCopyRight);
		etMobile = (EditText)findViewById(R.id.fp_etMobile);
		etEmail = (EditText)findViewById(R.id.fp_etEmail);
		bSend = (Button)findViewById(R.id.fp_bSend);

	}
	
	private void CatchEvent(){
				
		bSend.setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				sMobile = etMobile.getText().toString();
				sEmail = etEmail.getText().toString();
				
				Matcher matcherObj = Pattern.compile(regEx_email).matcher(sEmail);				
							
				// Checks run in order, so one alert reports only the first problem: empty mobile,
				// then empty email, then an email failing the pattern.
				if ( sMobile.equals("") ) {
					msgforDialog = "Please enter mobile number!"; 
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if ( sEmail.equals("") ){
					msgforDialog = "Please enter email address!"; 
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(matcherObj.matches()) {
					
					// An AsyncTask can run only once, so each click builds a new one.
					myAsyncTask myRequest = new myAsyncTask();
					myRequest.execute();
					
				} 
				else {
					msgforDialog = "Invalid Email Address"; 
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
			}
		} );
		
		tvRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static field and the page extra both carry first to Registration.
				sRegiPage = "first";
				Intent i = new Intent(ForgetPassword.this,Registration.class);
				i.putExtra("page", sRegiPage);
				startActivity(i);
				
			}
		});
		tvForget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new instance of this same screen on top of the current one.
				Intent i = new Intent(ForgetPassword.this, ForgetPassword.class);
				startActivity(i);
				
			}
		});
	}
	
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		
		return mySelect;
	}
	
	@Override
	public void onBackPressed() {
		// Back opens Home instead of returning to the previous screen.
		Intent i = new Intent(ForgetPassword.this,Home.class);
		startActivity(i);
		
	}
	/**
	 * Yes opens Home and No only dismisses the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Intent i = new Intent(ForgetPassword.this, Home.class);
				startActivity(i);
				
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();			
			}})
		.create();
		
		return mySelect;
	}
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		
		/**
		 * Built together with the task, so each request gets its own dialog; it cannot be
		 * cancelled, so it stays up until onPostExecute.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(ForgetPassword.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// Navigation or an alert happens only while the dialog is still showing; an empty
			// error message means the request succeeded.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if ( result.getErrorMsg().equals("") ){
					Intent i = new Intent(ForgetPassword.this, ForgetPasswordFinish.class);
					startActivity(i);
				}
				else {
					msgforDialog = result.getErrorMsg(); 
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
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
		protected myKyatItem doInBackground(Void... params) {
			// Runs off the UI thread and reads sMobile and sEmail as set by the click that started
			// the task.
			return WebServiceControl.ForgotPassword(getApplicationContext(), sMobile, sEmail);
		}		
	}
}
