/*
 * Drives one shared form screen that, depending on the "subname" extra, lets a signed-in customer
 * change the password, change the address, change the security question and answer, set a balance
 * alert or request a KYC upgrade. onCreate binds views and wires listeners. When online, it also
 * starts a loading task whose completion calls ChangeFont to label, show, hide and prefill fields
 * from WebServiceControl.cItem and its lists, then reveals the form and fetches the notification
 * count. For address and KYC, a country choice loads states and a state choice loads townships,
 * each through its own task and spinner refill. The confirm button validates the active mode,
 * copies inputs into s1 to s14 and starts myAsyncTask, which opens Change_Pass_AddressFinish on
 * success.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One activity serves all five modes. The mode string in name is compared by exact text in
 * ChangeFont, in the confirm handler and in the background tasks, so a new mode needs a branch in
 * each of those places.
 */
public class Change_Pass_Address extends Activity{

	Button bHome,bCon;
	/**
	 * et1, et2, et3, et7 and et8 are reused across modes with different meanings. For example, et1
	 * is the old password, the house number or the threshold, so ChangeFont sets their label and
	 * input type per mode.
	 */
	EditText et1,et2,et3,et7,et8,et2Security,et4KYC_Street,et5KYC_Street2,et9KYC_Zip,
	et11KYC_Value,et12KYC_Iss,et13KYC_ExDate;
	CheckBox chkYes;
	
	/**
	 * The confirm button fills these before myAsyncTask reads them, and their meaning depends on
	 * the mode. In Change Address, s1 to s8 are house number, street 1, street 2, country ID,
	 * state ID, township ID, post code and email. KYC Upgrade uses all fourteen.
	 */
	String s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14;
	
	/**
	 * tf is also reassigned by every spinner adapter's getCustomView, so once the lists draw it
	 * holds whatever face the last row loaded; ChangeFont assigns it again before its own use.
	 */
	Typeface tf,tfLight;
	
	TextView tvName,tvWel,tvWelname,tvSVABal,tvSVA,tvKYCPhLable,
	tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tvSpinnerSecuQ,tv10,tv11,tv12,tv13,tv14,
	tvKYC_Ph;
	
	/**
	 * The same spinners hold different lists per mode. In Change Address, sp5Lang holds states and
	 * sp6 townships. In Balance Alert they hold languages and countries. In KYC Upgrade, sp6 is
	 * the country list and sp7KYC_State and sp8KYC_Tsp follow it.
	 */
	Spinner spSecurity,sp4Coun,sp5Lang,sp6,sp7KYC_State,sp8KYC_Tsp,
	sp10KYC_IDType,sp14KYC_Level;
	
	ImageView imgNameLogo,imgNoti,imgKYC_ExDate;
	ImageButton imgbMenuPopup;
	LinearLayout MainLinear,linear1,linear2,linear3,linear4,linear5 
	,linear6,linear7,linear8,
	linear9,linear10,linear11,linear12,linear13,linear14,linearKYCPH;
	RelativeLayout relativeNoti;
	/**
	 * Passed on unchanged as the "id" extra to every screen started from here.
	 */
	int MenuID;
	/**
	 * name holds the mode from the "subname" extra and nameforpage the parent page title.
	 * msgforDialog is the text createDialogBoxforNull reads at build time, so each caller assigns
	 * it just before asking for the dialog.
	 */
	String name,nameforpage,msgforDialog;
	
	Bundle extras;
	
	/**
	 * Created only in Call_Notification, which runs after the notification count loads; the bell's
	 * click listener there is its only other user.
	 */
	BadgeView badgeNoti;
	
	String regEx_email = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * Order matters. Index 0 is the prompt, index 1 pairs with stored KYC id type "0" and index 2
	 * with "1" in ChangeFont, and the confirm handler maps these labels back to the same codes.
	 */
	String[] Id_Type = {"Please Select","NRC","Passport"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pass_address);
		
		// Expects the launching intent to carry extras with "id", "name" and "subname"; getExtras
		// returns null when the intent has none, and the next line would then throw.
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		name = extras.getString("subname");

		// Views must be bound before CatchEvent attaches listeners and before any task callback
		// touches them.
		RegisterID();
		
