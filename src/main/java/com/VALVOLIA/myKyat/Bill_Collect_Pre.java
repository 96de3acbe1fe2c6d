/*
 * Collects the inputs for a bill payment (township, customer reference, bill reference and, for
 * some bill types, an amount) and sends them to a pre-authorisation web call before moving to the
 * next bill screen. onCreate reads the "id" and "name" extras and clears the stored township. It
 * binds the views, chooses the township lists from the bill menu ID held in myKyatItem.mItem, then
 * runs ChangeFont and CatchEvent. The township comes from a searchable dialog whose row taps write
 * the name into etTsp and the ID into mItem. Continue copies the fields into mItem and runs
 * myAsyncTask, which calls WebServiceControl.PayBillYangonPreauthorisation. An empty error message
 * opens Bill_Collect_Continue; any other message is shown in a dialog.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class Bill_Collect_Pre extends Activity {
	
	//Current View
	ImageView imgNameLogo,imgTsp,imgNoti,imgSpinnerCur;
	ImageButton imgbMenuPopup;
	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName,tvTsp,tvCusRef,tvBillRef,tvMsg,tvAmt,tvSpinnerCur;
	EditText etTsp,etCusRef,etBillRef,etAmt,etMsg;
	Button bBack,bCon;
	String nameforpage;
	Spinner spCurrency;
	LinearLayout linearBillRef,linearAmtData;
	/**
	 * Single currency entry; MySpinnerAdapter reads it by position, and Continue stores whichever
	 * entry is selected.
	 */
	String [] Currency = {"Ks"};
	Typeface tf, tfLight;
	/**
	 * Taken from the "id" extra and passed on again as "id" to every screen this activity starts.
	 */
	int MenuID;
	Intent i;
	/**
	 * Shared text read by createDialogBoxforNull when it builds a dialog, so callers set it first.
	 */
	String msgforDialog;
	Bundle extras; //to get MenuID
	/**
	 * Used for amounts that contain a decimal separator; afterTextChanged changes its fraction
	 * settings in place on this one instance.
	 */
	DecimalFormat comdeci = new DecimalFormat("#,###.##");
	/**
	 * Used for whole amounts: grouping only, no fraction, e.g. 1234567 becomes "1,234,567".
	 */
	DecimalFormat com_2 = new DecimalFormat("#,###");
	/**
	 * Set by onTextChanged and read by afterTextChanged, which runs after it for the same edit.
	 */
	boolean hasFractionalPart=false;
	
	//popup view
	TextView tvTspPage;
	EditText etSearchTspt;
	ListView lvTspList;
	/**
	 * Loop bound for the search filter; reset from listItem_ID's size before and after each filter
	 * pass.
	 */
	int Count_tsp;
	Dialog dialog;
	Button bDialog_Cancel;
	int textlength;
	/**
	 * Names currently shown in the township dialog; index i matches listItem_ID index i.
	 */
	ArrayList<String> listItem = new ArrayList<String>();
	ArrayList<String> listItem_ID = new ArrayList<String>();
	/**
	 * Scratch buffers the search fills with matches before they are copied into listItem and
	 * listItem_ID.
	 */
	ArrayList<String> array_list = new ArrayList<String>();
	ArrayList<String> array_list_ID= new ArrayList<String>();
	
	//custom adapter
	TownshipAdapter township_adapter;
	
	/**
	 * The three electric arrays are parallel: index i in the English, Myanmar and ID arrays refers
	 * to the same township. They include entries such as Htan Ta Pin, Lanmadaw and Latha that the
	 * default lists lack.
	 */
	String [] Tsp_forYGN_Electic = {
			"Ahlone"						,"Bahan"						,"Botahtaung"					,
			"Dagon"							,"Dagon Seikkan"				,"Dala"							,
			"Dawbon"						,"East Dagon"					,"Hlaing"						,
			"Hlaing Thar Yar"				,"Hlegu"						,"Hmawbi"						,
			"Htan Ta Pin"					,"Insein"						,"Kamaryut"						,
			"Kyauktada"						,"Kyauktan"						,"Kyi Myin Daing"				,
			"Lanmadaw"						,"Latha"						,"Mayangone"					,
			"Mingalar Taung Nyunt"			,"Myaungtagar"					,"North Dagon"					,
			"North Okkala"					,"Papedan"						,"Pazundaung"					,
			"Sanchaung"						,"Seikkan"						,"Shwe Pyi Thar"				,
			"Shwepaunkkan"					,"South Dagon"					,"South Okkala"					,
			"Taik Kyi"						,"Tamwe"						,"Thaketa"						,
			"Thanlyin"						,"Thingangyun"					,"Thongwa"						,	
			"Yankin"
		};

	String [] Tsp_forYGN_Electic_MM = {
			"\u1021\u101c\u1036\u102f"																	,
			"\u1017\u101f\u1014\u1039\u1038"															,
			"\u1017\u102d\u102f\u101c\u1039\u1010\u1005\u1039\u1031\u1011\u102c\u1004\u1039"			,
			"\u1012\u1002\u1036\u102f"																	,
			"\u1012\u1002\u1036\u102f\u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038"					,
			"\u1012\u101c"																				,
			"\u1031\u1012\u102b\u1015\u1036\u102f"														,
			"\u1021\u1031\u101b\u103d\u1095\u1012\u1002\u1036\u102f"									,
			"\u101c\u102d\u103d\u1033\u1004\u1039"														,
			"\u101c\u102d\u103d\u1033\u1004\u1039\u101e\u102c\u101a\u102c"								,
			"\u101c\u103d\u100a\u1039\u1038\u1000\u1030\u1038"											,
			"\u1031\u1019\u103d\u102c\u1039\u1018\u102e"												,
			"\u1011\u1014\u1039\u1038\u1010\u1015\u1004\u1039"											,
			"\u1021\u1004\u1039\u1038\u1005\u102d\u1014\u1039"											,
			"\u1000\u1019\u102c\u101b\u103c\u1010\u1039"												,
			"\u1031\u1000\u103a\u102c\u1000\u1039\u1010\u1036\u1010\u102c\u1038"						,
			"\u1031\u1000\u103a\u102c\u1000\u1039\u1010\u1014\u1039\u1038"								,
			"\u107e\u1000\u100a\u1037\u1039\u103b\u1019\u1004\u1039\u1010\u102d\u102f\u1004\u1039"		,
			"\u101c\u1019\u1039\u1038\u1019\u1031\u1010\u102c\u1039"									,
			"\u101c\u101e\u102c"																		,
			"\u1019\u101b\u1019\u1039\u1038\u1000\u102f\u1014\u1039\u1038"								,
			"\u1019\u1002\u1064\u101c\u102c\u1031\u1010\u102c\u1004\u1039\u100a\u108a\u1014\u1039\u1094",
			"\u1031\u103b\u1019\u102c\u1004\u1039\u1038\u1010\u1000\u102c"								,
			"\u1031\u103b\u1019\u102c\u1000\u1039\u1012\u1002\u1036\u102f"								,
			"\u1031\u103b\u1019\u102c\u1000\u1039\u1025\u1000\u1060\u101c\u102c"						,
			"\u1015\u1014\u1039\u1038\u1015\u1032\u1010\u1014\u1039\u1038"								,
			"\u1015\u102f\u1007\u103c\u1014\u1039\u1031\u1010\u102c\u1004\u1039"						,
			"\u1005\u1019\u1039\u1038\u1031\u1001\u103a\u102c\u1004\u1039\u1038"						,
			"\u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038"											,
			"\u1031\u101b\u108a\u103b\u1015\u100a\u1039\u101e\u102c"									,
			"\u1031\u101b\u108a\u1031\u1015\u102b\u1000\u1039\u1000\u1036"								,
			"\u1031\u1010\u102c\u1004\u1039\u1012\u1002\u1036\u102f"									,
			"\u1031\u1010\u102c\u1004\u1039\u1025\u1000\u1060\u101c\u102c"								,
			"\u1010\u102d\u102f\u1000\u1039\u107e\u1000\u102e\u1038"									,
			"\u1010\u102c\u1031\u1019\u103c"															,
			"\u101e\u102c\u1031\u1000\u1010"															,
			"\u101e\u1014\u1039\u101c\u103a\u1004\u1039"												,
			"\u101e\u1000\u1064\u1014\u1039\u1038\u1000\u103c\u103a\u1014\u1039\u1038"					,
			"\u101e\u1036\u102f\u1038\u1001\u103c"														,
			"\u101b\u1014\u1039\u1000\u1004\u1039\u1038"
		};
	
	String [] Tsp_forYGN_Electic_ID = {
			"AHLONE"						,"BAHAN"						,"BOTAHTAUNG"					,
			"DAGON"							,"DAGONSEIKKAN"					,"DALA"							,
			"DAWBON"						,"DAGONEAST"					,"HLAING"						,
			"HLAINGTHARYAR"					,"HLEGU"						,"HMAWBI"						,
			"HTANTAPIN"						,"INSEIN"						,"KAMARYUT"						,
			"KYAUKTADAR"					,"KYAUKTAN"						,"KYIMYINTDIME"					,
			"LANMADAW"						,"LATHA"						,"MAYANGONE"					,
			"MINGALARTAUNGNYUT"				,"MYAUNGTAKAR"					,"DAGONNORTH"					,
			"NORTHOKKALA"					,"PAPETDAN"						,"PUZUNTAUNG"					,
			"SANCHAUNG"						,"SEIKKAN"						,"SHWEPYITHAR"					,
			"SHWEPAUKKAN"					,"DAGONSOUTH"					,"SOUTHOKKALA"					,
			"THEIKGYI"						,"TAMWE"						,"THAKETA"						,
			"THANLYIN"						,"THINGANGKUUN"					,"THONGWA"						,
			"YANKIN"
		};
	
	/**
	 * Default township lists, again parallel by index across Tsp, Tsp_MM and Tsp_ID. The fields
	 * are not final because onCreate swaps in the electric arrays for that bill menu.
	 */
	String [] Tsp = {
			"Ahlone"						,"Bahan"						,"Botahtaung"					,
			"Dagon"							,"Dagon Seikkan"				,"Dala"							,
			"Dawbon"						,"East Dagon"					,"Hlaing"						,
			"Hlaing Thar Yar"				,"Hlegu"						,"Hmawbi"						,
			"Insein"						,"Kamaryut"						,"Kyauktan"						,
			"Kyi Myin Daing"				,"Mayangone"					,"Mingalar Taung Nyunt"			,
			"Myaungtagar"					,"North Dagon"					,"North Okkala"					,
			"Pazundaung"					,"Sanchaung"					,"Seikkan"						,
			"Shwe Pyi Thar"					,"Shwepaunkkan"					,"South Dagon"					,
			"South Okkala"					,"Taik Kyi"						,"Tamwe"						,
			"Thaketa"						,"Thanlyin"						,"Thingangyun"					,
			"Thongwa"						,"Yankin"
	
		};
	
	String [] Tsp_MM = {
			"\u1021\u101c\u1036\u102f"																	,
			"\u1017\u101f\u1014\u1039\u1038"															,
			"\u1017\u102d\u102f\u101c\u1039\u1010\u1005\u1039\u1031\u1011\u102c\u1004\u1039"			,
			"\u1012\u1002\u1036\u102f"																	,
			"\u1012\u1002\u1036\u102f\u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038"					,
			"\u1012\u101c"																				,
			"\u1031\u1012\u102b\u1015\u1036\u102f"														,
			"\u1021\u1031\u101b\u103d\u1095\u1012\u1002\u1036\u102f"									,
			"\u101c\u102d\u103d\u1033\u1004\u1039"														,
			"\u101c\u102d\u103d\u1033\u1004\u1039\u101e\u102c\u101a\u102c"								,
			"\u101c\u103d\u100a\u1039\u1038\u1000\u1030\u1038"											,
			"\u1031\u1019\u103d\u102c\u1039\u1018\u102e"												,
			"\u1021\u1004\u1039\u1038\u1005\u102d\u1014\u1039"											,
			"\u1000\u1019\u102c\u101b\u103c\u1010\u1039"												,
			"\u1031\u1000\u103a\u102c\u1000\u1039\u1010\u1014\u1039\u1038"								,
			"\u107e\u1000\u100a\u1039\u1037\u103b\u1019\u1004\u1039\u1010\u102d\u102f\u1004\u1039"		,
			"\u1019\u101b\u1019\u1039\u1038\u1000\u102f\u1014\u1039\u1038"								,
			"\u1019\u1002\u1064\u101c\u102c\u1031\u1010\u102c\u1004\u1039\u100a\u108a\u1014\u1039\u1094",
			"\u1031\u103b\u1019\u102c\u1004\u1039\u1038\u1010\u1000\u102c"								,
			"\u1031\u103b\u1019\u102c\u1000\u1039\u1012\u1002\u1036\u102f"								,
			"\u1031\u103b\u1019\u102c\u1000\u1039\u1025\u1000\u1060\u101c\u102c"						,
			"\u1015\u102f\u1007\u103c\u1014\u1039\u1031\u1010\u102c\u1004\u1039"						,
			"\u1005\u1019\u1039\u1038\u1031\u1001\u103a\u102c\u1004\u1039\u1038"						,
			"\u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038"											,
			"\u1031\u101b\u108a\u103b\u1015\u100a\u1039\u101e\u102c"									,
			"\u1031\u101b\u108a\u1031\u1015\u102b\u1000\u1039\u1000\u1036"								,
			"\u1031\u1010\u102c\u1004\u1039\u1012\u1002\u1036\u102f"									,
			"\u1031\u1010\u102c\u1004\u1039\u1025\u1000\u1060\u101c\u102c"								,
			"\u1010\u102d\u102f\u1000\u1039\u107e\u1000\u102e\u1038"									,
			"\u1010\u102c\u1031\u1019\u103c"															,
			"\u101e\u102c\u1031\u1000\u1010"															,
			"\u101e\u1014\u1039\u101c\u103a\u1004\u1039"												,
			"\u101e\u1000\u1064\u1014\u1039\u1038\u1000\u103c\u103a\u1014\u1039\u1038"					,
			"\u101e\u1036\u102f\u1038\u1001\u103c"														,
			"\u101b\u1014\u1039\u1000\u1004\u1039\u1038"
	
		};
	
	String [] Tsp_ID = {
			"AHLONE"					,"BAHAN"					,"BOTAHTAUNG"					,
			"DAGON"						,"DAGONSEIKKAN"				,"DALA"							,
			"DAWBON"					,"DAGONEAST"				,"HLAING"						,
			"HLAINGTHARYAR"				,"HLEGU"					,"HMAWBI"						,
			"INSEIN"					,"KAMARYUT"					,"KYAUKTAN"						,
			"KYIMYINTDIME"				,"MAYANGONE"				,"MINGALARTAUNGNYUT"			,
			"MYAUNGTAKAR"				,"DAGONNORTH"				,"NORTHOKKALA"					,
			"PUZUNTAUNG"				,"SANCHAUNG"				,"SEIKKAN"						,
			"SHWEPYITHAR"				,"SHWEPAUKKAN"				,"DAGONSOUTH"					,
			"SOUTHOKKALA"				,"THEIKGYI"					,"TAMWE"						,
			"THAKETA"					,"THANLYIN"					,"THINGANGKUUN"					,
			"THONGWA"					,"YANKIN"
	
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_money);
		
		// The launching intent must carry extras with "id" and "name"; getExtras gives null when
		// there are none, and the next line would then throw.
		extras = getIntent().getExtras(); //get MenuID and page name
		MenuID=extras.getInt("id");
		nameforpage=extras.getString("name");
		
		// Clears the township name and ID so a selection made on an earlier visit is not reused;
		// the ID is set again only by a tap in the township dialog.
		myKyatItem.mItem.setBillTsp("");
		myKyatItem.mItem.setBillTsp_ID("");
		
		// Must run before the branch below, which hides linearAmtData and tvAmt, and before
		// ChangeFont, which uses every bound view.
		RegisterID();
		
		// Three cases: the electric menu gets the electric township lists and keeps the amount
		// row; MPT keeps the default lists and the amount row; any other menu keeps the default
		// lists with the amount row hidden.
		if(myKyatItem.mItem.getBillMenuName_ID().equals(Bill_Collect.Bill_Menu_Ygn_Electric_ID)){
			Tsp=Tsp_forYGN_Electic;
			Tsp_MM=Tsp_forYGN_Electic_MM;
			Tsp_ID=Tsp_forYGN_Electic_ID;
		}else if(!myKyatItem.mItem.getBillMenuName_ID().equals(Bill_Collect.Bill_Menu_Ygn_MPT_ID)){
			linearAmtData.setVisibility(View.GONE);//to hide linearlayout which contaning amount and Currecy
			tvAmt.setVisibility(View.GONE);//to hide amt textView
		}
		
		ChangeFont();
		CatchEvent();

	}

	private void RegisterID(){
		
		tvWel=(TextView)findViewById(R.id.send_money_tvWelcome);
		tvWelname=(TextView)findViewById(R.id.send_money_tvWelName);
		tvSVABal=(TextView)findViewById(R.id.send_money_tvSVABalance);
		tvSVA=(TextView)findViewById(R.id.send_money_tvSVA);
		tvName=(TextView)findViewById(R.id.send_money_tvName);
		tvTsp=(TextView)findViewById(R.id.send_money_tvReci);
		tvCusRef=(TextView)findViewById(R.id.send_money_tvPh);
		tvBillRef=(TextView)findViewById(R.id.send_money_tvProdRef);
		tvAmt=(TextView)findViewById(R.id.send_money_tvAmount);
		tvMsg=(TextView)findViewById(R.id.send_money_tvMsg);
		
		etTsp=(EditText)findViewById(R.id.send_money_etReciName);
		etCusRef=(EditText)findViewById(R.id.send_money_etPh);
		etBillRef=(EditText)findViewById(R.id.send_money_etProdRef);
		etAmt=(EditText)findViewById(R.id.send_money_etAmount);
		etMsg=(EditText)findViewById(R.id.send_money_etMsg);
		
		imgNameLogo=(ImageView)findViewById(R.id.send_money_imgNameLogo);
		imgNoti=(ImageView)findViewById(R.id.send_money_imgNoti);
		imgTsp=(ImageView)findViewById(R.id.send_money_imgReci);
		imgbMenuPopup=(ImageButton)findViewById(R.id.send_money_imgbMenuPopup);
		
		linearBillRef=(LinearLayout)findViewById(R.id.send_money_linearetProdRef);
		linearAmtData=(LinearLayout)findViewById(R.id.send_money_linearAmtData);
		
		bBack=(Button)findViewById(R.id.send_money_bBack);
		bCon=(Button)findViewById(R.id.send_money_bSend);
		
		spCurrency=(Spinner)findViewById(R.id.send_money_spCur);
			
	}
	
	/**
	 * Does more than fonts: it sets the spinner adapter, field visibility, label text, images and
	 * typefaces.
	 */
	private void ChangeFont(){
		
		spCurrency.setAdapter(new MySpinnerAdapter(this, R.layout.spinner_item, Currency));
		
		linearBillRef.setVisibility(View.VISIBLE);
		tvBillRef.setVisibility(View.VISIBLE);
		// The shared send_money layout has a message field that this screen does not use, so its
		// label and input are hidden.
		tvMsg.setVisibility(View.GONE);
		etMsg.setVisibility(View.GONE);
		
		//setText
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance string from cItem is parsed with Double.valueOf, so a non-numeric balance
		// throws NumberFormatException here.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))
				+ " " + WebServiceControl.cItem.getCurrency());
		
		tvName.setText(myKyatItem.mItem.getBillMenuName());
		tvTsp.setText("Township");
		tvBillRef.setText("Bill Reference Number");
		// For any menu other than electric or MPT, the customer reference label keeps the layout's
		// own text.
		if(myKyatItem.mItem.getBillMenuName_ID().equals(Bill_Collect.Bill_Menu_Ygn_Electric_ID))
			tvCusRef.setText("CNP/Barcode Number");
		else if(myKyatItem.mItem.getBillMenuName_ID().equals(Bill_Collect.Bill_Menu_Ygn_MPT_ID))
			tvCusRef.setText("Telephone Number");
		
		tvAmt.setText("Amount");
		bBack.setText("Back");
		bCon.setText("Continue");
		
		//setImage
		imgNameLogo.setImageResource(R.drawable.billcollector_w);
		imgTsp.setImageResource(R.drawable.viewmap);
		
		//setFont
		//set Font by language
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}else{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			// Only the regular face changes with language; the light face is the default light
			// font in both branches.
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		tvTsp.setTypeface(tf);
		tvCusRef.setTypeface(tf);
		tvBillRef.setTypeface(tf);
		tvAmt.setTypeface(tf);
		bBack.setTypeface(tf);
		bCon.setTypeface(tf);
		
	}
	
	/**
	 * Builds a fresh adapter over the current listItem and listItem_ID objects. Because the
	 * adapter keeps those list objects, reassigning the fields later has no effect on the list
	 * view until this runs again.
	 */
	private void callList(){
		township_adapter=new TownshipAdapter(Bill_Collect_Pre.this,listItem,listItem_ID);
		lvTspList.setAdapter(township_adapter);
		lvTspList.setTextFilterEnabled(true);
		
	}
	
	private void CatchEvent(){
		
		imgbMenuPopup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//create PopupMenu
				PopupMenu popup = new PopupMenu(Bill_Collect_Pre.this, imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				
				//force the popup menu to show its icons
				try {
					// Looks through PopupMenu's declared fields for one named "mPopup" and calls
					// setForceShowIcon(true) on it through reflection. Any failure is caught and
					// printed, and the menu is then shown without forced icons.
					Field[] fields=  popup.getClass().getDeclaredFields();
					for(Field field : fields){
						 if("mPopup".equals(field.getName())){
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
				
				//event for popup menu
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
           
					 @Override
                 public boolean onMenuItemClick(MenuItem item){
                 	
                 	// Every navigation case forwards MenuID. Sign out logs out only when a
                 	// connection exists and otherwise shows the connection alert. The listener
                 	// returns true for every item, including unmatched ones.
                 	switch(item.getItemId()){
                 	case R.id.popup_Home :
                 		Intent i=new Intent(Bill_Collect_Pre.this,CusMenu.class);
     					i.putExtra("id", MenuID);
     					startActivity(i);
                 		break;
                 	case R.id.popup_About:
                 		Intent ia = new Intent (Bill_Collect_Pre.this, AboutUs.class);
                 		ia.putExtra("id", MenuID);
                 		ia.putExtra("name", "About");
     					startActivity(ia);
                 		break;
                 	case R.id.popup_TermsOf:
                 		Intent it = new Intent(Bill_Collect_Pre.this, AboutUs.class);
                 		it.putExtra("id", MenuID);
                 		it.putExtra("name", "Term");
     					startActivity(it);                 		
                 		break;
                 	case R.id.popup_selfcare:
                 		Intent isc = new Intent (Bill_Collect_Pre.this, SelfCareMenu.class);
                 		isc.putExtra("id", MenuID);
                 		isc.putExtra("name", "Self Care");
                 		startActivity(isc);
                 		break;
                 	case R.id.popup_SignOut:
                 		
                 		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
            				
            				WebServiceControl.showAlertDialog(Bill_Collect_Pre.this, false);
            				
            			}
            			else{
            				myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
            				myLogOut.execute();
            			}
                 		
                 		break;
                 	}
                 	
					return true;
                 }
            		
          });
				
				popup.show();
				
			}
		});
		
		bBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Going back to Bill_Collect happens only while connected; offline, only the alert
				// is shown.
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(Bill_Collect_Pre.this, false);
				}
				else{
					Intent i = new Intent(Bill_Collect_Pre.this, Bill_Collect.class);
	        		i.putExtra("id", MenuID);
	        		i.putExtra("name", nameforpage);
	        		startActivity(i);
				}
			}
		});
		
		
		//format the amount with grouping separators while typing
		etAmt.addTextChangedListener(new TextWatcher() {	

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The separator comes from comdeci's locale symbols, so the check follows the
				// device's decimal character rather than a fixed dot.
				if(s.toString().contains(String.valueOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator()))){
					hasFractionalPart = true;
				}
				else{
					hasFractionalPart = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// setText below would fire this watcher again and recurse, so the watcher is
				// detached first and re-attached at the end.
				etAmt.removeTextChangedListener(this);
                try {
                	try{
                		int inilen, endlen;
                        inilen=etAmt.getText().length();
                        
                        // Grouping separators are stripped before parsing, so "1,2345" becomes
                        // "12345", parses to 12345, and com_2 shows it as "12,345".
                        String v = s.toString().replace(String.valueOf(comdeci.getDecimalFormatSymbols().getGroupingSeparator()), "");
                        Number n = comdeci.parse(v);
                        int cp = etAmt.getSelectionStart();
                        if(hasFractionalPart){
                        	// The separator and the decimals typed so far (at most two) stay, so "12." and "12.0" can be typed on
                        	comdeci.setDecimalSeparatorAlwaysShown(true);
                        	// Minimum fraction digits equal the digits typed after the separator,
                        	// capped at two. For "12.3": length 4, separator index 2, so 4-1-2=1
                        	// and the text stays "12.3". For "12.": 0 digits, and the always-shown
                        	// separator keeps "12.".
                        	comdeci.setMinimumFractionDigits(Math.min(2, v.length() - 1 - v.indexOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator())));
                        	etAmt.setText(comdeci.format(n));
                        }
                        else{
                        	etAmt.setText(com_2.format(n));
                        }
                        endlen=etAmt.getText().length();
                        // The cursor moves by the length change. Typing the fourth digit in "123"
                        // gives "1234" with the cursor at 4; formatting gives "1,234" (length 5),
                        // so sel = 4 + (5-4) = 5, the end.
                        int sel = (cp + (endlen - inilen));
                        if (sel > 0 && sel <= etAmt.getText().length()) {
                        	etAmt.setSelection(sel);
                        } else {
                        	// Fallback when sel is out of range: the cursor goes to the start (0 or
                        	// less) or to the end (past the end).
                        	etAmt.setSelection(sel > 0 ? etAmt.getText().length() : 0);
                        }
                	}catch (NumberFormatException nfe) {
             
                	}
                }catch (android.net.ParseException e) {
                }catch (java.text.ParseException e) {
					// parse throws java.text.ParseException on text it cannot read, such as an
					// empty field after deleting every digit; the trace is printed and the text is
					// left as typed.
					e.printStackTrace();
				}
                etAmt.addTextChangedListener(this);
			}
		});		
		
		// Each tap builds a new Dialog and stores it in the dialog field. Row taps in
		// TownshipAdapter and the cancel button dismiss whatever that field holds.
		imgTsp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog = new Dialog(Bill_Collect_Pre.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.contactslist);
				dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);
				
				tvTspPage=(TextView)dialog.findViewById(R.id.contactslist_tvMainName);
				etSearchTspt=(EditText)dialog.findViewById(R.id.contactslist_etSearch);
				lvTspList=(ListView)dialog.findViewById(R.id.contactslist_list);
				bDialog_Cancel=(Button)dialog.findViewById(R.id.contactslist_bCancel);
				
				// Counts come from Tsp_ID, which was replaced in onCreate for the electric menu,
				// so the count matches the lists in use.
				Count_tsp=Tsp_ID.length;//to check count tsp_ID
				
				if(myKyat_LanguageSetting.MyLanguage.equals("English")){
					tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
					etSearchTspt.setHint("Search");
					tvTspPage.setText("Township");
					// Display names follow the language setting, while IDs below always come from
					// Tsp_ID; both arrays share the same order, so index i stays matched.
					listItem = new ArrayList<String>(Arrays.asList(Tsp));//listItem to use for custom adapter
				}
				else{
					tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
					etSearchTspt.setHint("\u101b\u103d\u102c\u101b\u1014\u1039");
					tvTspPage.setText("\u103b\u1019\u102d\u1033\u1095\u1014\u101a\u1039");
					listItem = new ArrayList<String>(Arrays.asList(Tsp_MM));
				}
				
				listItem_ID = new ArrayList<String>(Arrays.asList(Tsp_ID));
				
				tvTspPage.setTypeface(tf);
				etSearchTspt.setTypeface(tf);
				
				callList();
				
				dialog.show();
				
				bDialog_Cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
					}
				});
				
				
				// Each keystroke rebuilds the full lists from the arrays, then keeps the rows
				// whose lower-cased name contains the trimmed, lower-cased query. The name and its
				// ID are kept at the same index. For example, "okk" keeps North Okkala and South
				// Okkala.
				etSearchTspt.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
						
						if(myKyat_LanguageSetting.MyLanguage.equals("English"))
							listItem = new ArrayList<String>(Arrays.asList(Tsp));
						else 
							listItem = new ArrayList<String>(Arrays.asList(Tsp_MM));
						
						listItem_ID = new ArrayList<String>(Arrays.asList(Tsp_ID));
						
						Count_tsp=listItem_ID.size();
						
						textlength=0;
						textlength = etSearchTspt.getText().length();
						if(textlength >0 ){
							
							array_list.clear();
							array_list_ID.clear();
							
							for (int i = 0; i < Count_tsp; i++) {
								
								// The length test uses the untrimmed query length, so names
								// shorter than the typed text, spaces included, are skipped before
								// the substring test.
								if (textlength <= listItem.get(i).length()) {
									
									if (listItem.get(i).toLowerCase().contains(etSearchTspt.getText().toString().toLowerCase().trim())) {
										
										array_list.add(listItem.get(i));
										array_list_ID.add(listItem_ID.get(i));
									}
								}
							}
							
							// Replaces the contents of the freshly built lists with the matches,
							// so callList shows only the filtered rows.
							listItem.clear();
							listItem_ID.clear();
							
							listItem.addAll(array_list);
							listItem_ID.addAll(array_list_ID);
							
							callList();
							
						}else{
							
							// An empty query shows the full lists rebuilt at the top of this
							// method.
							callList();
						}
						Count_tsp=listItem_ID.size();
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});
				
			}
		});
		
		bCon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//save input in myKyatItem
				myKyatItem.mItem.setBillTsp(etTsp.getText().toString());
				myKyatItem.mItem.setBill_billRef(etBillRef.getText().toString());
				myKyatItem.mItem.setBill_cusRef(etCusRef.getText().toString());
				// Commas are removed before storing, so "1,234.5" is saved as "1234.5" for the web
				// call.
				myKyatItem.mItem.setAmt(etAmt.getText().toString().replace(",", ""));
				
				// Checks run in order: township name present, then connectivity, then the request.
				// Only when both pass are the spinner values stored and the task started.
				if(myKyatItem.mItem.getBillTsp().equals("")){
					msgforDialog = "Choose township from township list";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				//internet Checking
				else if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(Bill_Collect_Pre.this, false);
				}
				else{
					myKyatItem.mItem.setSpinnerCurrency(spCurrency.getSelectedItem().toString());//to get currency name
					myKyatItem.mItem.setCurPos(spCurrency.getSelectedItemPosition());//to get selected position
					myAsyncTask myRequest = new myAsyncTask();
					myRequest.execute();
				}
			}
		});
		
	}
	
	/**
	 * Shows msgforDialog as it is when the builder runs, with one OK button that only dismisses.
	 */
	private AlertDialog createDialogBoxforNull(){
		
		AlertDialog mySelect= new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		
		return mySelect;
	}
	
	/**
	 * Exit confirmation: Yes logs out when connected and otherwise shows the connection alert; No
	 * dismisses.
	 */
	private AlertDialog createDialogBoxforBackButton(){
		
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(Bill_Collect_Pre.this, false);
				}else{
					myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
					myLogOut.execute();
				}
				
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
	 * Replaces the default back navigation: pressing back asks to exit instead of closing the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
	   AlertDialog diaBoxBack = createDialogBoxforBackButton();
	   diaBoxBack.show();
	}
	
	/**
	 * getView and getDropDownView both use getCustomView. It inflates a new row for every call
	 * without reusing convertView, picks the font by language and shows Currency[position]. It
	 * also overwrites the activity fields tvSpinnerCur, imgSpinnerCur and tf.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String>{

		public MySpinnerAdapter(Context context, int textViewResourceId,String[] objects) {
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
		
		private View getCustomView(int position, View convertView, ViewGroup parent){
			View v = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
			tvSpinnerCur = (TextView)v.findViewById(R.id.sp_item_tvCur);
			
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			}
			else{
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			}
			
			tvSpinnerCur.setTypeface(tf);
			
			tvSpinnerCur.setText(Currency[position]);
			imgSpinnerCur = (ImageView)v.findViewById(R.id.sp_item_imgCur);
			return v;
		}
	}
	
	/**
	 * Lists townships; tapping a row copies its display name to etTsp and its ID to mItem.
	 * tspName and tspID are the caller's lists, not copies, and must stay matched by index.
	 */
	public class TownshipAdapter extends ArrayAdapter<String> {

		/**
		 * Reassigned on every getView call and only used within that call.
		 */
		ViewHolder holder;
		Context context;
		private final ArrayList<String> tspName;
		private final ArrayList<String> tspID;

		public TownshipAdapter(Context context, ArrayList<String> TspName, ArrayList<String> TspID) {
			super(context, R.layout.bill_menu_item, TspName);
			this.context = context;
			this.tspName = TspName;
			this.tspID = TspID;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			holder = null;
			View v = convertView;

			// first check to see if the view is null. if so, we have to
			// inflate it.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated only when no recycled row is offered; a recycled row reuses the holder
				// saved in its tag.
				v = vi.inflate(R.layout.bill_menu_item, null);

				holder = new ViewHolder();
				holder.tvTspList_name = (TextView) v
						.findViewById(R.id.bill_menu_item_tvName);

				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Picks the typeface by language on every row and stores it in the activity's shared
			// tf field.
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			}else{
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			}
			
			if (holder.tvTspList_name != null) {
				holder.tvTspList_name.setTypeface(tf);
				holder.tvTspList_name.setText(tspName.get(position));
			}

			// The listener captures this row's position and reads the adapter's own lists at tap
			// time. It writes the name into etTsp and the matching ID into mItem, then dismisses
			// the dialog the activity currently holds.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					etTsp.setText(tspName.get(position));// pass Tsp Name
					
					myKyatItem.mItem.setBillTsp_ID(tspID.get(position));//to pass Tsp ID
					
					dialog.dismiss();

				}
			});

			return v;

		}

	}

	/**
	 * Holds a row's TextView in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		
		TextView tvTspList_name;
	}
	
	/**
	 * Runs the pre-authorisation request off the UI thread. A non-cancelable progress dialog is
	 * shown first, and the result is handled only if that dialog is still showing when the call
	 * returns.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

		private final ProgressDialog pdialog = new ProgressDialog(Bill_Collect_Pre.this);
		
		@Override
		protected void onPostExecute(myKyatItem result) {
			
			if(pdialog.isShowing()){
				pdialog.dismiss();
				// An empty error message means success and opens Bill_Collect_Continue with the
				// same id and name extras. Otherwise the message is shown and the result's error
				// message is set back to "".
				if(result.getErrorMsg().equals("")){
					i =new Intent(Bill_Collect_Pre.this,Bill_Collect_Continue.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}
				else{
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
			pdialog.setMessage("Loading...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... params) {
			
			// Sends the menu ID, the township ID from a row tap (empty if none was tapped, since
			// onCreate cleared it), both references, cItem's origin currency and the comma-free
			// amount.
			return WebServiceControl.PayBillYangonPreauthorisation(getApplicationContext(),myKyatItem.mItem.getBillMenuName_ID(),
					myKyatItem.mItem.getBillTsp_ID(),myKyatItem.mItem.getBill_cusRef(),
					myKyatItem.mItem.getBill_billRef(),WebServiceControl.cItem.getOrginCurrency(),myKyatItem.mItem.getAmt());
		}
		
	}
	
	/**
	 * Same pattern as myAsyncTask but for logging out. Success opens Home; an error message is
	 * shown but, unlike myAsyncTask, is not reset on the result.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void,Void,myKyatItem>{

		private final ProgressDialog pdialog = new ProgressDialog(Bill_Collect_Pre.this);
		
		@Override
		protected void onPostExecute(myKyatItem result) {
			if(pdialog.isShowing()){
				pdialog.dismiss();
				if(result.getErrorMsg().equals("")){
					Intent i =new Intent(Bill_Collect_Pre.this,Home.class);
					startActivity(i);
				}
				else{
					msgforDialog=result.getErrorMsg();
					AlertDialog diabox = createDialogBoxforNull();
					diabox.show();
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
		protected myKyatItem doInBackground(Void... params) {
			//request 
			return WebServiceControl.LogOut(getApplicationContext());
		}
		
	}

}
