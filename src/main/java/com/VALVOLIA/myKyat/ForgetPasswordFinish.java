/*
 * Shows the page that follows a forgotten-password request: its text comes from an HTML asset in a
 * WebView, and three controls lead on to Home, Registration or ForgetPassword. RegisterID,
 * ChangeFont and CatchEvent run in that order from onCreate, because the later two need the views
 * the first one finds. The inner task follows the same progress-dialog pattern as the one in
 * ForgetPassword, but an empty error message leads to RegistrationFinish.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class ForgetPasswordFinish extends Activity {
	
	TextView tvForget,tvRegister,tvCopy;
	Typeface tf ;
	String msgforDialog;
	Bundle extras;
	Button bLogin;
	WebView wvText;
	public static String sRegiPage = null ;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.forget_password_completed);
		
		extras = getIntent().getExtras();
		
		RegisterID();
		ChangeFont();
		CatchEvent();
	}
	
	private void ChangeFont(){
		if ( myKyat_LanguageSetting.MyLanguage.equals("English") )
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
		else
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
		
		tvForget.setTypeface(tf);
		tvRegister.setTypeface(tf);
		tvCopy.setTypeface(tf);
		bLogin.setTypeface(tf);
		
		// The message is read from forgetPassword.html in the assets, with JavaScript enabled on
		// the WebView.
		wvText.loadUrl("file:///android_asset/forgetPassword.html");
		wvText.getSettings().setJavaScriptEnabled(true);
		wvText.getSettings().setFixedFontFamily("file:///android_asset/fonts/helvetica.otf");
	}
	
	private void RegisterID(){
		tvForget = (TextView)findViewById(R.id.fp_com_tvForgetPass);
		tvRegister = (TextView)findViewById(R.id.fp_com_tvRegister);
		tvCopy = (TextView)findViewById(R.id.fp_com_tvCopyRight);
		bLogin = (Button)findViewById(R.id.fp_com_bSend);
		wvText = (WebView)findViewById(R.id.fp_com_wvText);
	}
	
	private void CatchEvent(){
				
		bLogin.setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Login goes to Home, the same screen this page opens on Back.
				Intent i = new Intent(ForgetPasswordFinish.this,Home.class);
				startActivity(i);
	
			}
		} );
		
		tvRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This class keeps its own static sRegiPage, separate from the one in
				// ForgetPassword; both pass first as the page extra to Registration.
				sRegiPage = "first";
				Intent i = new Intent(ForgetPasswordFinish.this,Registration.class);
				i.putExtra("page", sRegiPage);
				startActivity(i);
				
			}
		});
		tvForget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the request form again so that another mobile number and email can be
				// sent.
				Intent i = new Intent(ForgetPasswordFinish.this, ForgetPassword.class);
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
		// Back opens Home rather than going back to the request form.
		Intent i = new Intent(ForgetPasswordFinish.this,Home.class);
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
				
				Intent i = new Intent(ForgetPasswordFinish.this, Home.class);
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
		 * Created with the task and not cancellable, so it stays up until onPostExecute dismisses
		 * it.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(ForgetPasswordFinish.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// Navigation or an alert happens only while the dialog is still showing; an empty
			// error message is taken as success.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if ( result.getErrorMsg().equals("") ){
					Intent i = new Intent(ForgetPasswordFinish.this, RegistrationFinish.class);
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
			// Shown on the UI thread before doInBackground starts.
			pdialog.setTitle("Please Wait...");
			pdialog.setMessage("Loading...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... params) {
			return null;
		}		
	}
}
