/*
 * Runs one payment-style form whose layout and behaviour depend on the page name passed in the
 * launching Intent: send money, request money, purchase, cash in, cash out, pickup, view
 * transactions, KYC upgrade and guest upgrade. onCreate binds views and listeners, hides the form
 * and starts myMerchantAsyncTask; when that task succeeds it calls ChangeFont to label and prefill
 * the form, shows it, and fetches the notification count. For purchases, choosing a merchant
 * category loads merchant names, and choosing a merchant loads product categories, each through
 * the same task and the shared picker dialog. The send button checks the fields, then opens the
 * transaction view, asks for the password, or runs myAsyncTask, which forwards the entered values
 * to SendMoneyContinue.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Most work passes through shared fields rather than parameters: nameforpage picks the page mode,
 * and sImgName picks which list ("MerCategory", "MerName" or "ProdCategory") the picker dialog,
 * the adapter and myMerchantAsyncTask act on, so it must be set before any of them runs.
 */
public class SendMoney extends Activity{

	LinearLayout MainLinear,linearetMerCate,linearetProdCate,linearetProdRef;
	Button bSend,bBack,bContactCancel;
	EditText etReciName,etAmount,etMsg,etPh,etContactSearch,etMerCate,etProdCate,etProdRef,etOrderID;
	ImageView imgNameLogo,imgReci,imgSpinnerCur,imgNoti,imgMerCate,imgProdCate;
	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName,tvReciName,tvPh,tvAmount,tvMsg,tvSpinnerCur,tvContactMainName,tvMerCate,tvProdRef;
	Spinner spCurrency;
	ListView listView;
	myKyatItem cItem;
	Typeface tf,tfLight;
	/**
	 * sAmount holds the amount with commas removed, for the web service; sAmtComa keeps the text
	 * as displayed.
	 */
	String sMCateName,sPh,sAmount,sMsg,sCur,nameforpage,sImgName,sReci,sAmtComa;
	String nameforviewtrans,MerchantPh,sMerCateID,sProdCateName,sProdRef,sMerchantID,sProdCateID;
	
	/**
	 * The only currency offered in the spinner, so spPos is normally 0.
	 */
	String[] Currency={"Ks"};
	/**
	 * Count_contact is the row count of the last contacts query and bounds the contact filter
	 * loop; MenuID is passed unchanged to every screen started from here.
	 */
	int textlength,Count_contact,spPos,MenuID;
	/**
	 * comdeci formats amounts that contain a decimal separator and keeps up to two decimals; com_2
	 * formats whole amounts with grouping only, e.g. 12345 becomes "12,345".
	 */
	DecimalFormat comdeci = new DecimalFormat("#,###.##");
	DecimalFormat com_2 = new DecimalFormat("#,###");
	/**
	 * Set on every amount edit from whether the text holds comdeci's decimal separator, and read
	 * in afterTextChanged to choose between comdeci and com_2.
	 */
	boolean hasFractionalPart = false;
	/**
	 * Message shown by createDialogBoxforNull and createDialogBoxforWrongPass; it is read when the
	 * dialog is built, so it must be assigned just before.
	 */
	String msgforDialog; 
	Bundle extras;
	DatabaseHelper dbHelper;
	IconicAdapter iconadapter;
	ArrayList<myKyatItem> listItem = new ArrayList<myKyatItem>();
	/**
	 * Scratch list for search results in the picker; the picked rows are copied back into the list
	 * being shown only when there is at least one match.
	 */
	ArrayList<myKyatItem> array_list = new ArrayList<myKyatItem>();
	
	/**
	 * Working copies of WebServiceControl's static lists; they are refilled from those lists each
	 * time the picker opens or the search text changes, and are then narrowed by the search.
	 */
	ArrayList<myKyatItem> merchantCategory_list = new ArrayList<myKyatItem>();
	ArrayList<myKyatItem> merchantName_list = new ArrayList<myKyatItem>();
	ArrayList<myKyatItem> productCategory_list = new ArrayList<myKyatItem>();
	
	ImageButton imgbMenuPopup;
	