		// When offline, only the alert appears and the loading task never starts, so MainLinear
		// stays hidden and ChangeFont never runs.
		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
    		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
    	}
    	else{
    		//Get Spinner Dropdown List Data
    		myDataAsyncTask mydata = new myDataAsyncTask();  			
    		// Its onPostExecute runs on the main thread only after onCreate returns, so the
    		// listeners CatchEvent attaches below are in place by the time ChangeFont sets the
    		// spinner adapters.
    		mydata.execute();
    	}
		
		// Get the current date
        final Calendar c = Calendar.getInstance();
        // Seeds the year, month and day that onCreateDialog hands to the date picker; onDateSet
        // later replaces them with the user's choice.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
		
		CatchEvent();
		// Kept hidden until a loading task finishes without an error and makes it visible.
		MainLinear.setVisibility(View.GONE);
	}
	
	/**
	 * Runs once myGetNotiAsyncTask succeeds. The badge is attached to relativeNoti and shown only
	 * when the count string is not "0". Tapping the bell toggles that badge under the same test
	 * and opens MyNoti with the current menu id.
	 */
	private void Call_Notification(){
		
		//Noti Count Start
    	badgeNoti = new BadgeView(Change_Pass_Address.this, relativeNoti);
		
		if(!WebServiceControl.cItem.getNoticount().equals("0"))
		{
	    	badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11.0F);
			badgeNoti.show();
		}
		
		imgNoti.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {	
				
				if(!WebServiceControl.cItem.getNoticount().equals("0"))
				{
					badgeNoti.toggle();
				}
				
				Intent i = new Intent(Change_Pass_Address.this,MyNoti.class);
				   i.putExtra("id",MenuID);
				   i.putExtra("name", "Notifications");
				   startActivity(i);
			}
		});
	}
	
	/**
	 * Called from myDataAsyncTask after data loads. Besides fonts, it fills the header from cItem
	 * and lays out the form for the mode in name through labels, input types, visibility and
	 * prefilled values. A name matching no branch leaves only the header and fonts set.
	 */
	private void ChangeFont() {
		
		// Only the main face follows the language; the light face is DefaultFontLight either way.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			this.tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			this.tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		} 	
		else {
			this.tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			this.tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}
		this.tvWel.setTypeface(tfLight);
		this.tvWelname.setTypeface(tfLight);
		this.tvSVABal.setTypeface(tfLight);
		this.tvSVA.setTypeface(tfLight);
		this.tvName.setTypeface(tf);
		this.tv1.setTypeface(tf);
		this.tv2.setTypeface(tf);
		this.tv3.setTypeface(tf);
		this.tv4.setTypeface(tf);
		this.tv5.setTypeface(tf);
		this.tv6.setTypeface(tf);
		this.tv7.setTypeface(tf);
		this.tv8.setTypeface(tf);
		this.et1.setTypeface(tf);
		this.et2.setTypeface(tf);
		this.et3.setTypeface(tf);
		this.et7.setTypeface(tf);
		this.et8.setTypeface(tf);
		this.bCon.setTypeface(tf);
		this.bHome.setTypeface(tf);
		
		this.tvWel.setText("WELCOME,");
		this.tvSVA.setText("myKyat Balance");
		
		this.tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		
		// The balance is formatted by AutoFormat and followed by one space and the currency from
		// cItem.
		this.tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))
				+" "+WebServiceControl.cItem.getCurrency());
		
		// Each branch shows the rows its mode needs and hides the rest, so a row that should
		// appear in a mode must be set visible in that branch.
		if(this.name.equals("Change Password"))
		{
			imgNameLogo.setImageResource(R.drawable.c_password_w);
			linear3.setVisibility(View.VISIBLE);
			linear4.setVisibility(View.GONE);
			linear5.setVisibility(View.GONE);
			linear6.setVisibility(View.GONE);
			linear7.setVisibility(View.GONE);
			linear8.setVisibility(View.GONE);
			et1.setVisibility(View.VISIBLE);
			sp4Coun.setVisibility(View.GONE);
			et7.setVisibility(View.GONE);
			spSecurity.setVisibility(View.GONE);
			chkYes.setVisibility(View.GONE);
			sp5Lang.setVisibility(View.GONE);
			sp6.setVisibility(View.GONE);
			
			tvName.setText("Change Password");
			tv1.setText("Old Password");
			// The password variation takes effect only together with TYPE_CLASS_TEXT, hence the
			// two flags are combined; the field then masks what is typed.
			et1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			tv2.setText("New Password");
			et2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			tv3.setText("Confirm Password");
			et3.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			
		}
		
		else if(this.name.equals("Change Address"))
		{
			imgNameLogo.setImageResource(R.drawable.c_address_w);
			linear3.setVisibility(View.VISIBLE);
			linear4.setVisibility(View.VISIBLE);
			linear5.setVisibility(View.VISIBLE);
			linear6.setVisibility(View.VISIBLE);
			linear7.setVisibility(View.VISIBLE);
			linear8.setVisibility(View.VISIBLE);
			et1.setVisibility(View.VISIBLE);
			et2.setVisibility(View.VISIBLE);
			sp4Coun.setVisibility(View.VISIBLE);
			et7.setVisibility(View.VISIBLE);
			spSecurity.setVisibility(View.GONE);
			chkYes.setVisibility(View.GONE);
			
			tvName.setText("Change Address");
			tv1.setText("House No.");
			et1.setInputType(InputType.TYPE_CLASS_TEXT);
			tv2.setText("Street Address 1");
			et2.setInputType(InputType.TYPE_CLASS_TEXT);
			tv3.setText("Street Address 2");
			et3.setInputType(InputType.TYPE_CLASS_TEXT);
			tv4.setText("Country");
			tv5.setText("State");
			tv6.setText("Township");
			tv7.setText("Post Code");
			tv8.setText("Email");
			et8.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			
			// The service data may hold the literal text "null"; such values, like real nulls,
			// leave the field as laid out instead of showing the word.
			if(WebServiceControl.cItem.getChangeAdd_HNo()!=null && !WebServiceControl.cItem.getChangeAdd_HNo().equals("null"))
			{
				et1.setText(WebServiceControl.cItem.getChangeAdd_HNo());
			}
			if(WebServiceControl.cItem.getChangeAdd_SAdd1()!=null && !WebServiceControl.cItem.getChangeAdd_SAdd1().equals("null"))
			{
				et2.setText(WebServiceControl.cItem.getChangeAdd_SAdd1());
			}
			if(WebServiceControl.cItem.getChangeAdd_SAdd2()!=null && !WebServiceControl.cItem.getChangeAdd_SAdd2().equals("null"))
			{
				et3.setText(WebServiceControl.cItem.getChangeAdd_SAdd2());
			}
			if(WebServiceControl.cItem.getChangeAdd_Zip()!=null && !WebServiceControl.cItem.getChangeAdd_Zip().equals("null"))
			{
				et7.setText(WebServiceControl.cItem.getChangeAdd_Zip());
			}
			if(WebServiceControl.cItem.getChangeAdd_Email()!=null && !WebServiceControl.cItem.getChangeAdd_Email().equals("null"))
			{
				et8.setText(WebServiceControl.cItem.getChangeAdd_Email());
			}
	
			// Building the adapter points Cobjects_coun at cCountryList, which the loop below
			// searches. The first country whose ID matches the stored one, ignoring case, is
			// selected; with no match, position 0 stays. That selection then reaches the sp4Coun
			// listener, which loads states.
			sp4Coun.setAdapter(new MySpinnerCountryAdapter(this,
					R.layout.sp_country_item, WebServiceControl.cCountryList));
			
			for(int i=0;i<this.Cobjects_coun.size();i++)
			{
				if(this.Cobjects_coun.get(i).getCountryID().equalsIgnoreCase(WebServiceControl.cItem.getChangeAdd_Coun()))
				{
					sp4Coun.setSelection(i);
					break;
				}
			}
		}
		
		else if(this.name.equals("Change Security Question & Answer"))
		{
			imgNameLogo.setImageResource(R.drawable.c_security_w);
			linear3.setVisibility(View.GONE);
			linear4.setVisibility(View.GONE);
			linear5.setVisibility(View.GONE);
			linear6.setVisibility(View.GONE);
			linear7.setVisibility(View.GONE);
			linear8.setVisibility(View.GONE);
			et1.setVisibility(View.GONE);
			et2.setVisibility(View.GONE);
			sp4Coun.setVisibility(View.GONE);
			et7.setVisibility(View.GONE);
			spSecurity.setVisibility(View.VISIBLE);
			et2Security.setVisibility(View.VISIBLE);
			chkYes.setVisibility(View.GONE);
			sp5Lang.setVisibility(View.GONE);
			sp6.setVisibility(View.GONE);
			
			tvName.setText("Change Security Question & Answer");
			tv1.setText("Security Question");
			tv2.setText("Security Answer");
			
			spSecurity.setAdapter(new MySpinnerSecurityAdapter(
					this, R.layout.sp_security_item, WebServiceControl.cSecurityList));
			
			// Only the text "null" is tested here, so the stored answer getter is expected to
			// return a string, not a real null.
			if(WebServiceControl.cItem.getSelectSecuA().equals("null"))
			{
				et2Security.setText("");
			}
			else
			{
				et2Security.setText(WebServiceControl.cItem.getSelectSecuA());
			}
			
			// Security IDs are compared with equals, so case must match, unlike the country
			// lookups, which ignore case.
			for(int i=0;i<this.Cobjects_security.size();i++)
			{
				if(this.Cobjects_security.get(i).getSecurityID().equals(WebServiceControl.cItem.getSelectSecuQ()))
				{
					spSecurity.setSelection(i);
					break;
				}
			}
		}
		
		else if(this.name.equals("Balance Alert"))
		{
			imgNameLogo.setImageResource(R.drawable.bal_w);
			linear3.setVisibility(View.VISIBLE);
			linear4.setVisibility(View.GONE);
			linear5.setVisibility(View.GONE);
			linear6.setVisibility(View.GONE);
			linear7.setVisibility(View.GONE);
			linear8.setVisibility(View.GONE);
			et1.setVisibility(View.VISIBLE);
			et2.setVisibility(View.VISIBLE);
			sp4Coun.setVisibility(View.GONE);
			et7.setVisibility(View.GONE);
			spSecurity.setVisibility(View.GONE);
			chkYes.setVisibility(View.VISIBLE);
			sp5Lang.setVisibility(View.VISIBLE);
			sp6.setVisibility(View.VISIBLE);
			
			tvName.setText("Balance Alert");
			tv1.setText("Threshold");
			et1.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv2.setText("Email Address");
			et2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			tv3.setText("Mobile");
			et3.setInputType(InputType.TYPE_CLASS_PHONE);
			tv4.setText("Only Transaction");
			tv5.setText("Language");
			tv6.setText("Country");
				
			sp5Lang.setAdapter(new MySpinnerLangAdapter(
					this, R.layout.sp_country_item, WebServiceControl.cLanguageList));
			sp6.setAdapter(new MySpinnerCountryAdapter(
					this, R.layout.sp_country_item, WebServiceControl.cCountryList));
			
			// Balance Alert prefills nothing from cItem. Country defaults to the entry named
			// Myanmar and language to English, each found by name ignoring case, and position 0
			// stays when no such name exists.
			for(int i=0;i<this.Cobjects_coun.size();i++)
			{
				if(this.Cobjects_coun.get(i).getCountryName().equalsIgnoreCase("Myanmar"))
				{
					sp6.setSelection(i);
					break;
				}
			}
			
			for(int i=0;i<this.Cobjects_lang.size();i++)
			{
				if(this.Cobjects_lang.get(i).getLanguageName().equalsIgnoreCase("English"))
				{
					sp5Lang.setSelection(i);
					break;
				}
			}
		}
		
		else if(this.name.equals("KYC Upgrade"))
		{
			// KYC mode uses the second block of rows, linear9 to linear14 plus the phone row, and
			// hides linear1. et2 and et3 become first and last name.
			imgNameLogo.setImageResource(R.drawable.kycupdate_w);
			linear9.setVisibility(View.VISIBLE);
			linear10.setVisibility(View.VISIBLE);
			linear11.setVisibility(View.VISIBLE);
			linear12.setVisibility(View.VISIBLE);
			linear13.setVisibility(View.VISIBLE);
			linear14.setVisibility(View.VISIBLE);
			sp4Coun.setVisibility(View.VISIBLE);
			linear1.setVisibility(View.GONE);
			linearKYCPH.setVisibility(View.VISIBLE);
			et4KYC_Street.setVisibility(View.VISIBLE);
			sp5Lang.setVisibility(View.GONE);
			et5KYC_Street2.setVisibility(View.VISIBLE);
			et7.setVisibility(View.GONE);
			sp7KYC_State.setVisibility(View.VISIBLE);
			spSecurity.setVisibility(View.GONE);
			sp6.setVisibility(View.VISIBLE);
			sp8KYC_Tsp.setVisibility(View.VISIBLE);
			et8.setVisibility(View.GONE);
			imgKYC_ExDate.setImageResource(R.drawable.date);

			tvName.setText("KYC Upgrade");
			tvKYCPhLable.setText("Mobile");
			tv2.setText("First Name");
			tv3.setText("Last Name");
			tv4.setText("Street");
			tv5.setText("Street 2");
			tv6.setText("Country");
			tv7.setText("State");
			tv8.setText("Township");
			tv9.setText("Post Code");
			tv10.setText("Identity Type");
			tv11.setText("Identity Value");
			tv12.setText("Issuer");
			tv13.setText("Expiration Date");
			tv14.setText("KYC Level");
				
			sp6.setAdapter(new MySpinnerCountryAdapter(
					this, R.layout.sp_country_item,WebServiceControl.cCountryList));
			
			sp10KYC_IDType.setAdapter(new MySpinnerId_TypeAdapter(
					this, R.layout.sp_country_item,Id_Type));
			// Only relabels the value field to match the chosen ID type; the confirm handler reads
			// the type again from the spinner itself.
			sp10KYC_IDType.setOnItemSelectedListener(new OnItemSelectedListener(){

				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					if(sp10KYC_IDType.getSelectedItem().toString().equals("NRC"))
					{
						tv11.setText("NRC");
					}
					else if(sp10KYC_IDType.getSelectedItem().toString().equals("Passport"))
					{
						tv11.setText("Passport");
					}
					else
					{
						tv11.setText("Identity Value");
					}
				}

				public void onNothingSelected(AdapterView<?> arg0) {
					
				}});
			
			sp14KYC_Level.setAdapter(new MySpinnerKYCLevelAdapter(
					this, R.layout.sp_country_item,WebServiceControl.cKYCLevel));
			
			// The phone is shown read-only in a TextView and is sent back as s1 on confirm.
			tvKYC_Ph.setText(WebServiceControl.cItem.getKYC_ph());
			// Each KYC field shows empty when cItem holds the text "null". These getters are
			// called directly, so they are expected to return strings rather than real nulls.
			if(WebServiceControl.cItem.getKYC_fname().equals("null"))
			{
				et2.setText("");
			}
			else
			{
				et2.setText(WebServiceControl.cItem.getKYC_fname());
			}
			if(WebServiceControl.cItem.getKYC_lname().equals("null"))
			{
				et3.setText("");
			}
			else
			{
				et3.setText(WebServiceControl.cItem.getKYC_lname());
			}
			if(WebServiceControl.cItem.getKYC_street1().equals("null"))
			{
				et4KYC_Street.setText("");
			}
			else
			{
				et4KYC_Street.setText(WebServiceControl.cItem.getKYC_street1());
			}
			if(WebServiceControl.cItem.getKYC_street2().equals("null"))
			{
				et5KYC_Street2.setText("");
			}
			else
			{
				et5KYC_Street2.setText(WebServiceControl.cItem.getKYC_street2());
			}
			if(WebServiceControl.cItem.getKYC_zip().equals("null"))
			{
				et9KYC_Zip.setText("");
			}
			else
			{
				et9KYC_Zip.setText(WebServiceControl.cItem.getKYC_zip());
			}
			if(WebServiceControl.cItem.getKYC_idValue().equals("null"))
			{
				et11KYC_Value.setText("");
			}
			else
			{
				et11KYC_Value.setText(WebServiceControl.cItem.getKYC_idValue());
			}
			if(WebServiceControl.cItem.getKYC_issuer().equals("null"))
			{
				et12KYC_Iss.setText("");
			}
			else
			{
				et12KYC_Iss.setText(WebServiceControl.cItem.getKYC_issuer());
			}
			if(WebServiceControl.cItem.getKYC_exDate().equals("null"))
			{
				et13KYC_ExDate.setText("");
			}
			else
			{
				et13KYC_ExDate.setText(WebServiceControl.cItem.getKYC_exDate());
			}
			// Maps the stored type code to Id_Type positions: "0" to NRC at 1, "1" to Passport at
			// 2, and anything else to the prompt at 0.
			if(WebServiceControl.cItem.getKYC_idType().equals("0"))
			{
				sp10KYC_IDType.setSelection(1);
			}
			else if(WebServiceControl.cItem.getKYC_idType().equals("1"))
			{
				sp10KYC_IDType.setSelection(2);
			}
			else
			{
				sp10KYC_IDType.setSelection(0);
			}
			
			// With no stored country (the text "null"), the loop picks the entry named Myanmar;
			// otherwise it picks the one whose ID equals the stored country, ignoring case.
			// Selecting sp6 here fires its listener, which in KYC mode loads the state list.
			for(int i=0;i<this.Cobjects_coun.size();i++)
			{
				if(WebServiceControl.cItem.getKYC_country().equals("null"))
				{
					if(this.Cobjects_coun.get(i).getCountryName().equalsIgnoreCase("Myanmar"))
					{
						sp6.setSelection(i);
						break;
					}
				}
				else
				{
					if(this.Cobjects_coun.get(i).getCountryID().equalsIgnoreCase(WebServiceControl.cItem.getKYC_country()))
					{
						sp6.setSelection(i);
						break;
					}
				}
			}
			
			// There is no break here, so if several levels share the ID the last one is selected;
			// with none, the spinner stays at position 0.
			for(int i=0;i<this.Cobjects_KYCLevel.size();i++)
			{
				if(this.Cobjects_KYCLevel.get(i).getKYC_LevelID().equalsIgnoreCase(WebServiceControl.cItem.getKYC_Level()))
				{
					sp14KYC_Level.setSelection(i);
				}
			}
		}
	}
	
	//date picker
	static final int DATE_DIALOG_ID = 1;

    private int mYear;
    private int mMonth;
    private int mDay;
    
    /**
     * Writes the date as year-month-day without zero padding and only while the expiry field has
     * focus. For example, year Y with month index 0 and day 5 gives "Y-1-5".
     */
    public void SetDateinText()
    {
    	if(et13KYC_ExDate.hasFocus())
    	{
    		et13KYC_ExDate.setText(new StringBuilder()
            // Month is 0 based so add 1
            .append(mYear).append('-')
            .append(mMonth + 1).append('-')
            .append(mDay));
    	}

    }
    
    
    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            // Stores the picked date first, so SetDateinText writes it and the fields hold the
            // latest choice.
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                
                SetDateinText();
            }
    };
    
    

    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity.showDialog keeps the dialog returned here for its id and shows that same
        // instance later, so the picker is built once from the date held at first use; any other
        // id gets no dialog.
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }
	
    /**
     * Runs after myDataAsyncTaskForState succeeds. It refills the township spinner from
     * WebServiceControl.cTspList (sp8KYC_Tsp in KYC mode, sp6 otherwise) and selects the first
     * entry whose name matches the township stored in cItem, ignoring case.
     */
    private void ChangeAddress_CallSpinnerTsp() {
		
    	if(this.name.equals("KYC Upgrade"))
    	{
    		sp8KYC_Tsp.setAdapter(new MySpinnerTspAdapter(
    				this, R.layout.sp_country_item,WebServiceControl.cTspList));
    		
    		for(int i=0;i<this.Cobjects_Tsp.size();i++)
    		{
    			if(this.Cobjects_Tsp.get(i).getTspName().equalsIgnoreCase(WebServiceControl.cItem.getKYC_tsp()))
    			{
    				sp8KYC_Tsp.setSelection(i);
    				break;
    			}
    		}
    	}
    	else
    	{
    		sp6.setAdapter(new MySpinnerTspAdapter(
    				this, R.layout.sp_country_item,WebServiceControl.cTspList));
    		
    		for(int i=0;i<this.Cobjects_Tsp.size();i++)
    		{
    			if(this.Cobjects_Tsp.get(i).getTspName().equalsIgnoreCase(WebServiceControl.cItem.getChangeAdd_Tsp()))
    			{
    				sp6.setSelection(i);
    				break;
    			}
    		}
    	}
	}
    
    /**
     * Runs after myDataAsyncTaskForCountry succeeds. It refills the state spinner from
     * WebServiceControl.cStateList (sp7KYC_State in KYC mode, sp5Lang otherwise) and selects the
     * first name matching the stored state, ignoring case. That selection then fires the state
     * listener, which starts the township step.
     */
    private void ChangeAddress_CallSpinnerState() {
		
    	if(this.name.equals("KYC Upgrade"))
    	{
    		sp7KYC_State.setAdapter(new MySpinnerStateAdapter(
    				this, R.layout.sp_country_item,WebServiceControl.cStateList));
    		
    		for(int i=0;i<this.Cobjects_State.size();i++)
    		{
    			if(this.Cobjects_State.get(i).getStateName().equalsIgnoreCase(WebServiceControl.cItem.getKYC_state()))
    			{
    				sp7KYC_State.setSelection(i);
    				break;
    			}
    		}
    	}
    	else
    	{
    		sp5Lang.setAdapter(new MySpinnerStateAdapter(
    				this, R.layout.sp_country_item,WebServiceControl.cStateList));
    		
    		for(int i=0;i<this.Cobjects_State.size();i++)
    		{
    			if(this.Cobjects_State.get(i).getStateName().equalsIgnoreCase(WebServiceControl.cItem.getChangeAdd_State()))
    			{
    				sp5Lang.setSelection(i);
    				break;
    			}
    		}
    	}
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated pass_address
	 * layout; every view field used in this class is bound here and nowhere else.
	 */
	private void RegisterID(){
		
		this.tvWel = (TextView)findViewById(R.id.pass_add_tvWelcome);
		this.tvWelname = (TextView)findViewById(R.id.pass_add_tvWelName);
		this.tvSVABal = (TextView)findViewById(R.id.pass_add_tvSVABalance);
		this.tvSVA = (TextView)findViewById(R.id.pass_add_tvSVA);
		this.tvName = (TextView)findViewById(R.id.pass_add_tvName);
		this.tvKYCPhLable = (TextView)findViewById(R.id.pass_add_tvKYCPhLable);
		this.tv1 = (TextView)findViewById(R.id.pass_add_tv1);
		this.tv2 = (TextView)findViewById(R.id.pass_add_tv2);
		this.tv3 = (TextView)findViewById(R.id.pass_add_tv3);
		this.tv4 = (TextView)findViewById(R.id.pass_add_tv4);
		this.tv5 = (TextView)findViewById(R.id.pass_add_tv5);
		this.tv6 = (TextView)findViewById(R.id.pass_add_tv6);
		this.tv7 = (TextView)findViewById(R.id.pass_add_tv7);
		this.tv8 = (TextView)findViewById(R.id.pass_add_tv8);
		this.tv9 = (TextView)findViewById(R.id.pass_add_tv9);
		this.tv10 = (TextView)findViewById(R.id.pass_add_tv10);
		this.tv11 = (TextView)findViewById(R.id.pass_add_tv11);
		this.tv12 = (TextView)findViewById(R.id.pass_add_tv12);
		this.tv13 = (TextView)findViewById(R.id.pass_add_tv13);
		this.tv14 = (TextView)findViewById(R.id.pass_add_tv14);
		this.et1 = (EditText)findViewById(R.id.pass_add_et1);
		this.et2 = (EditText)findViewById(R.id.pass_add_et2);
		this.et2Security = (EditText)findViewById(R.id.pass_add_et2Security);
		this.et3 = (EditText)findViewById(R.id.pass_add_et3);
		this.sp4Coun = (Spinner)findViewById(R.id.pass_add_sp4Country);
		this.et7 = (EditText)findViewById(R.id.pass_add_et7);
		this.et8 = (EditText)findViewById(R.id.pass_add_et8);
		this.bCon = (Button)findViewById(R.id.pass_add_bSend);
		this.bHome = (Button)findViewById(R.id.pass_add_bBack);
		this.MainLinear = (LinearLayout)findViewById(R.id.pass_add_MainLinear);
		this.linearKYCPH = (LinearLayout)findViewById(R.id.pass_add_linearKYCPH);
		this.linear1 = (LinearLayout)findViewById(R.id.pass_add_linear1);
		this.linear2 = (LinearLayout)findViewById(R.id.pass_add_linear2);
		this.linear3 = (LinearLayout)findViewById(R.id.pass_add_linear3);
		this.linear4 = (LinearLayout)findViewById(R.id.pass_add_linear4);
		this.linear5 = (LinearLayout)findViewById(R.id.pass_add_linear5);
		this.linear6 = (LinearLayout)findViewById(R.id.pass_add_linear6);
		this.linear7 = (LinearLayout)findViewById(R.id.pass_add_linear7);
		this.linear8 = (LinearLayout)findViewById(R.id.pass_add_linear8);
		this.linear9 = (LinearLayout)findViewById(R.id.pass_add_linear9);
		this.linear10 = (LinearLayout)findViewById(R.id.pass_add_linear10);
		this.linear11 = (LinearLayout)findViewById(R.id.pass_add_linear11);
		this.linear12 = (LinearLayout)findViewById(R.id.pass_add_linear12);
		this.linear13 = (LinearLayout)findViewById(R.id.pass_add_linear13);
		this.linear14 = (LinearLayout)findViewById(R.id.pass_add_linear14);
		this.spSecurity = (Spinner)findViewById(R.id.pass_add_spSecurity);
		this.sp5Lang = (Spinner)findViewById(R.id.pass_add_sp5Lang);
		this.sp6 = (Spinner)findViewById(R.id.pass_add_sp6Country);
		this.chkYes = (CheckBox)findViewById(R.id.pass_add_chkYes);
		this.imgNameLogo = (ImageView)findViewById(R.id.pass_add_imgNameLogo);
		this.imgbMenuPopup = (ImageButton)findViewById(R.id.pass_add_imgbMenuPopup);
		this.tvKYC_Ph = (TextView)findViewById(R.id.pass_add_tvKYC_Ph);
		this.et4KYC_Street = (EditText)findViewById(R.id.pass_add_etKYC_Street);
		this.et5KYC_Street2 = (EditText)findViewById(R.id.pass_add_etKYC_Street2);
		this.et9KYC_Zip = (EditText)findViewById(R.id.pass_add_et9KYC_Zip);
		this.et11KYC_Value = (EditText)findViewById(R.id.pass_add_et11KYC_Value);
		this.et12KYC_Iss = (EditText)findViewById(R.id.pass_add_et12KYC_Issuer);
		this.et13KYC_ExDate = (EditText)findViewById(R.id.pass_add_et13KYC_ExDate);
		this.imgKYC_ExDate = (ImageView)findViewById(R.id.pass_add_imgExDate);
		this.sp7KYC_State = (Spinner)findViewById(R.id.pass_add_sp7KYC_State);
		this.sp8KYC_Tsp = (Spinner)findViewById(R.id.pass_add_sp8KYC_Tsp);
		this.sp10KYC_IDType = (Spinner)findViewById(R.id.pass_add_sp10KYC_IDType);
		this.sp14KYC_Level = (Spinner)findViewById(R.id.pass_add_sp14KYC_Level);
		
		this.imgNoti = (ImageView)findViewById(R.id.pass_add_imgNoti);
		this.relativeNoti = (RelativeLayout)findViewById(R.id.pass_add_relativeNoti);
	}
	
	/**
	 * Attaches all listeners once from onCreate: the popup menu, the back and confirm buttons, the
	 * four cascading spinners and the expiry-date icon.
	 */
	private void CatchEvent(){
		
		
		//popup menu
    	imgbMenuPopup.setOnClickListener(new OnClickListener(){
    		public void onClick(View view) {
    		    PopupMenu popup = new PopupMenu(Change_Pass_Address.this, imgbMenuPopup);
    		    popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
    		    
    		    // force the popup menu to show its icons through reflection
    		    try {
    		        // PopupMenu hides item icons by default. This finds its private mPopup helper
    		        // by reflection and calls setForceShowIcon(true) on it. If the field or method
    		        // is missing, the exception is printed and the menu simply shows without
    		        // icons.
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
    		    
    		    popup.setOnMenuItemClickListener(new OnMenuItemClickListener(){

					public boolean onMenuItemClick(MenuItem item) {
						Intent i;
				    	// Each target screen receives the same menu id, and sign-out goes through
				    	// myLogOutAsyncTask only when a connection is present.
				    	switch (item.getItemId()) {
				    	case R.id.popup_Home:
				    		i = new Intent(Change_Pass_Address.this,CusMenu.class);
			    			i.putExtra("id", MenuID);
			    			startActivity(i);
				    		break;
				    	case R.id.popup_SignOut:
				    		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				        		WebServiceControl.showAlertDialog(Change_Pass_Address.this,false);
				        	}
				        	else{
				        		myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();  			
				        		myLogOut.execute();
				        	}
				    		break;
				    	case R.id.popup_selfcare:
				    		i = new Intent(Change_Pass_Address.this,SelfCareMenu.class);
			    			i.putExtra("id", MenuID);
			    			i.putExtra("name", "Self Care");
			    			startActivity(i);
				    		break;
				    	case R.id.popup_About:
				    		i = new Intent(Change_Pass_Address.this,AboutUs.class);
			    			i.putExtra("id", MenuID);
			    			i.putExtra("name", "About");
			    			startActivity(i);
				    		break;
				    	case R.id.popup_TermsOf:
				    		i = new Intent(Change_Pass_Address.this,AboutUs.class);
			    			i.putExtra("id", MenuID);
			    			i.putExtra("name", "Term");
			    			startActivity(i);
				    		break;
				    	}
						// Returning true reports every click as handled, including ids that match
						// no case.
						return true;
					}
    		    	
    		    });
    		   
    		    popup.show();
    		}
    	});
		
		//Back Button Event
    	bHome.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				// Both branches open SelfCareMenu. KYC Upgrade titles it "Customer Services",
				// while the other modes reuse nameforpage.
				if(name.equals("KYC Upgrade"))
				{
					Intent i = new Intent(Change_Pass_Address.this,SelfCareMenu.class);
	   				i.putExtra("id",MenuID);
	   				i.putExtra("name", "Customer Services");
	   				startActivity(i);
				}
				else
				{
					Intent i = new Intent(Change_Pass_Address.this,SelfCareMenu.class);
	   				i.putExtra("id",MenuID);
	   				i.putExtra("name", nameforpage);
	   				startActivity(i);
				}
			}
		});
    	
     
        //Confirm Button Event
        bCon.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				
				// Checks run in order and only the first failure is shown; for old "a", new "b",
				// confirm "c", the message is "Passwords do not Match". Only s1 and s2 are sent,
				// and s3 serves just the match check.
				if(name.equals("Change Password"))
				{	
					s1 = et1.getText().toString();
					s2 = et2.getText().toString();
					s3 = et3.getText().toString();
					
					if(s1.equals("")){
						msgforDialog = "Enter Old Password";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(s2.equals("")){
						msgforDialog = "Enter New Password";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(s3.equals("")){
						msgforDialog = "Enter Confirm Password";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(!s2.equals(s3)){
						msgforDialog = "Passwords do not Match";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else{
						
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				    		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
				    	}
				    	else{
				    		myAsyncTask myRequest = new myAsyncTask();  			
				    		myRequest.execute();
				    	}
					}
				}
				else if(name.equals("Change Address"))
				{
					s1 = "null";s2 = "null";s3 = "null";s7 = "null";
					
					s1 = et1.getText().toString();
					s2 = et2.getText().toString();
					s3 = et3.getText().toString();
					myKyatItem myItem = (myKyatItem) sp4Coun.getSelectedItem();
					s4 = myItem.getCountryID();
					myKyatItem myItemState = (myKyatItem) sp5Lang.getSelectedItem();
					// State and township become null when their spinner still shows the
					// WebServiceControl.PLEASE_SELECT entry, so no placeholder ID is sent as a
					// real choice.
					if (myItemState.getStateID().equals(WebServiceControl.PLEASE_SELECT)) {
						s5 = null;
					}
					else
					{
						s5 = myItemState.getStateID();
					}
					myKyatItem myItemTsp = (myKyatItem) sp6.getSelectedItem();
					if (myItemTsp.getTspID().equals(WebServiceControl.PLEASE_SELECT)) {
						s6 = null;
					}
					else
					{
						s6 = myItemTsp.getTspID();
					}
					s7 = et7.getText().toString();
					s8 = et8.getText().toString().trim();
					
					// The email is trimmed before the regex check. The order is empty check, then
					// connectivity, then format, so an offline user sees the connection alert
					// before any format error.
					Pattern patternObj = Pattern.compile(regEx_email);
	                Matcher matcherObj = patternObj.matcher(s8);
	                
					if(s8.equals("")){
						msgforDialog = "Enter email address";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			    		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
			    	}
			    	else if(matcherObj.matches())
			    	{
			    		myAsyncTask myRequest = new myAsyncTask();  			
			    		myRequest.execute();
			    	}
			    	else
			    	{
			    		msgforDialog = "Invalid Email Address";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
			    	}
				}
				else if(name.equals("Change Security Question & Answer"))
				{
					// The question ID comes straight from the spinner, so only the answer is
					// checked for emptiness.
					myKyatItem myItem = (myKyatItem) spSecurity.getSelectedItem();
					s1 = myItem.getSecurityID();
					s2 = et2Security.getText().toString();
					
					if(s2.equals("")){
						msgforDialog = "Enter security answer";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else{
						
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				    		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
				    	}
				    	else{
				    		myAsyncTask myRequest = new myAsyncTask();  			
				    		myRequest.execute();
				    	}
					}
				}	
				else if(name.equals("Balance Alert"))
				{
					// Threshold, email and mobile must be non-empty, then connectivity is checked,
					// and only then the email format. s4 becomes "true" or "false" from the
					// checkbox.
					s1 = et1.getText().toString();
					s2 = et2.getText().toString().trim();
					Pattern patternObj = Pattern.compile(regEx_email);
	                Matcher matcherObj = patternObj.matcher(s2);
					s3 = et3.getText().toString();
					s4 = String.valueOf(chkYes.isChecked());
					s5 = ((myKyatItem) sp5Lang.getSelectedItem()).getLanguageID();
					s6 = ((myKyatItem) sp6.getSelectedItem()).getCountryID();
					
					if(s1.equals("")){
						msgforDialog = "Enter Threshold";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(s2.equals("")){
						msgforDialog = "Enter email address";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else if(s3.equals("")){
						msgforDialog = "Enter MSISDNs";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else{
						
						if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				    		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
				    	}
				    	else{
				    		if(matcherObj.matches())
				        	{
				    			myAsyncTask myRequest = new myAsyncTask();  			
					    		myRequest.execute();
				        	}
				        	else
				        	{
				        		msgforDialog = "Invalid Email Address";
								AlertDialog diaBox = createDialogBoxforNull();
								diaBox.show();
				        	}
				    	}
					}
				}
				else if(name.equals("KYC Upgrade"))
				{
					// Fills s1 to s14 in the order UpgradeKYC takes them and starts the request
					// directly, without the checks the other modes run first.
					s1 = tvKYC_Ph.getText().toString();//Phno1
					s2 = et2.getText().toString();//Fname2
					s3 = et3.getText().toString();//Lname3
					s4 = et4KYC_Street.getText().toString();//Street4
					s5 = et5KYC_Street2.getText().toString();//Street5
					myKyatItem myItem = (myKyatItem) sp6.getSelectedItem();//Country
					s6 = myItem.getCountryID();
					myKyatItem myItemState = (myKyatItem) sp7KYC_State.getSelectedItem();//State
					if (myItemState.getStateID().equals(WebServiceControl.PLEASE_SELECT)) {
						s7 = null;
					}
					else
					{
						s7 = myItemState.getStateID();
					}
					myKyatItem myItemTsp = (myKyatItem) sp8KYC_Tsp.getSelectedItem();//Tsp
					if (myItemTsp.getTspID().equals(WebServiceControl.PLEASE_SELECT)) {
						s8 = null;
					}
					else
					{
						s8 = myItemTsp.getTspID();
					}
					s9 = et9KYC_Zip.getText().toString();//PostCode
					// The ID type label maps back to the codes ChangeFont reads: NRC to "0",
					// Passport to "1" and the prompt to an empty string.
					if(sp10KYC_IDType.getSelectedItem().toString().equals("NRC"))
					{
						s10 = "0";
					}
					else if(sp10KYC_IDType.getSelectedItem().toString().equals("Passport"))
					{
						s10 = "1";
					}
					else
					{
						s10 = "";
					}
					s11 = et11KYC_Value.getText().toString();//IDValue11
					s12 = et12KYC_Iss.getText().toString();//Issuer12
					s13 = et13KYC_ExDate.getText().toString();//Expirdate13
					myKyatItem myItemLevel = (myKyatItem) sp14KYC_Level.getSelectedItem();//KYCLevel14
					s14 = myItemLevel.getKYC_LevelID();
					
					myAsyncTask myRequest = new myAsyncTask();  			
		    		myRequest.execute();
				}
			}});	
        
        // Fires when sp4Coun reports a selection, including right after its adapter is set. It
        // records the country ID in cItem and, in Change Address, loads the states, which refills
        // sp5Lang and so starts the state step.
        this.sp4Coun.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myKyatItem myItem = (myKyatItem) sp4Coun.getSelectedItem();
				WebServiceControl.cItem.setChangeAdd_Coun(myItem.getCountryID());
				
				if(name.equals("Change Address"))
				{
					myDataAsyncTaskForCountry mydata = new myDataAsyncTaskForCountry();  			
			   		mydata.execute();
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        // Records the selected entry's state name in cItem in every mode; only Change Address goes
        // on to load townships.
        this.sp5Lang.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myKyatItem myItem = (myKyatItem) sp5Lang.getSelectedItem();
				WebServiceControl.cItem.setChangeAdd_State(myItem.getStateName());
				
				if(name.equals("Change Address"))
				{
					myDataAsyncTaskForState mydata = new myDataAsyncTaskForState();  			
			   		mydata.execute();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        // Stores the selected ID as the KYC country in every mode. In KYC Upgrade it also sets the
        // address country and loads states, which feed sp7KYC_State.
        this.sp6.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myKyatItem myItem = (myKyatItem) sp6.getSelectedItem();
				WebServiceControl.cItem.setKYC_country(myItem.getCountryID());
				
				if(name.equals("KYC Upgrade"))
				{
					WebServiceControl.cItem.setChangeAdd_Coun(myItem.getCountryID());
					myDataAsyncTaskForCountry mydata = new myDataAsyncTaskForCountry();  			
			   		mydata.execute();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        // KYC counterpart of the state step: it records the state name and loads townships, which
        // land in sp8KYC_Tsp.
        this.sp7KYC_State.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myKyatItem myItem = (myKyatItem) sp7KYC_State.getSelectedItem();
				WebServiceControl.cItem.setKYC_state(myItem.getStateName());
				
				if(name.equals("KYC Upgrade"))
				{
					myDataAsyncTaskForState mydata = new myDataAsyncTaskForState();  			
			   		mydata.execute();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
   
        
        // Focus moves to the expiry field so that SetDateinText, which writes only into a focused
        // field, accepts the date picked in the dialog.
        imgKYC_ExDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               showDialog(DATE_DIALOG_ID);
               et13KYC_ExDate.requestFocus();
            }
        });
	}
	
	//Create Dialog Box
	private AlertDialog createDialogBoxforNull(){
			
		// Reads msgforDialog when built, so callers assign it first; the single OK button only
		// dismisses.
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK", 
	            new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	        	  dialog.dismiss();
	          }
		})
		.create();
		return mySelect;
	}
	
	/**
	 * Yes logs out through myLogOutAsyncTask when online, otherwise it shows the connection alert.
	 * No only dismisses.
	 */
	private AlertDialog createDialogBoxforBackButton(){
		
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", 
	            new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	        	  
	        	  if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
		        		WebServiceControl.showAlertDialog(Change_Pass_Address.this, false);
		        	}
		        	else{
		        		myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();  			
		        		myLogOut.execute();
		        	}
	          }
		})
		.setNegativeButton("No", 
	            new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	        	  dialog.dismiss();
	          }
		})
		.create();
		return mySelect;
	}

	/**
	 * Back never leaves directly; it asks for confirmation, and Yes logs out.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		 diaBoxBack.show();
	}
	
	////////////////////////////////////////////////////////////////////////
	//spinner adapter for KYC Upgrade ID Type
	
		public class MySpinnerId_TypeAdapter extends ArrayAdapter<String> {
			
			
		    /**
		     * Adapter for the fixed Id_Type labels; rows use sp_country_item and show
		     * Id_Type[position] directly.
		     */
		    public MySpinnerId_TypeAdapter(Context context, int textViewResourceId,
		    		String[] objects) {
		        super(context, textViewResourceId, objects);
		       
		    }
		 
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		 
		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		 
		    /**
		     * A recycled view already carries its ViewHolder as its tag, so the fresh holder is
		     * replaced and the inflate and lookup are skipped.
		     */
		    private View getCustomView(int position, View convertView, ViewGroup parent) {
		 
		    	ViewHolder holder = new ViewHolder();		 
		    	
		        View v = convertView;		 
		        if (v == null) {	        	
		        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	v = vi.inflate(R.layout.sp_country_item, null);	        	
		        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
		        	v.setTag(holder);
		        } else
		        {
		        	holder = (ViewHolder) v.getTag();
		        }
		        
		        // Loads the face from assets on every row and stores it in the activity's tf
		        // field, which ChangeFont also uses.
		        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
					tf = Typeface.createFromAsset(getAssets(),
							myKyat_LanguageSetting.DefaultFont);
				} else {
					tf = Typeface.createFromAsset(getAssets(),
							myKyat_LanguageSetting.mmFont);
				}
		        {
		        	
		        	if (holder.tvname != null) {
		        		holder.tvname.setTypeface(tf);	        		      		
		        		holder.tvname.setText(Id_Type[position]);
		        	}	   
		        }		 
		        return v;
		 
		    }		 
		}
		//////////////////////////////////////////////////////////////////////
		//spinner adapter for KYC Upgrade KYC Level
		
		private ArrayList<myKyatItem> Cobjects_KYCLevel;

		/**
		 * Constructing it points Cobjects_KYCLevel at the given list, which ChangeFont searches to
		 * preselect the stored level.
		 */
		public class MySpinnerKYCLevelAdapter extends ArrayAdapter<myKyatItem> {
			
			Context context1;
			
		    public MySpinnerKYCLevelAdapter(Context context, int textViewResourceId,
		    		ArrayList<myKyatItem> objects) {
		        super(context, textViewResourceId, objects);
		        Cobjects_KYCLevel = objects;
		        context1 = context;
		    }
		 
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		 
		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		 
		    private View getCustomView(int position, View convertView, ViewGroup parent) {
		 
		        myKyatItem item;
		    	ViewHolder holder = new ViewHolder();		 
		        // Rows are read from the activity-level list the constructor stored, by position.
		        item = Cobjects_KYCLevel.get(position);
		    	
		        View v = convertView;		 
		        if (v == null) {	        	
		        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	v = vi.inflate(R.layout.sp_country_item, null);	        	
		        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
		        	v.setTag(holder);
		        } else
		        {
		        	holder = (ViewHolder) v.getTag();
		        }
		        
		        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
					tf = Typeface.createFromAsset(getAssets(),
							myKyat_LanguageSetting.DefaultFont);
				} else {
					tf = Typeface.createFromAsset(getAssets(),
							myKyat_LanguageSetting.mmFont);
				}
		        {
		        	
		        	if (item != null && holder.tvname != null) {
		        		holder.tvname.setTypeface(tf);

		        		holder.tvname.setText(item.getKYC_LevelName());
		        	}	   
		        }		 
		        return v;
		 
		    }		 
		}
	
	
