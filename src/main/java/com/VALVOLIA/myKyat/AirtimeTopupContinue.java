/*
 * Shows a review of the pending top-up (stored number, amount, telco logo and the message held in
 * WebServiceControl.cItem) and performs the top-up on Confirm. Utility.getTelcoByMobileNumber
 * derives the telco from the number's international form, once to choose the logo and again in the
 * background task. The task calls DirectTopup for MEC and, for any other telco, MyanPayTopup with
 * the telco name, passing the currency and discount amount kept in cItem. A result with no error
 * message opens AirtimeTopupFinish; back returns to AirtimeTopup with the same menu id and name.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.PhoneNumber;
import com.VALVOLIA.WebService.WebServiceControl;

public class AirtimeTopupContinue extends Activity {

    TextView textPageTitle;
    TextView textPageDescription;
    TextView textMobile;
    TextView textAmount;
    TextView textMessage;
    ImageView imageTelco;
    Button buttonBack;
    Button buttonContinue;
    int MenuID;
	String nameforpage;
	Bundle extras;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_airtime_topup_continue);
	extras = getIntent().getExtras();
	MenuID = extras.getInt("id");
	nameforpage = extras.getString("name");
	
	PhoneNumber mNumber = new PhoneNumber(myKyatItem.mItem.getPhoneNo());	
	String Telco = Utility.getTelcoByMobileNumber(mNumber.getInternationalFormat());

	// RegisterID has to run before the logo branch below, because imageTelco stays null until
	// findViewById fills it.
	this.RegisterID();
	
	if (Telco.equals("MEC")) {
		this.imageTelco.setImageResource(R.drawable.mectel);
	} else if (Telco.equals("Ooredoo")) {
		this.imageTelco.setImageResource(R.drawable.ooredoo);
	} else if (Telco.equals("Telenor")) {
		this.imageTelco.setImageResource(R.drawable.telenor);
	} else {
		// Any telco other than MEC, Ooredoo or Telenor falls through to the mpttopup drawable.
		this.imageTelco.setImageResource(R.drawable.mpttopup);
	}
	
	this.SetTexts();
	this.CatchEvent();
}

private void RegisterID(){
	this.textPageTitle = (TextView) this.findViewById(R.id.airtime_topup_continue_pagetitle);
	this.textPageDescription = (TextView) this.findViewById(R.id.airtime_topup_continue_desc);
	this.textMobile = (TextView) this.findViewById(R.id.airtime_topup_continue_mobile);
	this.textAmount = (TextView) this.findViewById(R.id.airtime_topup_continue_amount);
	this.textMessage = (TextView) this.findViewById(R.id.airtime_topup_continue_message);
	this.imageTelco = (ImageView) this.findViewById(R.id.airtime_topup_continue_telco);
	this.buttonContinue = (Button) this.findViewById(R.id.airtime_topup_continue);
	this.buttonBack = (Button) this.findViewById(R.id.airtime_topup_continue_back);
}

private void SetTexts(){
	this.textPageTitle.setText(getString(R.string.title_airtime_topup));
	this.textPageDescription.setText(getText(R.string.title_review_transaction));
	this.textMobile.setText(getString(R.string.title_mobile_number) + " " + myKyatItem.mItem.getPhoneNo());
	this.textAmount.setText(getString(R.string.title_topup_value) + " " + myKyatItem.mItem.getAmt() + " " +  "Ks");
	// The message text is read from the shared WebServiceControl.cItem, not from myKyatItem.mItem.
	this.textMessage.setText(WebServiceControl.cItem.getDirectTopup_Msg_En());
	this.buttonContinue.setText(getText(R.string.title_confirm));
}

private void CatchEvent(){
	this.buttonBack.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
			onBackPressed();
	    }
	});
	this.buttonContinue.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
	    	// Only connectivity is checked here; AirtimeTopup already checked the number and
	    	// amount before opening this screen.
	    	if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) { 
				myAlertDialog.showError(AirtimeTopupContinue.this, getString(R.string.error_no_internet_title), getString(R.string.error_no_internet_message), getString(R.string.title_continue));
			} else {
				myAsyncTask myRequest = new myAsyncTask();  
	            myRequest.execute();	            
	    	}
	    }
	});
}


/**
 * Starts AirtimeTopup rather than finishing; that screen's onCreate resets the shared amount to
 * 1000.
 */
public void onBackPressed() {
	Intent i = new Intent(this, AirtimeTopup.class);
	i.putExtra("id", this.MenuID);
	i.putExtra("name", this.nameforpage);
    startActivity(i);
}

private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

	private final ProgressDialog pdialog = new ProgressDialog(AirtimeTopupContinue.this);
	
	protected void onPostExecute(myKyatItem result) {
	    // Proceeds only while the progress dialog is showing. An empty error message means success
	    // and opens AirtimeTopupFinish; otherwise the message is shown as an alert.
	    if (pdialog.isShowing()) {
	        pdialog.dismiss();
        	if (result.getErrorMsg().equals("")) {
        		Intent i = new Intent(AirtimeTopupContinue.this, AirtimeTopupFinish.class);
        		i.putExtra("id", MenuID);
                i.putExtra("name", nameforpage);
                startActivity(i);
        	} else { 
		        String AlertMsg =  result.getErrorMsg();
	            myAlertDialog.showError(AirtimeTopupContinue.this,"Airtime", AlertMsg, "OK");
		    }
	    }
	    super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		pdialog.setMessage("Loading...");
		pdialog.setCancelable(false);
		pdialog.show();
	    super.onPreExecute();
	}

	@Override
	protected myKyatItem doInBackground(Void... arg0) {
		PhoneNumber mNumber = new PhoneNumber(myKyatItem.mItem.getPhoneNo());
		String mInterNationalNumber = mNumber.getInternationalFormat();
		// The telco is derived again from the same stored number, so it matches the logo chosen in
		// onCreate. The number itself is sent in its stored form, not the international one.
		String Telco = Utility.getTelcoByMobileNumber(mInterNationalNumber);
		
		if (Telco.equals("MEC")) {
			return WebServiceControl.DirectTopup(getApplicationContext(), myKyatItem.mItem.getPhoneNo(), myKyatItem.mItem.getAmt(), WebServiceControl.cItem.getOrginCurrency(), WebServiceControl.cItem.getDirectTopup_discountAmt());
		} else {
			if (!Telco.equals("MEC")) {
				return WebServiceControl.MyanPayTopup(getApplicationContext(), Telco ,myKyatItem.mItem.getPhoneNo(), myKyatItem.mItem.getAmt(), WebServiceControl.cItem.getOrginCurrency(), WebServiceControl.cItem.getDirectTopup_discountAmt());
			} else {
				return null;
			}
		}
	}

}

}