	BadgeView badgeNoti;
	RelativeLayout relativeNoti;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_money);
		
		dbHelper=new DatabaseHelper(this);
		extras = getIntent().getExtras();
		// getExtras() is used without a null check, so this screen expects to be started with at
		// least "id" and "name" extras.
		MenuID=extras.getInt("id");	
		nameforpage=extras.getString("name");
		RegisterID();
		CatchEvent();
		// The form stays hidden until myMerchantAsyncTask finishes without an error; if there is
		// no connection at this point it stays hidden and ChangeFont never runs.
		MainLinear.setVisibility(View.GONE);
		
		//to run the background process when open this page
		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			WebServiceControl.showAlertDialog(SendMoney.this,false);
		}else{
			// The first load always uses "MerCategory"; on pages other than Purchase the task
			// makes no web call and only completes the start-up sequence in its onPostExecute.
			sImgName="MerCategory";
			myMerchantAsyncTask myMer = new myMerchantAsyncTask();
			myMer.execute();
		}
	}

	/**
	 * Attaches a badge to the notification area, showing the count from WebServiceControl.cItem
	 * unless it is the string "0", and makes the bell open MyNoti.
	 */
	private void Call_Notification(){
		badgeNoti = new BadgeView(SendMoney.this, relativeNoti);
		if(!WebServiceControl.cItem.getNoticount().equals("0")){
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		
		imgNoti.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		       // The badge is toggled only when a count was shown, matching the condition used to
		       // show it.
		       if(!WebServiceControl.cItem.getNoticount().equals("0")){
		    	   badgeNoti.toggle();
		       }
			   Intent i=new Intent(SendMoney.this,MyNoti.class);
			   i.putExtra("id", MenuID);
			   i.putExtra("name", "Notifications");
			   startActivity(i);
			}
			
		});
	}
	
	/**
	 * Called once from myMerchantAsyncTask.onPostExecute after a successful first load, so it runs
	 * after RegisterID and after the merchant categories have been fetched.
	 */
	private void ChangeFont() {

		spCurrency.setAdapter(new MySpinnerAdapter(this, R.layout.spinner_item, Currency));
		
		// Any language other than "English" uses the Myanmar font for the main face; the light
		// face is the same in both cases.
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			tfLight=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}
		else{
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			tfLight=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		
		tvName.setTypeface(tf);
		
		tvReciName.setTypeface(tf);
		etReciName.setTypeface(tf);
		
		tvPh.setTypeface(tf);
		etPh.setTypeface(tf);
		
		tvAmount.setTypeface(tf);
		etAmount.setTypeface(tf);
		
		tvMsg.setTypeface(tf);
		etMsg.setTypeface(tf);
		
		bSend.setTypeface(tf);
		bBack.setTypeface(tf);
		
		tvMerCate.setTypeface(tf);
		tvProdRef.setTypeface(tf);
		
		tvName.setText(nameforpage);
	
		tvAmount.setText("Amount"); 
		tvMsg.setText("Message (max. 80)");
		
		// Only one branch applies. Purchase is the one branch that shows the merchant and product
		// fields and turns the phone row into "Product Category" while hiding the phone field; the
		// view, KYC and guest modes hide the amount and the message.
		if(nameforpage.equals(CusMenu.SendMoney) || nameforpage.equals(CusMenu.SendMoney_mm)){
			imgNameLogo.setImageResource(R.drawable.sendmoney_w);
			tvReciName.setText("Recipient Name");
			tvPh.setText("Mobile");
		}
		else if(nameforpage.equals(CusMenu.RequestMoney) || nameforpage.equals(CusMenu.RequestMoney_mm)){
			imgNameLogo.setImageResource(R.drawable.request_money_w);
			tvReciName.setText("Payer Name");
			tvPh.setText("Mobile");
		}
		else if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
			imgNameLogo.setImageResource(R.drawable.purchase_w);
			imgMerCate.setImageResource(R.drawable.merchant_categories);
			imgProdCate.setImageResource(R.drawable.product_categories);
			
			tvMerCate.setVisibility(View.VISIBLE);
			linearetMerCate.setVisibility(View.VISIBLE);
			linearetProdCate.setVisibility(View.VISIBLE);
			tvProdRef.setVisibility(View.VISIBLE);
			linearetProdRef.setVisibility(View.VISIBLE);
			
			tvMerCate.setText("Merchant Category");
			tvProdRef.setText("Product Reference");
			tvReciName.setText("Merchant Name");
			tvPh.setText("Product Category");
			
			etPh.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			etMsg.setVisibility(View.GONE);
		}
		else if(nameforpage.equals("Cash In")){
			imgNameLogo.setImageResource(R.drawable.cashin_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvMsg.setText("Order Id");
			etMsg.setVisibility(View.GONE);
			etOrderID.setVisibility(View.VISIBLE);
		}
		else if(nameforpage.equals("Cash Out")){
			imgNameLogo.setImageResource(R.drawable.cashout_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvMsg.setText("Order Id");
			etMsg.setVisibility(View.GONE);
			etOrderID.setVisibility(View.VISIBLE);
		}
		else if(nameforpage.equals("Pickup")){
			imgNameLogo.setImageResource(R.drawable.pickup_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvAmount.setText("Pickup Code");
			tvMsg.setVisibility(View.GONE);
			etMsg.setVisibility(View.GONE);
			spCurrency.setVisibility(View.GONE);
		}
		else if(nameforpage.equals(CusMenu.ViewTrans) || nameforpage.equals(CusMenu.ViewTrans_mm)){

			// Only the view-transaction modes read this extra; it is forwarded to ViewTrans when
			// the form is sent.
			if(extras.getString("nameforviewtrans")!= null){
				nameforviewtrans=extras.getString("nameforviewtrans");
				}
			
			imgNameLogo.setImageResource(R.drawable.view_transaction_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvAmount.setVisibility(View.GONE);
			etAmount.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			etMsg.setVisibility(View.GONE);
			spCurrency.setVisibility(View.GONE);
		}
		else if(nameforpage.equals("KYC Upgrade")){
			imgNameLogo.setImageResource(R.drawable.kycupdate_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvAmount.setVisibility(View.GONE);
			etAmount.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			etMsg.setVisibility(View.GONE);
			spCurrency.setVisibility(View.GONE);
		}
		else if(nameforpage.equals(Home.UpgradeGuest)){
			imgNameLogo.setImageResource(R.drawable.kycupdate_w);
			tvReciName.setText("Customer Name");
			tvPh.setText("Mobile");
			tvAmount.setVisibility(View.GONE);
			etAmount.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			etMsg.setVisibility(View.GONE);
			spCurrency.setVisibility(View.GONE);
		}

		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance string from WebServiceControl.cItem is parsed with Double.valueOf, so it
		// must hold a number or this throws.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))+" "+WebServiceControl.cItem.getCurrency());
		
		// Restores the form from the same keys that myAsyncTask passes to SendMoneyContinue; a
		// missing "spPos" reads as 0, the first currency.
		if(extras.getString("Reci")!=null && extras.getString("Ph")!=null && !nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm))
		{
			sReci=extras.getString("Reci");
			sPh=extras.getString("Ph");
			sAmount=extras.getString("Amt");
			sMsg=extras.getString("Msg");
			spPos=extras.getInt("spPos");
			
			etReciName.setText(sReci);
			etPh.setText(sPh);
			etAmount.setText(sAmount);
			spCurrency.setSelection(spPos);
			etMsg.setText(sMsg);
			etOrderID.setText(sMsg);
		}
		
		if(extras.getString("Reci")!=null && extras.getString("Ph")!=null && !nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm))
		{
			sReci=extras.getString("Reci");
			sPh=extras.getString("Ph");
			sAmount=extras.getString("Amt");
			sMsg=extras.getString("Msg");
			spPos=extras.getInt("spPos");
			
			etReciName.setText(sReci);
			etPh.setText(sPh);
			etAmount.setText(sAmount);
			spCurrency.setSelection(spPos);
			etMsg.setText(sMsg);
			etOrderID.setText(sMsg);
		}else if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm))
		{
			sReci=extras.getString("Reci");
			sPh=extras.getString("Ph");
			sAmount=extras.getString("Amt");
			sMsg=extras.getString("Msg");
			spPos=extras.getInt("spPos");
			MerchantPh=extras.getString("MPh");
			
			etAmount.setText(sAmount);
			spCurrency.setSelection(spPos);
			etMsg.setText(sMsg);
		}
	}

	/**
	 * Must run before CatchEvent and ChangeFont, since both use these fields.
	 */
	private void RegisterID() {
		
		bSend=(Button)findViewById(R.id.send_money_bSend);
		bBack=(Button)findViewById(R.id.send_money_bBack);
		
		etReciName=(EditText)findViewById(R.id.send_money_etReciName);
		etAmount=(EditText)findViewById(R.id.send_money_etAmount);
		etMsg=(EditText)findViewById(R.id.send_money_etMsg);
		etPh=(EditText)findViewById(R.id.send_money_etPh);
		etOrderID=(EditText)findViewById(R.id.send_money_etOrderID);
		
		spCurrency=(Spinner)findViewById(R.id.send_money_spCur);
		imgReci=(ImageView)findViewById(R.id.send_money_imgReci);
		
		tvWel=(TextView)findViewById(R.id.send_money_tvWelcome);
		tvWelname=(TextView)findViewById(R.id.send_money_tvWelName);
		tvSVABal=(TextView)findViewById(R.id.send_money_tvSVABalance);
		tvSVA=(TextView)findViewById(R.id.send_money_tvSVA);
		tvName=(TextView)findViewById(R.id.send_money_tvName);
		tvReciName=(TextView)findViewById(R.id.send_money_tvReci);
		tvPh=(TextView)findViewById(R.id.send_money_tvPh);
		tvAmount=(TextView)findViewById(R.id.send_money_tvAmount);
		tvMsg=(TextView)findViewById(R.id.send_money_tvMsg);
		
		MainLinear=(LinearLayout)findViewById(R.id.send_money_MainLinear);
		imgNameLogo=(ImageView)findViewById(R.id.send_money_imgNameLogo);
		imgbMenuPopup=(ImageButton)findViewById(R.id.send_money_imgbMenuPopup);
		imgNoti=(ImageView)findViewById(R.id.send_money_imgNoti);
		relativeNoti=(RelativeLayout)findViewById(R.id.send_money_relativeNoti);
		
		tvMerCate=(TextView)findViewById(R.id.send_money_tvMerCate);
		linearetMerCate=(LinearLayout)findViewById(R.id.send_money_linearetMerCate);
		etMerCate=(EditText)findViewById(R.id.send_money_etMerCate);
		imgMerCate=(ImageView)findViewById(R.id.send_money_imgMerCate);
		
		linearetProdCate=(LinearLayout)findViewById(R.id.send_money_linearetProdCate);
		etProdCate=(EditText)findViewById(R.id.send_money_etProdCate);
		imgProdCate=(ImageView)findViewById(R.id.send_money_imgProdCate);
		
		tvProdRef=(TextView)findViewById(R.id.send_money_tvProdRef);
		linearetProdRef=(LinearLayout)findViewById(R.id.send_money_linearetProdRef);
		etProdRef=(EditText)findViewById(R.id.send_money_etProdRef);
	}
	
	/**
	 * Looks up the ID of the typed merchant category with a case-insensitive name match against
	 * merchantCategory_list and fetches that category's merchants; with no match the ID is "" and
	 * the request still runs.
	 */
	private void CallMerchantNameList(){
		sImgName="MerName";
		sMCateName=etMerCate.getText().toString();
		// Clearing the merchant name fires etReciName's watcher, but because the text is then
		// empty, no product category load starts.
		etReciName.setText("");

		sMerCateID="";
		for(int i=0;i< merchantCategory_list.size();i++){
			if(merchantCategory_list.get(i).getMerCategoryName().equalsIgnoreCase(sMCateName)){
				sMerCateID=merchantCategory_list.get(i).getMerCategoryID();
				break;
			}
		}
		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			WebServiceControl.showAlertDialog(SendMoney.this,false);
		}else{
			myMerchantAsyncTask myMer = new myMerchantAsyncTask();
			myMer.execute();
		}
	}
	
	/**
	 * Loads product categories for the current category and merchant, refusing with a message in
	 * Purchase mode when no merchant name is entered.
	 */
	private void CallProductCategoryList(){
		sImgName="ProdCategory";
		sMCateName=etMerCate.getText().toString();
		sReci=etReciName.getText().toString();

		etProdCate.setText("");
		// sMerCateID is only set in CallMerchantNameList; this keeps the request from receiving
		// null if that never ran.
		if(sMerCateID==null)sMerCateID="";
		
		// Works out to: in either Purchase mode a merchant name is required; in every other mode
		// the call goes ahead.
		if((!nameforpage.equals(CusMenu.Purchase) || !sReci.equals(""))&&(!nameforpage.equals(CusMenu.Purchase_mm) || !sReci.equals(""))){
			
			// If no merchant name matches, sMerchantID keeps whatever it held before.
			for(int i=0;i< merchantName_list.size();i++){
				if(merchantName_list.get(i).getMerchantName().equalsIgnoreCase(sReci)){
					sMerchantID=merchantName_list.get(i).getMerchantID();
					break;
				}
			}
			
			if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				WebServiceControl.showAlertDialog(SendMoney.this,false);
			}else{
				myMerchantAsyncTask myMer = new myMerchantAsyncTask();
				myMer.execute();	
			}
		}else{
			msgforDialog="Please select \"Merchant Name\" first";
			AlertDialog diaBox = createDialogBoxforNull();
			diaBox.show();
		}
	}
	
	private void CatchEvent() {
		
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is rebuilt on each tap, and each item starts a screen with the current
				// MenuID.
				PopupMenu popup = new PopupMenu(SendMoney.this,imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				
				// force the popup menu to show its icons
				try {
				    // Reaches PopupMenu's private "mPopup" helper by reflection and calls its
				    // setForceShowIcon(true); if the field or the method is not found, the
				    // exception is logged and the menu opens without icons.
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
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch(item.getItemId()){
						case R.id.popup_Home:
							Intent home=new Intent(SendMoney.this,CusMenu.class);
							home.putExtra("id", MenuID);
							startActivity(home);
							break;
						case R.id.popup_About:
							Intent about=new Intent(SendMoney.this,AboutUs.class);
							about.putExtra("id", MenuID);
							about.putExtra("name", "About");
							startActivity(about);
							break;
						case R.id.popup_TermsOf:
							Intent condition=new Intent(SendMoney.this,AboutUs.class);
							condition.putExtra("id", MenuID);
							condition.putExtra("name", "Term");
							startActivity(condition);
							break;
						case R.id.popup_selfcare:
						      Intent i=new Intent(SendMoney.this,SelfCareMenu.class);
							  i.putExtra("id", MenuID);
							  i.putExtra("name", "Self Care");
							  startActivity(i);
							  break;
						case R.id.popup_SignOut:
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
							{
							  WebServiceControl.showAlertDialog(SendMoney.this,false);
							}
							else{
							  myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							  myLogOut.execute();
							}
							break;
						}
						// Returning true marks every item as handled, including ids not listed in
						// the switch.
						return true;
					}
				});
				
				popup.show();
			}
		});
		
		bBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(SendMoney.this,false);	
				}
				else{
					 // The customer-service modes go back to SelfCareMenu titled "Customer
					 // Services"; all other modes go back to CusMenu. Both paths need a
					 // connection.
					 if(nameforpage.equals("Cash In")||nameforpage.equals("Cash Out")||nameforpage.equals("Pickup")||nameforpage.equals(CusMenu.ViewTrans)||nameforpage.equals(CusMenu.ViewTrans_mm)){
					    Intent i=new Intent(SendMoney.this,SelfCareMenu.class);
						i.putExtra("id", MenuID);
						i.putExtra("name", "Customer Services");
						startActivity(i);
					}
					else{
						Intent i=new Intent(SendMoney.this,CusMenu.class);
						i.putExtra("id", MenuID);
						startActivity(i);
					}
				}
			}
		});
		
		etMerCate.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
					// Any non-empty change, including the one made by picking a category, starts a
					// merchant-name load, so typing into this field fires one request per
					// keystroke.
					if(etMerCate.getText().length()>0){
						CallMerchantNameList();
					}
			}
			
		});
		
		etReciName.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only in Purchase mode does a non-empty merchant name, usually set by the picker,
				// chain into loading product categories.
				if((etReciName.getText().length()>0 && nameforpage.equals(CusMenu.Purchase))
					||(etReciName.getText().length()>0 && nameforpage.equals(CusMenu.Purchase_mm))){
					CallProductCategoryList();
					}
			}
			
		});
		
		imgMerCate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sImgName="MerCategory";
				showCustomDialog();
			}
		});
		
	imgReci.setOnClickListener(new ImageView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// In Purchase mode this button loads merchants for the current category and opens
				// the picker when they arrive; otherwise it opens the phone contacts picker
				// directly.
				if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
					CallMerchantNameList();
				}else{
					showCustomDialog();
				}
			}
		});
	
	imgProdCate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CallProductCategoryList();
		}
	});
		
	etPh.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Outside Purchase, emptying the phone also clears the name, so a name picked with
				// one contact is not kept for a different number.
				if(etPh.getText().toString().equals("") && (!nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm))){
					etReciName.setText("");		
				}
			}

		});
		
		bSend.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sMCateName=etMerCate.getText().toString();
				sReci=etReciName.getText().toString();
				sProdCateName=etProdCate.getText().toString();
				sProdRef=etProdRef.getText().toString();
				sPh=etPh.getText().toString();
				// Grouping commas are removed for the request, e.g. "12,345" is sent as "12345".
				sAmount=etAmount.getText().toString().replace(",", "");
				sAmtComa=etAmount.getText().toString();
				
				if(!nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm)){
					if(sReci.equals("")){
						// An empty recipient name outside Purchase becomes "Unknown", so only the
						// phone is required there.
						sReci="Unknown";
					}
				}
				
				if(!nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm)){
					if(sReci.equals("")){
						sReci="Unknown";
					}
				}
				
				if(nameforpage.equals("Cash In") || nameforpage.equals("Cash Out")){
			       sMsg=etOrderID.getText().toString();
				}
				else{
					sMsg=etMsg.getText().toString();
				}
				// getSelectedItem() is safe to call here because the spinner always holds the
				// single Currency entry.
				sCur=spCurrency.getSelectedItem().toString();
				spPos=spCurrency.getSelectedItemPosition();
				
				// The checks run in order and show only the first failure: merchant name for
				// Purchase, phone for other modes, product category for Purchase, amount or pickup
				// code for modes that use an amount, then message for send and request.
				if(nameforpage.equals(CusMenu.Purchase) && sReci.equals("")){
					msgforDialog="Please select \"Merchant Name\"";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(nameforpage.equals(CusMenu.Purchase_mm) && sReci.equals("")){
					msgforDialog="Please select \"Merchant Name\"";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(!nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm) && sPh.equals("") ){
					msgforDialog="Please choose recipient phone number from contact list!";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(!nameforpage.equals(CusMenu.Purchase) && !nameforpage.equals(CusMenu.Purchase_mm) && sPh.equals("") ){
					msgforDialog="Please choose recipient phone number from contact list!";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(nameforpage.equals(CusMenu.Purchase) && sProdCateName.equals("")){
					msgforDialog="Please select \"Product Category\"";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(nameforpage.equals(CusMenu.Purchase_mm) && sProdCateName.equals("")){
					msgforDialog="Please select \"Product Category\"";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else if(sAmount.equals("")&& !nameforpage.equals(CusMenu.ViewTrans) && !nameforpage.equals(CusMenu.ViewTrans_mm) && 
						!nameforpage.equals(CusMenu.TodayTrans) && !nameforpage.equals("KYC Upgrade") && !nameforpage.equals(Home.UpgradeGuest)){
					
					if(nameforpage.equals("Pickup")){
						msgforDialog="Please enter pickup code!";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
					else{
						msgforDialog="Please enter amount!";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
				}
				else if((sMsg.equals("") && nameforpage.equals(CusMenu.SendMoney)) || 
				        (sMsg.equals("") && nameforpage.equals(CusMenu.SendMoney_mm))||
				        (sMsg.equals("") && nameforpage.equals(CusMenu.RequestMoney)) ||
				        (sMsg.equals("") && nameforpage.equals(CusMenu.RequestMoney_mm))){
					msgforDialog="Please enter message!";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
				else{
					if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
						WebServiceControl.showAlertDialog(SendMoney.this,false);	
					}
					else {
							// View modes go straight to ViewTrans with the phone number; the KYC
							// and guest modes first ask for the password; all other modes send a
							// preauthorisation through myAsyncTask.
							if(nameforpage.equals(CusMenu.ViewTrans) || nameforpage.equals(CusMenu.ViewTrans_mm)){
						      Intent i=new Intent(SendMoney.this,ViewTrans.class);
						      i.putExtra("id", MenuID);
						      i.putExtra("name", nameforpage);
						      i.putExtra("nameforviewtrans", nameforviewtrans);
						      i.putExtra("Ph", sPh);
						      startActivity(i);
							}
							else if(nameforpage.equals("KYC Upgrade") || nameforpage.equals(Home.UpgradeGuest)){
								AlertDialog diaBox = createDialogBoxforRequestPassword();
								diaBox.show();
							}
							else{
								myAsyncTask myRequest = new myAsyncTask();
								myRequest.execute();	
							}
					}
				}
			}
			
		});
		
		etAmount.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the presence of the separator is recorded here; the text is rewritten in
				// afterTextChanged.
				if(!nameforpage.equals("Pickup")){
					if (s.toString().contains(
							String.valueOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator()))) 
					{
						hasFractionalPart = true;
					} else {
						hasFractionalPart = false;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s)  {
				if(!nameforpage.equals("Pickup")){
					// The watcher removes itself before calling setText so that its own rewrite
					// does not fire it again; it is added back at the end whatever happens.
					etAmount.removeTextChangedListener(this);
					
					try {
						try {
							int inilen, endlen;
							inilen = etAmount.getText().length();

							// Grouping separators are removed before parsing, e.g. "1,2345" parses
							// as 12345 and is shown as "12,345".
							String v = s.toString().replace(
									String.valueOf(comdeci.getDecimalFormatSymbols()
											.getGroupingSeparator()), "");
							// An empty field makes parse throw java.text.ParseException, which is
							// caught below and leaves the field empty.
							Number n = comdeci.parse(v);
							int cp = etAmount.getSelectionStart();
							if (hasFractionalPart) {
								// The separator and the decimals typed so far (at most two) stay, so "12." and "12.0" can be typed on
								comdeci.setDecimalSeparatorAlwaysShown(true);
								// The fraction digit count is the number of characters after the
								// separator, capped at 2: for "1234.5" it is 6-1-4 = 1, giving
								// "1,234.5". The setting stays on comdeci until the next edit
								// changes it.
								comdeci.setMinimumFractionDigits(Math.min(2, v.length() - 1 - v.indexOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator())));
								etAmount.setText(comdeci.format(n));
							} else {
								etAmount.setText(com_2.format(n));
							}
							

							endlen = etAmount.getText().length();
							// The caret is moved by however many characters the reformat added or
							// removed: typing the 5th digit of "1234" gives cp 5, inilen 5, endlen
							// 6 ("12,345"), so sel is 6, the end.
							int sel = (cp + (endlen - inilen));
							// Positions outside 1..length are not used; the caret then goes to the
							// start (0 or less) or to the end (past the end).
							if (sel > 0 && sel <= etAmount.getText().length()) {
								etAmount.setSelection(sel);
							} else {
								etAmount.setSelection(sel > 0 ? etAmount.getText().length() : 0);
							}
							
						} catch (NumberFormatException nfe) {
						}
					} catch (ParseException e) {

					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
					etAmount.addTextChangedListener(this);
				}
			}

		});
			
	}
	
	/**
	 * Refreshes the list for the current mode (a static list from WebServiceControl for Purchase,
	 * the phone contacts otherwise), builds the picker dialog and wires its search, cancel and
	 * selection.
	 */
	protected void showCustomDialog() {

		if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
			if(sImgName.equals("MerCategory")){
				merchantCategory_list.clear();
				merchantCategory_list.addAll(WebServiceControl.cMerchantCategoryList);
			}else if(sImgName.equals("MerName")){
				merchantName_list.clear();
				merchantName_list.addAll(WebServiceControl.cMerchantNameList);
			}else if(sImgName.equals("ProdCategory")){
				productCategory_list.clear();
				productCategory_list.addAll(WebServiceControl.cProdCategoryList);
			}
		}else{
			Read_PhoneContacts();	
		}
		
		final Dialog dialog = new Dialog(SendMoney.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.contactslist);
		tvContactMainName=(TextView)dialog.findViewById(R.id.contactslist_tvMainName);
		
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
		}
		else{
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
		}
		
		tvContactMainName.setTypeface(tf);
	
		if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
			if(sImgName.equals("MerCategory")){
				tvContactMainName.setText("Merchant Category");
			}else if(sImgName.equals("MerName")){
				tvContactMainName.setText("Merchant Name");
			}else if(sImgName.equals("ProdCategory")){
				tvContactMainName.setText("Product Category");
			}
		}else{
			tvContactMainName.setText("Contacts");
		}
		
		etContactSearch=(EditText)dialog.findViewById(R.id.contactslist_etSearch);
		listView=(ListView)dialog.findViewById(R.id.contactslist_list);
		bContactCancel=(Button)dialog.findViewById(R.id.contactslist_bCancel);
	
	
		// callList needs listView, so it has to run after the dialog views are found.
		callList();
	  
			dialog.show();

			etContactSearch.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					etContactSearch.setCompoundDrawablesWithIntrinsicBounds(
							0,0,0,0);
					// textlength counts the raw text, while the match below uses the trimmed
					// lower-case text.
					textlength=0;
					textlength = etContactSearch.getText().length();
						
					// Each change reloads the full list and then narrows it: an item is kept when
					// its name is at least as long as the typed text and contains it, ignoring
					// case. For names "Aung" and "Mya", typing "my" keeps "Mya". When nothing
					// matches, the full list stays on screen.
					if(textlength>0){
						if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
							if(sImgName.equals("MerCategory")){
								merchantCategory_list.clear();
								merchantCategory_list.addAll(WebServiceControl.cMerchantCategoryList);
								array_list.clear();
								for (int i = 0; i < merchantCategory_list.size(); i++) {
								   if (textlength <= merchantCategory_list.get(i).getMerCategoryName().length()) {
									if(merchantCategory_list.get(i).getMerCategoryName().toLowerCase().contains((etContactSearch.getText().toString()).toLowerCase().trim())) {
							    		myKyatItem objC = new myKyatItem();
							    		objC.setMerCategoryName(merchantCategory_list.get(i).getMerCategoryName());
							    		objC.setMerCategoryID(merchantCategory_list.get(i).getMerCategoryID());
							    		array_list.add(objC);
									}
								}
							   }
							if(array_list.size()!=0){
								merchantCategory_list.clear();
								merchantCategory_list.addAll(array_list);
							 }
							}else if(sImgName.equals("MerName")){
								merchantName_list.clear();
								merchantName_list.addAll(WebServiceControl.cMerchantNameList);
								array_list.clear();
								for (int i = 0; i < merchantName_list.size(); i++) {
								   if (textlength <= merchantName_list.get(i).getMerchantName().length()) {
									if(merchantName_list.get(i).getMerchantName().toLowerCase().contains((etContactSearch.getText().toString()).toLowerCase().trim())) {
							    		myKyatItem objC = new myKyatItem();
							    		objC.setMerchantName(merchantName_list.get(i).getMerchantName());
							    		objC.setMerchantID(merchantName_list.get(i).getMerchantID());
							    		array_list.add(objC);
									}
								}
							   }
							if(array_list.size()!=0){
								merchantName_list.clear();
								merchantName_list.addAll(array_list);
							 }
							}else if(sImgName.equals("ProdCategory")){
								productCategory_list.clear();
								productCategory_list.addAll(WebServiceControl.cProdCategoryList);
								array_list.clear();
								for (int i = 0; i < productCategory_list.size(); i++) {
								   if (textlength <= productCategory_list.get(i).getProdCategoryName().length()) {
									if(productCategory_list.get(i).getProdCategoryName().toLowerCase().contains((etContactSearch.getText().toString()).toLowerCase().trim())) {
							    		myKyatItem objC = new myKyatItem();
							    		objC.setProdCategoryName(productCategory_list.get(i).getProdCategoryName());
							    		objC.setProdCategoryID(productCategory_list.get(i).getProdCategoryID());
							    		array_list.add(objC);
									}
								}
							   }
							if(array_list.size()!=0){
								productCategory_list.clear();
								productCategory_list.addAll(array_list);
							 }
							}
						}else{
							// Re-reads the contacts on every keystroke so the filter always starts
							// from the complete list, not from the previous result.
							Read_PhoneContacts();
							
							array_list.clear();
							
							for (int i = 0; i < Count_contact; i++) {
							   if (textlength <= listItem.get(i).getName().length()) {
								if(listItem.get(i).getName().toLowerCase().contains((etContactSearch.getText().toString()).toLowerCase().trim())) {
						    		myKyatItem objC = new myKyatItem();
						    		objC.setName(listItem.get(i).getName());
						    		objC.setPhoneNo(listItem.get(i).getPhoneNo());
						    		array_list.add(objC);
								}
							}
						   }
						
						if(array_list.size()!=0){
							listItem.clear();
							listItem.addAll(array_list);
						 }
						}

						callList();
					}
					else{
						if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
							if(sImgName.equals("MerCategory")){
								merchantCategory_list.clear();
								merchantCategory_list.addAll(WebServiceControl.cMerchantCategoryList);
							}else if(sImgName.equals("MerName")){
								merchantName_list.clear();
								merchantName_list.addAll(WebServiceControl.cMerchantNameList);
							}else if(sImgName.equals("ProdCategory")){
								productCategory_list.clear();
								productCategory_list.addAll(WebServiceControl.cProdCategoryList);
							}
						}else{
							Read_PhoneContacts();
						}
						callList();
					}
					}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
				
			});
			
			bContactCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			listView.setOnItemClickListener(new ListView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					// position indexes the list the adapter was last built on, which is the
					// filtered list, so the picked item is the one shown in that row.
					if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
						if(sImgName.equals("MerCategory")){
							cItem=merchantCategory_list.get(position);
							// Setting this text fires etMerCate's watcher, which loads merchant
							// names and opens the picker again for them.
							etMerCate.setText(cItem.getMerCategoryName());
						}else if(sImgName.equals("MerName")){
							cItem=merchantName_list.get(position);
							// Setting the merchant name fires etReciName's watcher, which loads
							// product categories for that merchant.
							etReciName.setText(cItem.getMerchantName());
						}else if(sImgName.equals("ProdCategory")){
							cItem=productCategory_list.get(position);
							etProdCate.setText(cItem.getProdCategoryName());
							sProdCateID=cItem.getProdCategoryID();
						}
					}else{
					cItem=listItem.get(position);
					etReciName.setText(cItem.getName());
					etPh.setText(cItem.getPhoneNo());
					}
					dialog.dismiss();
				}
			});
		
	}

	/**
	 * Rebuilds listItem from the phone-number rows of the contacts provider, sorted by display
	 * name; a contact with several numbers appears once per number.
	 */
	private void Read_PhoneContacts(){
		//Read phone contacts 
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
															 null,null,null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME 
															 + " ASC"); 
		listItem.clear();
		// Count_contact equals listItem's size after the loop, and the contact filter relies on
		// this.
		Count_contact=phones.getCount();
		while (phones.moveToNext())  
		{
			String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			
			myKyatItem objContact = new myKyatItem();
			objContact.setName(name);
			objContact.setPhoneNo(phoneNumber);
			
			listItem.add(objContact);
		}

		phones.close();
	}
	
	/**
	 * Creates a new adapter on each call for the list picked by nameforpage and sImgName, so a
	 * refilled or filtered list shows at once.
	 */
	private void callList(){
		if(nameforpage.equals(CusMenu.Purchase)|| nameforpage.equals(CusMenu.Purchase_mm)){
			if(sImgName.equals("MerCategory")){
				iconadapter = new IconicAdapter(SendMoney.this,R.layout.contactslist,merchantCategory_list);
			}else if(sImgName.equals("MerName")){
				iconadapter = new IconicAdapter(SendMoney.this,R.layout.contactslist,merchantName_list);
			}else if(sImgName.equals("ProdCategory")){
				iconadapter = new IconicAdapter(SendMoney.this,R.layout.contactslist,productCategory_list);
			}
		}else{
			iconadapter = new IconicAdapter(SendMoney.this,R.layout.contactslist,listItem);
		}
		listView.setAdapter(iconadapter);
	}
	
	/**
	 * Renders each currency row, collapsed or in the drop-down, with the font for the current
	 * language.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String>{

		public MySpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return  getCustomView(position, convertView, parent);
		}
	
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		private View getCustomView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on each call and convertView is not reused; the single-entry
			// list keeps this cheap.
			View v = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
			tvSpinnerCur=(TextView)v.findViewById(R.id.sp_item_tvCur);
			
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			}else{
				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			}
			
			tvSpinnerCur.setTypeface(tf);
			tvSpinnerCur.setText(Currency[position]);
			imgSpinnerCur=(ImageView)v.findViewById(R.id.sp_item_imgCur);
			return v;
		}
		
	}
	
	/**
	 * Shows a name and a second line in the picker: for the Purchase lists the name and ID of a
	 * category or merchant, otherwise a contact's name and phone number. The mode is read from the
	 * activity's fields each time a row is drawn.
	 */
	public class IconicAdapter extends ArrayAdapter<myKyatItem>{

		private ArrayList<myKyatItem> items;
		Context itemContext;
		
		public IconicAdapter(Context context, int textViewResourceId,ArrayList<myKyatItem> objects) {
			super(context, textViewResourceId, objects);
			// The list passed in is kept, so getView reads the same list the item click handler
			// indexes.
			items=objects;
			itemContext=context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder=new ViewHolder();
			myKyatItem item = items.get(position);
			View v = convertView;
			
			// Recycled rows bring their ViewHolder in the tag, so the two TextViews are looked up
			// only when a row is first inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.contacts_row, null);
				
				holder.tvname=(TextView)v.findViewById(R.id.contacts_row_tvname);
				holder.tvph=(TextView)v.findViewById(R.id.contacts_row_tvphone);
				
				v.setTag(holder);
				}
			else{
			   holder=(ViewHolder)v.getTag();	
			}
			
			// The typeface is loaded from assets again for each row that is drawn.
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			}else{
				tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			}
			
			if (item != null) {
				if (holder.tvname != null) {
					holder.tvname.setTypeface(tf);
					if(nameforpage.equals(CusMenu.Purchase)||nameforpage.equals(CusMenu.Purchase_mm)){
						if(sImgName.equals("MerCategory")){
							holder.tvname.setText(item.getMerCategoryName());
						}else if(sImgName.equals("MerName")){
							holder.tvname.setText(item.getMerchantName());
						}else if(sImgName.equals("ProdCategory")){
							holder.tvname.setText(item.getProdCategoryName());
						}
						}else{
							holder.tvname.setText(item.getName());	
						}	
					}
	            
	            if (holder.tvph != null) {
	            	holder.tvph.setTypeface(tf);
	            	if(nameforpage.equals(CusMenu.Purchase)||nameforpage.equals(CusMenu.Purchase_mm)){
	            		if(sImgName.equals("MerCategory")){
	            			holder.tvph.setText(item.getMerCategoryID());
						}else if(sImgName.equals("MerName")){
							holder.tvph.setText(item.getMerchantID());
						}else if(sImgName.equals("ProdCategory")){
							holder.tvph.setText(item.getProdCategoryID());
						}
						}else{
							holder.tvph.setText(item.getPhoneNo());	
						}	
					}
				}
			return v;
	    }
		}
	/**
	 * Holds a row's two TextViews so they can be reused without findViewById.
	 */
	class ViewHolder{
		TextView tvname,tvph;
	}
		
	//to run the background process
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		/**
		 * The progress dialog cannot be cancelled, and onPostExecute acts only while it is still
		 * showing.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(SendMoney.this);
		
		protected void onPostExecute(final myKyatItem result) {
			
			if (pdialog.isShowing()){
				pdialog.dismiss();
					// An empty error message means success. KYC Upgrade continues to
					// Change_Pass_Address; every other mode carries all form values, IDs and the
					// comma-formatted amount to SendMoneyContinue.
					if(result.getErrorMsg().equals("")){
						
						if(nameforpage.equals("KYC Upgrade")){
						   Intent request=new Intent(SendMoney.this,Change_Pass_Address.class);
						   request.putExtra("id", MenuID);
						   request.putExtra("name", nameforpage);
						   request.putExtra("subname", nameforpage);
						   startActivity(request);
						}
						else{
							Intent request=new Intent(SendMoney.this,SendMoneyContinue.class);
							request.putExtra("id", MenuID);
							request.putExtra("name", nameforpage);
							request.putExtra("Reci", sReci);
							request.putExtra("Ph", sPh);
							request.putExtra("Amt", sAmount);
							request.putExtra("AmtComa", sAmtComa);
							request.putExtra("Cur", sCur);
							request.putExtra("spPos", spPos);
							request.putExtra("Msg", sMsg);
							request.putExtra("MPh", MerchantPh);
							request.putExtra("MCate", sMCateName);
							request.putExtra("ProdCate", sProdCateName);
							request.putExtra("ProdRef", sProdRef);
							request.putExtra("ProdCateID", sProdCateID);
							request.putExtra("MID", sMerchantID);
							startActivity(request);
						}
					}else{ 
						// On failure the server message is shown, then cleared on the returned
						// item.
						msgforDialog=result.getErrorMsg();
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
						result.setErrorMsg("");
					}
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() 
		{
			pdialog.setMessage("Loading...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected myKyatItem doInBackground(Void... params) {
			
			myKyatItem ws;
			
			// Picks the preauthorisation call from the page mode, each using the customer's origin
			// currency from WebServiceControl.cItem. Purchase sends the merchant ID, product
			// reference and category name instead of a phone; Pickup sends no message; KYC Upgrade
			// only fetches KYC information for the phone. Any other mode returns null.
			if(nameforpage.equals(CusMenu.SendMoney) || nameforpage.equals(CusMenu.SendMoney_mm)){
				ws=WebServiceControl.SendMoneyPreauthorisation(getApplicationContext(),sPh,sAmount,WebServiceControl.cItem.getOrginCurrency(),sMsg);
			}
			else if(nameforpage.equals(CusMenu.RequestMoney) || nameforpage.equals(CusMenu.RequestMoney_mm)){
				ws=WebServiceControl.RequestPreauthorisation(getApplicationContext(),WebServiceControl.cItem.getCusPh(),sPh,sAmount,WebServiceControl.cItem.getOrginCurrency(),sMsg);
			}
			else if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
				ws=WebServiceControl.PurchasePreauthorisation(getApplicationContext(),sMerchantID,sAmount,WebServiceControl.cItem.getOrginCurrency(),sProdRef,sProdCateName);
			}
			else if(nameforpage.equals("Cash In")){
				ws=WebServiceControl.CashInPreauthorisation(getApplicationContext(),WebServiceControl.cItem.getCusPh(),sPh,sAmount,WebServiceControl.cItem.getOrginCurrency(),sMsg);
			}
			else if(nameforpage.equals("Cash Out")){
				ws=WebServiceControl.CashOutPreauthorisation(getApplicationContext(),WebServiceControl.cItem.getCusPh(),sPh,sAmount,WebServiceControl.cItem.getOrginCurrency(),sMsg);
			}
			else if(nameforpage.equals("Pickup")){
				ws=WebServiceControl.PickupPreauthorisation(getApplicationContext(),WebServiceControl.cItem.getCusPh(),sPh,sAmount,WebServiceControl.cItem.getOrginCurrency());
			}
			else if(nameforpage.equals("KYC Upgrade")){
				ws=WebServiceControl.GetKYCInformation(getApplicationContext(),sPh);
			}
			else{
				ws=null;
			}
			return ws;
		}
	}

	/**
	 * Builds a single-button alert whose only action is to close itself; callers set msgforDialog
	 * first.
	 */
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(SendMoney.this)
        .setTitle(Home.AlertTitle)
        .setMessage(msgforDialog)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {

        		dialog.dismiss();
       }})
       .create();
	return mySelect;
	}

	/**
	 * Asks to confirm leaving; "Yes" logs out through myLogOutAsyncTask when online, and
	 * myLogOutAsyncTask then opens Home.
	 */
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog mySelect = new AlertDialog.Builder(SendMoney.this)
        .setTitle("Exit myKyat!!!")
        .setMessage("Are you sure you want to exit?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
				{
				  WebServiceControl.showAlertDialog(SendMoney.this,false);
				}
				else{
				  myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
				  myLogOut.execute();
				}
       }})
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
       	public void onClick(DialogInterface dialog, int whichButton) {
               dialog.dismiss();
       }})
       .create();
	return mySelect;
	}
	
	/**
	 * Back never closes this screen directly; it always goes through the exit confirmation.
	 */
	@Override
	public void onBackPressed(){
		
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
	
	/**
	 * Asks for the password and compares the trimmed input with Home.sPass before the KYC or
	 * guest-upgrade step goes ahead.
	 */
	private AlertDialog createDialogBoxforRequestPassword() {
	  
		 final EditText etInput=new EditText(SendMoney.this);
		    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AlertDialog myEnc = new AlertDialog.Builder(SendMoney.this)
	        .setTitle("Enter your password!!!")
	        .setView(etInput)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
								
				     if(etInput.getText().toString().trim().equals(Home.sPass))
				     {  
				    	 // For a guest upgrade, the name and phone are stored on myKyatItem.mItem
				    	 // before UpgradeGuest_1 starts, so that screen can read them; KYC Upgrade
				    	 // goes through myAsyncTask instead.
				    	 if(nameforpage.equals(Home.UpgradeGuest)){
				    		myKyatItem.mItem.setGuestName(etReciName.getText().toString());
				 			myKyatItem.mItem.setGuestPh(etPh.getText().toString());
				 			
				 		   Intent i=new Intent(SendMoney.this,UpgradeGuest_1.class);
				 		   i.putExtra("id", MenuID);
				 		   i.putExtra("name", nameforpage);
				 		   startActivity(i);
				    	 }else{
				    		 myAsyncTask myRequest = new myAsyncTask();
				    		 myRequest.execute();
				    	 }
				     }
				     else
				     {
				    	 msgforDialog="Your password and login password aren't match";
				    	 
				    	 AlertDialog diaBox = createDialogBoxforWrongPass();
						 diaBox.show();
				     }
	        	}})
		    	.create();
		    return myEnc;
	}
	
	/**
	 * Confirming a wrong password restarts this screen with only "id" and "name", so the form
	 * starts again empty.
	 */
	private AlertDialog createDialogBoxforWrongPass() {
		AlertDialog mySelect = new AlertDialog.Builder(SendMoney.this)
        .setTitle(Home.AlertTitle)
        .setMessage(msgforDialog)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		Intent i=new Intent(SendMoney.this,SendMoney.class);
        		i.putExtra("id", MenuID);
        		i.putExtra("name", nameforpage);
        		startActivity(i);
       }})
       .create();
	return mySelect;
	}

	
	//to run the background process
		private class myMerchantAsyncTask extends AsyncTask<Void, Void, ArrayList<myKyatItem>> {

			/**
			 * The progress text follows sImgName, which is set before execute() is called.
			 */
			private final ProgressDialog pdialog = new ProgressDialog(SendMoney.this);
			
			protected void onPostExecute(final ArrayList<myKyatItem> result) {
				
				if (pdialog.isShowing()){
					pdialog.dismiss();
						// Success is judged from the error text on WebServiceControl.cItem, not
						// from the returned list; the pickers then read WebServiceControl's static
						// lists through showCustomDialog.
						if(WebServiceControl.cItem.getErrorMsg().equals("")){
							// && binds before ||, so this is (MerName and Purchase) or
							// (ProdCategory and Purchase). Those loads open the picker; a
							// MerCategory load, the first load of every page, finishes start-up
							// instead.
							if(sImgName.equals("MerName")&& nameforpage.equals(CusMenu.Purchase)|| sImgName.equals("ProdCategory")&& nameforpage.equals(CusMenu.Purchase)){
								showCustomDialog();
							}else if(sImgName.equals("MerName")&& nameforpage.equals(CusMenu.Purchase_mm)|| sImgName.equals("ProdCategory")&& nameforpage.equals(CusMenu.Purchase_mm)){
								showCustomDialog();
							}else{
							    ChangeFont();
							    MainLinear.setVisibility(View.VISIBLE);
							    new myGetNotiAsyncTask().execute();
							}
						}else{
							msgforDialog=WebServiceControl.cItem.getErrorMsg();
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						}
				}
				
				super.onPostExecute(result);
			}

			protected void onPreExecute() 
			{
				if(sImgName.equals("MerCategory")){
					pdialog.setMessage("Loading merchant category...");
				}else if(sImgName.equals("MerName")){
					pdialog.setMessage("Loading merchant name...");
				}else if(sImgName.equals("ProdCategory")){
					pdialog.setMessage("Loading product category...");
				}else{
					pdialog.setMessage("Loading...");
				}
				pdialog.setCancelable(false);
				pdialog.show();
				super.onPreExecute();
			}
			
			@Override
			protected ArrayList<myKyatItem> doInBackground(Void... params) {
				
				// For pages other than Purchase no request is made and the shared array_list is
				// returned as it is.
				ArrayList<myKyatItem> ws=array_list;
				
				if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
					if(sImgName.equals("MerCategory")){
						ws=WebServiceControl.GetMerchantCategoryList();
					}else if(sImgName.equals("MerName")){
						ws=WebServiceControl.GetMerchantNameList(getApplicationContext(),sMerCateID);
					}else if(sImgName.equals("ProdCategory")){
						ws=WebServiceControl.GetProductCategoryList(getApplicationContext(),sMerCateID,sMerchantID);
					}
				}
				return ws;
			}
		}
		
		//to run the background process
		private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

			/**
			 * Unlike the other tasks this one shows no progress dialog, so it runs in the
			 * background while the form is already visible.
			 */
			protected void onPostExecute(final myKyatItem result) {
					if(result.getErrorMsg().equals("")){
						Call_Notification();
					}else{
						msgforDialog=result.getErrorMsg();
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					}
				super.onPostExecute(result);
			}

			protected void onPreExecute() 
			{
				super.onPreExecute();
			}
			
			@Override
			protected myKyatItem doInBackground(Void... params) {
				
				// Asks for the notification count for the logged-in customer's phone;
				// Call_Notification then reads the count from WebServiceControl.cItem.
				return WebServiceControl.GetCountNotifi(getApplicationContext(), WebServiceControl.cItem.getCusPh());
			}
		}		
		
		//to run the background process
		private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

			private final ProgressDialog pdialog = new ProgressDialog(SendMoney.this);
			
			protected void onPostExecute(final myKyatItem result) {
				
				if (pdialog.isShowing()){
					pdialog.dismiss();
						// After a successful logout Home is started; on failure the server message
						// is shown and the user stays here.
						if(result.getErrorMsg().equals("")){
							Intent i=new Intent(SendMoney.this,Home.class);
							startActivity(i);
							}else{
								msgforDialog=result.getErrorMsg();
								AlertDialog diaBox = createDialogBoxforNull();
								diaBox.show();
								}
				}
				
				super.onPostExecute(result);
			}

			protected void onPreExecute() 
			{
				pdialog.setMessage("Logging out...");
				pdialog.setCancelable(false);
				pdialog.show();
				super.onPreExecute();
			}
			
			@Override
			protected myKyatItem doInBackground(Void... params) {
				
				return WebServiceControl.LogOut(getApplicationContext());
			}
		}
}
