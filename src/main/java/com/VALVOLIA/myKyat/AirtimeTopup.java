/*
 * Collects a mobile number and a top-up amount, stores both in the shared myKyatItem.mItem, and on
 * Continue asks the web service for a top-up discount before moving on. onCreate runs RegisterID,
 * SetTexts and CatchEvent in that order, because the last two use the view fields RegisterID
 * fills. The number comes from typing, from the device's own line on older platforms, or from a
 * picked contact. The amount comes from the radio handler. The background task picks a vendor from
 * the number and, if the result has no error message, opens AirtimeTopupContinue with the same
 * menu id and name.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.PhoneNumber;
import com.VALVOLIA.WebService.WebServiceControl;

public class AirtimeTopup extends Activity {

    TextView textPageTitle;
    TextView textMobile;
    TextView textAmountTitle;
    EditText editMobile;
    ImageButton imageContact;
    RadioButton radioAmount1000;
    RadioButton radioAmount2000;
    RadioButton radioAmount3000;
    RadioButton radioAmount5000;
    RadioButton radioAmount10000;
    Button buttonBack;
    Button buttonContinue;
    /**
     * Menu id and page name from the launching intent, passed unchanged to whichever screen this
     * one opens next, including CusMenu on back.
     */
    int MenuID;
	String nameforpage;
	Bundle extras;
	/**
	 * Request code for the contact picker; it is never assigned, so it holds the int default 0,
	 * and onActivityResult matches on that same value.
	 */
	int PICK_CONTACT;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_airtime_topup);
	extras = getIntent().getExtras();
	// The launching intent must carry extras with "id" and "name"; a missing key gives 0 from
	// getInt and null from getString.
	MenuID = extras.getInt("id");
	nameforpage = extras.getString("name");
	// Starts the shared amount at 1000, so pressing Continue without clicking any radio button
	// still sends an amount.
	myKyatItem.mItem.setAmt("1000");
	this.RegisterID();
	this.SetTexts();
	this.CatchEvent();
}

public void RegisterID(){
	this.textPageTitle = (TextView) this.findViewById(R.id.airtimetopup_pagetitle);
	this.textMobile = (TextView) this.findViewById(R.id.airtimetopup_mobiletext);
	this.textAmountTitle = (TextView) this.findViewById(R.id.airtimetopup_amounttext);
	this.editMobile  = (EditText) this.findViewById(R.id.airtimetopup_mobile);
	this.imageContact = (ImageButton) this.findViewById(R.id.airtimetopup_imagecontact);
	this.radioAmount1000 = (RadioButton) this.findViewById(R.id.airtimetopup_amount_1000);
	this.radioAmount2000 = (RadioButton) this.findViewById(R.id.airtimetopup_amount_2000);
	this.radioAmount3000 = (RadioButton) this.findViewById(R.id.airtimetopup_amount_3000);
	this.radioAmount5000 = (RadioButton) this.findViewById(R.id.airtimetopup_amount_5000);
	this.radioAmount10000 = (RadioButton) this.findViewById(R.id.airtimetopup_amount_10000);
	this.buttonBack = (Button) this.findViewById(R.id.airtimetopup_back);
	this.buttonContinue = (Button) this.findViewById(R.id.airtimetopup_continue);
}

public void SetTexts(){
	this.textPageTitle.setText(getString(R.string.title_airtime_topup));
	this.textMobile.setText(getString(R.string.title_mobile_number));
	this.textAmountTitle.setText(getString(R.string.title_amount));
	this.radioAmount1000.setText(getString(R.string.title_1000ks));
	this.radioAmount2000.setText(getString(R.string.title_2000ks));
	this.radioAmount3000.setText(getString(R.string.title_3000ks));
	this.radioAmount5000.setText(getString(R.string.title_5000ks));
	this.radioAmount10000.setText(getString(R.string.title_10000ks));
	this.buttonContinue.setText(getString(R.string.title_continue));
	
	// Prefill the device's own number on older platforms
	if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	     if(mTelephonyMgr != null)
	     {
	         int phoneType = mTelephonyMgr.getPhoneType();

	         // The line number is read only for GSM and CDMA phone types; a null result leaves the
	         // field empty for the user to fill.
	         switch (phoneType)
	         {
	            case TelephonyManager.PHONE_TYPE_GSM:
	            case TelephonyManager.PHONE_TYPE_CDMA:
	                
	            	 String mPhoneNumber = mTelephonyMgr.getLine1Number();
	                  if (mPhoneNumber!= null)
	                      editMobile.setText(mPhoneNumber);
	                  break;
	            default:
	                break;
	         }
	     }
	}

}

