/*
 * Confirms a completed airtime top-up by showing a success message and the stored mobile number,
 * then sends the user home. Both the home button and back start CusMenu with the menu id and name
 * passed along from the earlier screens.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AirtimeTopupFinish extends Activity {

    TextView textPageTitle;
    TextView textMessage;
    TextView textDeductAmount;
    TextView textMobileNumber;
    TextView textTransactionID;
    Button buttonContinue;
    ImageView imgfinish;
    int MenuID;
	String nameforpage;
	Bundle extras;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_airtime_topup_finish);
	extras = getIntent().getExtras();
	MenuID = extras.getInt("id");
	// The extras must hold "id" and "name", as AirtimeTopupContinue supplies them when it opens
	// this screen.
	nameforpage = extras.getString("name");
	// Resets the shared amount to 1000, the same starting value AirtimeTopup sets, ready for a
	// next top-up.
	myKyatItem.mItem.setAmt("1000");
	this.RegisterID();
	this.SetTexts();
	this.CatchEvent();
}

public void RegisterID(){
	this.textPageTitle = (TextView) this.findViewById(R.id.airtime_topup_finish_pagetitle);
	this.textMessage = (TextView) this.findViewById(R.id.airtime_topup_finish_message);
	this.textDeductAmount = (TextView) this.findViewById(R.id.airtime_topup_finish_deduct_amount);
	this.textMobileNumber = (TextView) this.findViewById(R.id.airtime_topup_finish_mobile_number);
	this.textTransactionID = (TextView) this.findViewById(R.id.airtime_topup_finish_transaction_id);
	this.buttonContinue = (Button) this.findViewById(R.id.airtime_topup_finish_continue);
}

public void SetTexts(){
	this.textPageTitle.setText(getString(R.string.title_airtime_topup));
	this.textMessage.setText(getString(R.string.title_transaction_success));
	// The number comes from the shared myKyatItem.mItem, which still holds what the entry screen
	// stored.
	this.textMobileNumber.setText(getString(R.string.title_mobile_number) + " " + myKyatItem.mItem.getPhoneNo());
	this.buttonContinue.setText(getString(R.string.title_home));
}

private void CatchEvent(){
	this.buttonContinue.setOnClickListener(new View.OnClickListener() {
	    
	    public void onClick(View v) {
			Intent i = new Intent(AirtimeTopupFinish.this, CusMenu.class);
    		i.putExtra("id", MenuID);
            i.putExtra("name", nameforpage);
            startActivity(i);
	    }
	});
}

/**
 * Overrides back so it opens CusMenu rather than returning to the review screen.
 */
public void onBackPressed() {
	Intent i = new Intent(this, CusMenu.class);
	i.putExtra("id", this.MenuID);
	i.putExtra("name", this.nameforpage);
    startActivity(i);
}

}