/////////////////////////////////////////////////////////////////////////
	//spinner adapter for KYC Upgrade Tsp
	
	private ArrayList<myKyatItem> Cobjects_Tsp;

	/**
	 * Stores its list in Cobjects_Tsp for ChangeAddress_CallSpinnerTsp to search; rows show each
	 * item's township name.
	 */
	public class MySpinnerTspAdapter extends ArrayAdapter<myKyatItem> {
		
		Context context1;
		
	    public MySpinnerTspAdapter(Context context, int textViewResourceId,
	    		ArrayList<myKyatItem> objects) {
	        super(context, textViewResourceId, objects);
	        Cobjects_Tsp = objects;
	        context1 = context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    private View getCustomView(int position, View convertView, ViewGroup parent) {
	 
	        myKyatItem item;
	    	ViewHolder holder = new ViewHolder();		 
	        // Position indexes the activity-level Cobjects_Tsp set by the latest construction of
	        // this adapter.
	        item = Cobjects_Tsp.get(position);
	    	
	        View v = convertView;		 
	        if (v == null) {	        	
	        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	v = vi.inflate(R.layout.sp_country_item, null);	        	
	        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
	        	v.setTag(holder);
	        } else
	        {
	        	holder = (ViewHolder) v.getTag();
	        }
	        
	        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
	        {
	        	
	        	if (item != null && holder.tvname != null) {
	        		holder.tvname.setTypeface(tf);

	        		holder.tvname.setText(item.getTspName());
	        	}	   
	        }		 
	        return v;
	 
	    }		 
	}
	
	////////////////////////////////////////////////////////////////////////
	
	private ArrayList<myKyatItem> Cobjects_State;

	/**
	 * Stores its list in Cobjects_State for ChangeAddress_CallSpinnerState to search; rows show
	 * each item's state name.
	 */
	public class MySpinnerStateAdapter extends ArrayAdapter<myKyatItem> {
		
		Context context1;
		
	    public MySpinnerStateAdapter(Context context, int textViewResourceId,
	    		ArrayList<myKyatItem> objects) {
	        super(context, textViewResourceId, objects);
	        Cobjects_State = objects;
	        context1 = context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    private View getCustomView(int position, View convertView, ViewGroup parent) {
	 
	        myKyatItem item;
	    	ViewHolder holder = new ViewHolder();		 
	        item = Cobjects_State.get(position);
	    	
	        View v = convertView;		 
	        if (v == null) {	        	
	        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	v = vi.inflate(R.layout.sp_country_item, null);	        	
	        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
	        	v.setTag(holder);
	        } else
	        {
	        	holder = (ViewHolder) v.getTag();
	        }
	        
	        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
	        {
	        	
	        	if (item != null && holder.tvname != null) {
	        		holder.tvname.setTypeface(tf);

	        		holder.tvname.setText(item.getStateName());
	        	}	   
	        }		 
	        return v;
	 
	    }		 
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	private ArrayList<myKyatItem> Cobjects_security;

	/**
	 * Stores its list in Cobjects_security for ChangeFont's preselection. Unlike the other
	 * adapters, it uses the sp_security_item layout and its sp_secu_tvSecu text view.
	 */
	public class MySpinnerSecurityAdapter extends ArrayAdapter<myKyatItem> {
		
		Context context1;
		
	    public MySpinnerSecurityAdapter(Context context, int textViewResourceId,
	    		ArrayList<myKyatItem> objects) {
	        super(context, textViewResourceId, objects);
	        Cobjects_security = objects;
	        context1 = context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    private View getCustomView(int position, View convertView, ViewGroup parent) {
	 
	        myKyatItem item;
	    	ViewHolder holder = new ViewHolder();		 
	        item = Cobjects_security.get(position);
	    	
	        View v = convertView;		 
	        if (v == null) {	        	
	        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	v = vi.inflate(R.layout.sp_security_item, null);	        	
	        	holder.tvname = (TextView) v.findViewById(R.id.sp_secu_tvSecu);	        	
	        	v.setTag(holder);
	        } else
	        {
	        	holder = (ViewHolder) v.getTag();
	        }
	        
	        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
	        {
	        	
	        	if (item != null && holder.tvname != null) {
	        		holder.tvname.setTypeface(tf);	        		      		
	        		holder.tvname.setText(item.getSecurityName());
	        	}	   
	        }		 
	        return v;
	 
	    }		 
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	private ArrayList<myKyatItem> Cobjects_lang;

	/**
	 * Stores its list in Cobjects_lang, which ChangeFont searches for English in Balance Alert
	 * mode; rows show language names.
	 */
	public class MySpinnerLangAdapter extends ArrayAdapter<myKyatItem> {
		
		Context context1;
		
	    public MySpinnerLangAdapter(Context context, int textViewResourceId,
	    		ArrayList<myKyatItem> objects) {
	        super(context, textViewResourceId, objects);
	        Cobjects_lang = objects;
	        context1 = context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    private View getCustomView(int position, View convertView, ViewGroup parent) {
	 
	        myKyatItem item;
	    	ViewHolder holder = new ViewHolder();		 
	        item = Cobjects_lang.get(position);
	    	
	        View v = convertView;		 
	        if (v == null) {	        	
	        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	v = vi.inflate(R.layout.sp_country_item, null);	        	
	        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
	        	v.setTag(holder);
	        } else
	        {
	        	holder = (ViewHolder) v.getTag();
	        }
	        
	        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
	        {
	        	
	        	if (item != null && holder.tvname != null) {
	        		holder.tvname.setTypeface(tf);

	        		holder.tvname.setText(item.getLanguageName());
	        	}	   
	        }		 
	        return v;
	 
	    }		 
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	private ArrayList<myKyatItem> Cobjects_coun;

	/**
	 * Both sp4Coun and sp6 use this type, and each construction points Cobjects_coun at the list
	 * it receives, which is WebServiceControl.cCountryList in every call here.
	 */
	public class MySpinnerCountryAdapter extends ArrayAdapter<myKyatItem> {
		
		Context context1;
		
	    public MySpinnerCountryAdapter(Context context, int textViewResourceId,
	    		ArrayList<myKyatItem> objects) {
	        super(context, textViewResourceId, objects);
	        Cobjects_coun = objects;
	        context1 = context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    private View getCustomView(int position, View convertView, ViewGroup parent) {
	 
	        myKyatItem item;
	    	ViewHolder holder = new ViewHolder();		 
	        item = Cobjects_coun.get(position);
	    	
	        View v = convertView;		 
	        if (v == null) {	        	
	        	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	v = vi.inflate(R.layout.sp_country_item, null);	        	
	        	holder.tvname = (TextView) v.findViewById(R.id.sp_coun_tvCountry);	        	
	        	v.setTag(holder);
	        } else
	        {
	        	holder = (ViewHolder) v.getTag();
	        }
	        
	        if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
	        {
	        	
	        	if (item != null && holder.tvname != null) {
	        		holder.tvname.setTypeface(tf);

	        		holder.tvname.setText(item.getCountryName());
	        	}	   
	        }		 
	        return v;
	 
	    }		 
	}
	
	/**
	 * Caches the row's label view in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		
		TextView tvname;
	}
	
	/**
	 * Sends the confirm form for the current mode. The progress dialog cannot be cancelled, and
	 * onPostExecute acts only while it is still showing. An empty error message opens
	 * Change_Pass_AddressFinish with id, page and mode; otherwise the message is shown and then
	 * cleared on the result.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

		private final ProgressDialog pdialog = new ProgressDialog(Change_Pass_Address.this);
		
    	@Override
    	protected void onPostExecute(myKyatItem result) {
    		
    	if(pdialog.isShowing()){
    		pdialog.dismiss();
        	
        	if(result.getErrorMsg().equals(""))
        	{
        		Intent i = new Intent(Change_Pass_Address.this,Change_Pass_AddressFinish.class);
    			i.putExtra("id", MenuID);
    			i.putExtra("name", nameforpage);
    			i.putExtra("subname",name);
    			 startActivity(i);
        	}
        	else
        	{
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
    	
        /**
         * Runs off the main thread and reads s1 to s14 as the confirm handler left them. Each mode
         * calls its own WebServiceControl method with the customer ID from cItem, except KYC
         * Upgrade, which passes the phone as s1.
         */
        @Override
    	protected myKyatItem doInBackground(Void... arg0) {
        	
        	if(name.equals("Change Password")){
        		return WebServiceControl.ChangePassword(getApplicationContext(),WebServiceControl.cItem.getCusID(),s1,s2);
        	}
        	else if(name.equals("Change Address"))
        	{
        		return WebServiceControl.ChangeAddress(getApplicationContext(),WebServiceControl.cItem.getCusID()
        				,s1,s2,s3,s4,s5,s6,s7,s8);
        	}	
        	else if(name.equals("Change Security Question & Answer"))
        	{
        		return WebServiceControl.ChangeSecurity(getApplicationContext(),WebServiceControl.cItem.getCusID()
        				,s1,s2);
        	}
        	else if(name.equals("Balance Alert"))
        	{
        		// The mobile (s3) is passed before the email (s2), unlike their field order. The
        		// last three are the form's "Only Transaction" box, language and country.
        		return WebServiceControl.BalanceAlert(getApplicationContext(),WebServiceControl.cItem.getCusID()
    					,s1,s3,s2,s4,s5,s6);
        	}
        	else if(name.equals("KYC Upgrade"))
        	{
        		return WebServiceControl.UpgradeKYC(getApplicationContext(),
        				s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14);
        	}
        	
        	else
        	{
        		return null;
        	}
    	}
    }
	
	/**
	 * Loads what a mode needs before the form appears. onPostExecute checks the error held in
	 * cItem rather than the returned list, and the spinners read WebServiceControl's lists
	 * directly.
	 */
	private class myDataAsyncTask extends AsyncTask<Void, Void, ArrayList<myKyatItem>>{

		private final ProgressDialog pdialog = new ProgressDialog(Change_Pass_Address.this);
		
    	@Override
    	protected void onPostExecute(ArrayList<myKyatItem> result) {
    		
    	if(pdialog.isShowing()){
    		pdialog.dismiss();
        	
        	// On success, ChangeFont lays out and fills the form before it is shown; on failure
        	// the form stays hidden and only the error dialog appears.
        	if(WebServiceControl.cItem.getErrorMsg().equals(""))
        	{
        		ChangeFont();
        		MainLinear.setVisibility(View.VISIBLE);
        	}
        	else{
        		msgforDialog = WebServiceControl.cItem.getErrorMsg();
   				AlertDialog diaBox = createDialogBoxforNull();
   				diaBox.show();
        	}
        }
        	// Starts the notification count fetch after every load, whether the load succeeded or
        	// not.
        	new myGetNotiAsyncTask().execute();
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
    	protected ArrayList<myKyatItem> doInBackground(Void... arg0) {
        	
        	// Each mode fetches its prefill data and lists. Change Password fetches nothing and
        	// returns null, so its form shows as long as cItem holds no error.
        	if(name.equals("Change Address"))
        	{
        		WebServiceControl.SelectAddressData(getApplicationContext(),
        				WebServiceControl.cItem.getCusID());
        		return WebServiceControl.GetCountry();
        	}
        	else if(name.equals("Change Security Question & Answer"))
        	{
        		// Security data is looked up by the customer phone, while address data uses the
        		// customer ID.
        		WebServiceControl.SelectSecurityData(getApplicationContext(),
        				WebServiceControl.cItem.getCusPh());
        		return WebServiceControl.GetSecurity();
        	}
        	else if(name.equals("Balance Alert"))
        	{
        		WebServiceControl.GetLanguage();
        		return WebServiceControl.GetCountry();
        	}
        	else if(name.equals("KYC Upgrade"))
        	{
        		WebServiceControl.GetCountry();
        		return WebServiceControl.GetKYCLevel();
        	}
        	else
        	{
        		return null;
        	}
    	}
    }
	
	/**
	 * Started by a country selection. It calls GetState and, on success, refills the state spinner
	 * via ChangeAddress_CallSpinnerState, whose selection then starts myDataAsyncTaskForState.
	 */
	private class myDataAsyncTaskForCountry extends AsyncTask<Void, Void, ArrayList<myKyatItem>>{

		private final ProgressDialog pdialog = new ProgressDialog(Change_Pass_Address.this);
		
    	@Override
    	protected void onPostExecute(ArrayList<myKyatItem> result) {
    		
    	if(pdialog.isShowing()){
    		pdialog.dismiss();
        	
        	if(WebServiceControl.cItem.getErrorMsg().equals(""))
        	{
        		ChangeAddress_CallSpinnerState();
        		MainLinear.setVisibility(View.VISIBLE);
        	}
        	else{
        		msgforDialog = WebServiceControl.cItem.getErrorMsg();
   				AlertDialog diaBox = createDialogBoxforNull();
   				diaBox.show();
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
    	protected ArrayList<myKyatItem> doInBackground(Void... arg0) {
        	

        	return WebServiceControl.GetState(getApplicationContext());

    	}
    }
	
	/**
	 * Started by a state selection. It calls GetTsp with the mode name and, on success, refills
	 * the township spinner via ChangeAddress_CallSpinnerTsp.
	 */
	private class myDataAsyncTaskForState extends AsyncTask<Void, Void, ArrayList<myKyatItem>>{

		private final ProgressDialog pdialog = new ProgressDialog(Change_Pass_Address.this);
		
    	@Override
    	protected void onPostExecute(ArrayList<myKyatItem> result) {
    		
    	if(pdialog.isShowing()){
    		pdialog.dismiss();
        	
        	if(WebServiceControl.cItem.getErrorMsg().equals(""))
        	{
        		ChangeAddress_CallSpinnerTsp();
        		MainLinear.setVisibility(View.VISIBLE);
        	}
        	else{
        		msgforDialog = WebServiceControl.cItem.getErrorMsg();
   				AlertDialog diaBox = createDialogBoxforNull();
   				diaBox.show();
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
    	protected ArrayList<myKyatItem> doInBackground(Void... arg0) {
        	

        	return WebServiceControl.GetTsp(getApplicationContext(),name);

    	}
    }
	
	/**
	 * Has no progress dialog. On success it adds the badge and bell listener through
	 * Call_Notification; otherwise it shows the returned error.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

    	@Override
    	protected void onPostExecute(myKyatItem result) {
    		
        	if(result.getErrorMsg().equals(""))
        	{
        		Call_Notification();
        	}
        	else{
        		msgforDialog = result.getErrorMsg();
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
        	
        	// The count is requested by the customer phone held in cItem.
        	return WebServiceControl.GetCountNotifi(getApplicationContext(),WebServiceControl.cItem.getCusPh());
    	}
    }
	
	/**
	 * Like the other tasks, it acts only while its dialog is showing. On success it opens Home; on
	 * error it shows the message and stays on this screen.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

		private final ProgressDialog pdialog = new ProgressDialog(Change_Pass_Address.this);
		
    	@Override
    	protected void onPostExecute(myKyatItem result) {
    		
    	if(pdialog.isShowing()){
    		pdialog.dismiss();
        	
        	if(result.getErrorMsg().equals(""))
        	{
        		Intent i = new Intent(Change_Pass_Address.this,Home.class);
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