public void CatchEvent(){
	this.buttonBack.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
			onBackPressed();
	    }

	});
	
	this.imageContact.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
	    	// a phone number of a contact; onActivityResult puts it in the mobile field
	    	Intent cIntent = new Intent(Intent.ACTION_PICK);
	    	cIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
	    	startActivityForResult(cIntent, PICK_CONTACT);
	    }

	});
	
	this.buttonContinue.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
	    	// Dashes and plus signs are stripped before the number is stored, so "+95-9-12345"
	    	// becomes "95912345"; spaces are kept.
	    	myKyatItem.mItem.setPhoneNo(editMobile.getText().toString().replace("-", "").replace("+", ""));
	    	
	    	// Checks run in order: empty number, then empty amount, then connectivity. The quote
	    	// request starts only when all three pass.
	    	if (myKyatItem.mItem.getPhoneNo().equals("")) {
	    		myAlertDialog.showError(AirtimeTopup.this,getString(R.string.title_airtime_topup), getString(R.string.alert_enter_phone_no), getString(R.string.title_continue));
			} else if (myKyatItem.mItem.getAmt().equals("")) { 
				myAlertDialog.showError(AirtimeTopup.this,getString(R.string.title_airtime_topup), getString(R.string.alert_enter_amount), getString(R.string.title_continue));
	    	} else if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) { 
				myAlertDialog.showError(AirtimeTopup.this, getString(R.string.error_no_internet_title), getString(R.string.error_no_internet_message), getString(R.string.title_continue));
			} else {
				myAsyncTask myRequest = new myAsyncTask();  
	            myRequest.execute();	            
	    	}
	    }
	});
}

/**
 * Maps the clicked radio button's id to its kyat amount string in the shared item. A click that
 * leaves the button unchecked, or an unlisted id, changes nothing, so the last checked amount
 * stays.
 */
public void onRadioButtonClicked(View view) {
    boolean checked = ((RadioButton) view).isChecked();
    
    switch(view.getId()) {
        case R.id.airtimetopup_amount_1000:
            if (checked)
            	myKyatItem.mItem.setAmt("1000");
            break;
        case R.id.airtimetopup_amount_2000:
            if (checked)
            	myKyatItem.mItem.setAmt("2000");
            break;
        case R.id.airtimetopup_amount_3000:
            if (checked)
            	myKyatItem.mItem.setAmt("3000");
            break;
        case R.id.airtimetopup_amount_5000:
            if (checked)
            	myKyatItem.mItem.setAmt("5000");
            break;
        case R.id.airtimetopup_amount_10000:
            if (checked)
            	myKyatItem.mItem.setAmt("10000");
            break;
    }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
		// Reads the phone NUMBER column from the first row of the picked contact's URI; an empty
		// cursor leaves the field as it was.
		Cursor c = getContentResolver().query(data.getData(), null, null, null, null);
		if (c.moveToFirst())
			editMobile.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
		c.close();
	}
}

/**
 * Replaces the default back behaviour: rather than finishing, it starts CusMenu with the menu id
 * and name this screen received.
 */
public void onBackPressed() {
	Intent i = new Intent(this, CusMenu.class);
	i.putExtra("id", this.MenuID);
	i.putExtra("name", this.nameforpage);
    startActivity(i);
}

/**
 * Runs the discount lookup off the UI thread behind a progress dialog the user cannot cancel, then
 * routes on the result's error message.
 */
private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

	private final ProgressDialog pdialog = new ProgressDialog(AirtimeTopup.this);
	
	protected void onPostExecute(myKyatItem result) {
	    // Acts only while the dialog is still showing. An empty error message opens the review
	    // screen; any other text is shown as an alert and the user stays here.
	    if (pdialog.isShowing()) {
	        pdialog.dismiss();
        	if (result.getErrorMsg().equals("")) {
        		Intent i = new Intent(AirtimeTopup.this, AirtimeTopupContinue.class);
        		i.putExtra("id", MenuID);
                i.putExtra("name", nameforpage);
                startActivity(i);
        	} else { 
		        String AlertMsg =  result.getErrorMsg();
	            myAlertDialog.showError(AirtimeTopup.this,"Airtime", AlertMsg, "OK");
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
		
		// The vendor depends on the number's international form: a +9593 prefix selects MEC and
		// any other number selects MyanPay. The chosen name and the stored amount then go to
		// GetDiscountAmt_Topup.
		if (mNumber.getInternationalFormat().startsWith("+9593")) {
			myKyatItem.mItem.setDirectTopup_VendorName("MEC");
		} else {
			myKyatItem.mItem.setDirectTopup_VendorName("MyanPay");
		}
		
		return WebServiceControl.GetDiscountAmt_Topup(getApplicationContext(), myKyatItem.mItem.getDirectTopup_VendorName(), myKyatItem.mItem.getAmt());
	}

}

}
