/*
 * Collects a guest's personal, identity, PIN and login details and submits them through
 * WebServiceControl.UpdateGuest on a background task, then opens the finish screen on success.
 * onCreate reads the "id" and "name" extras, binds the views, applies fonts and labels, wires the
 * listeners, and starts a notification-count fetch whose success adds the badge and the
 * notification click handler. The Continue handler copies the form into the s* string fields,
 * which myAsyncTask later reads. Every error dialog is built by createDialogBoxforNull from
 * msgforDialog, so msgforDialog is set just before each call. The popup menu, back button and
 * sign-out lead to other screens or a logout task.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeGuest_1 extends Activity {
	Typeface tf,tfLight;
	TextView tvWel,tvWelname,tvSVABal,tvSVA, tvName,tvPhLable,tvPhNo,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
	ImageButton imgbMenuPopup;
	ImageView imgNameLogo,imgNoti;
	RelativeLayout relativeNoti;
	Button bBack,bCon;
	LinearLayout linearPH,linear9,linear10;
	EditText et1,et2,et3,et5,et6,et7,et8,et9,et10;
	Spinner sp4;
	
	/**
	 * Holds the spinner's entries and is indexed by position in the adapter; the Continue handler
	 * maps "NRC" to identity type "0" and "Passport" to "1".
	 */
	String[]Id_Type={"NRC","Passport"};
	
	/**
	 * The s* strings receive the form values when Continue is pressed and are read by
	 * myAsyncTask.doInBackground. msgforDialog carries the text into createDialogBoxforNull and
	 * must be assigned before that call.
	 */
	String nameforpage,sFirstName,sLastName,sEmail,sIdentityType,sIdentityValue,sPIN,sRePIN,sUser,sPass,sRePass,msgforDialog;
	/**
	 * Forwarded as the "id" extra to every screen this activity opens except Home after logout.
	 */
	int MenuID;
	Bundle extras;
	String regEx_email="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * Stays null until Call_Notification runs after a successful notification-count fetch.
	 */
	BadgeView badgeNoti;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pass_address);
		
		// The launching intent must carry extras; getInt yields 0 when "id" is absent.
		extras =getIntent().getExtras();
		MenuID=extras.getInt("id");
		nameforpage=extras.getString("name");
		
		sFirstName="";sLastName="";sEmail="";sIdentityType="";
		sIdentityValue="";sPIN="";sRePIN="";sUser="";sPass="";sRePass="";
		
		// RegisterID must run first because ChangeFont and CatchEvent dereference the views it
		// binds. The notification task starts last because its result touches relativeNoti and
		// imgNoti.
		RegisterID();
		ChangeFont();
		CatchEvent();
		new myGetNotiAsyncTask().execute();
	}
	
	/**
	 * Runs on the UI thread from myGetNotiAsyncTask.onPostExecute. The count is a string, and "0"
	 * means no badge is shown, although the click handler is attached either way.
	 */
	private void Call_Notification(){
		badgeNoti = new BadgeView(this, relativeNoti);
		if (!WebServiceControl.cItem.getNoticount().equals("0")) {
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		
		imgNoti.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is read again at click time, so the badge is toggled only when a
				// non-zero count is current.
				if (!WebServiceControl.cItem.getNoticount().equals("0")) {
					badgeNoti.toggle();
				}
				
				Intent i=new Intent(UpgradeGuest_1.this,MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}
	
	/**
	 * Wires the popup menu, Back and Continue buttons; it is called once from onCreate after the
	 * views are bound.
	 */
	private void CatchEvent(){
		imgbMenuPopup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				PopupMenu popup = new PopupMenu(UpgradeGuest_1.this,imgbMenuPopup);
				popup.getMenuInflater().inflate(R.menu.popup,popup.getMenu());
				
				// Force the popup menu to show icons via reflection
				try{
					// Scans PopupMenu's declared fields for "mPopup" and calls
					// setForceShowIcon(true) on that helper. Any reflection failure is caught and
					// printed, so the menu still opens, just without forced icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for(Field field : fields){
						if("mPopup".equals(field.getName())){
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?>classPopupHelper=Class.forName(menuPopupHelper.getClass().getName());
							Method setForceIcons=classPopupHelper.getMethod("setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item){
						// Every handled item opens a screen carrying MenuID, except sign-out. An
						// unhandled id does nothing, yet the listener still returns true, marking
						// the click consumed.
						switch(item.getItemId()){
						case R.id.popup_Home:{
							Intent i=new Intent(UpgradeGuest_1.this, CusMenu.class);
							i.putExtra("id",MenuID);
							startActivity(i);
							break;
						}
						case R.id.popup_About:{
							Intent i=new Intent(UpgradeGuest_1.this, AboutUs.class);
							i.putExtra("id",MenuID);
							i.putExtra("name", "About");
							startActivity(i);
							break;
						}
						case R.id.popup_TermsOf:{
							Intent i=new Intent(UpgradeGuest_1.this, AboutUs.class);
							i.putExtra("id",MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
							break;
						}
						case R.id.popup_selfcare:{
							Intent i=new Intent(UpgradeGuest_1.this, SelfCareMenu.class);
							i.putExtra("id",MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);
							break;
						}
						case R.id.popup_SignOut:{
							// When offline, sign-out only shows the connectivity alert and does
							// not start the logout task.
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								WebServiceControl.showAlertDialog(UpgradeGuest_1.this, false);
							}else{
								myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
								myLogOut.execute();
							}
							break;
						}
						}
						return true;
					}
				});
				popup.show();
			}
		});
		
		bBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens SelfCareMenu with the name "Customer Services" instead of finishing
				// this activity.
				Intent i=new Intent(UpgradeGuest_1.this, SelfCareMenu.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Customer Services");
				startActivity(i);
			}
		});
		
		bCon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the email is trimmed, so the other fields count as filled even when they
				// hold only spaces.
				sFirstName=et1.getText().toString();
				sLastName=et2.getText().toString();
				sEmail=et3.getText().toString().trim();
				sIdentityValue=et5.getText().toString();
				sPIN=et6.getText().toString();
				sRePIN=et7.getText().toString();
				sUser=et8.getText().toString();
				sPass=et9.getText().toString();
				sRePass=et10.getText().toString();
				
				Pattern patternObj_email=Pattern.compile(regEx_email);
				Matcher matcherObj = patternObj_email.matcher(sEmail);
				
				// Maps the spinner text to the code sent to the service. The empty fallback is
				// reachable only if the spinner holds something other than the two Id_Type
				// entries.
				if(sp4.getSelectedItem().toString().equals("NRC")){
					sIdentityType="0";
				}else if(sp4.getSelectedItem().toString().equals("Passport")){
					sIdentityType="1";
				}else{
					sIdentityType="";
				}
				
				// The checks run in order and stop at the first failure, which shows its own
				// message. Connectivity is checked before the email format. For example, filled
				// fields with email "bob@mail" while online yield "Invalid Email Address", but the
				// same input offline yields the connectivity alert instead.
				if(sFirstName.equals("")){
					msgforDialog="Enter your first name";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sLastName.equals("")){
					msgforDialog="Enter your last name";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sEmail.equals("")){
					msgforDialog="Enter your email";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sIdentityValue.equals("")){
					msgforDialog="Enter your identity value";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sPIN.equals("")){
					msgforDialog="Enter your PIN";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sRePIN.equals("")){
					msgforDialog="Re-enter your PIN";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(!sPIN.equals(sRePIN)){
					msgforDialog="PINs do not match";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sUser.equals("")){
					msgforDialog="Enter your username";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sPass.equals("")){
					msgforDialog="Enter your password";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(sRePass.equals("")){
					msgforDialog="Re-enter your password";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(!sPass.equals(sRePass)){
					msgforDialog="Passwords do not match";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}else if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(UpgradeGuest_1.this, false);
				}else if(matcherObj.matches()){
					myAsyncTask myRequest=new myAsyncTask();
					myRequest.execute();
				}else{
					msgforDialog="Invalid Email Address";
					AlertDialog diaBox=createDialogBoxforNull();
					diaBox.show();
				}
			}
		});
	}
	
	/**
	 * The binding decides what each field holds, whatever its id says: et5 reads the identity
	 * value, et9 the password, and sp4 the identity type.
	 */
	private void RegisterID(){
		tvWel=(TextView)findViewById(R.id.pass_add_tvWelcome);
		tvWelname=(TextView)findViewById(R.id.pass_add_tvWelName);
		tvSVABal=(TextView)findViewById(R.id.pass_add_tvSVABalance);
		tvSVA=(TextView)findViewById(R.id.pass_add_tvSVA);
		tvName=(TextView)findViewById(R.id.pass_add_tvName);
		tvPhLable=(TextView)findViewById(R.id.pass_add_tvKYCPhLable);
		tvPhNo=(TextView)findViewById(R.id.pass_add_tvKYC_Ph);
		
		tv1=(TextView)findViewById(R.id.pass_add_tv1);
		tv2=(TextView)findViewById(R.id.pass_add_tv2);
		tv3=(TextView)findViewById(R.id.pass_add_tv3);
		tv4=(TextView)findViewById(R.id.pass_add_tv4);
		tv5=(TextView)findViewById(R.id.pass_add_tv5);
		tv6=(TextView)findViewById(R.id.pass_add_tv6);
		tv7=(TextView)findViewById(R.id.pass_add_tv7);
		tv8=(TextView)findViewById(R.id.pass_add_tv8);
		tv9=(TextView)findViewById(R.id.pass_add_tv9);
		tv10=(TextView)findViewById(R.id.pass_add_tv10);
		
		imgbMenuPopup=(ImageButton)findViewById(R.id.pass_add_imgbMenuPopup);
		imgNameLogo=(ImageView)findViewById(R.id.pass_add_imgNameLogo);
		imgNoti=(ImageView)findViewById(R.id.pass_add_imgNoti);
		relativeNoti=(RelativeLayout)findViewById(R.id.pass_add_relativeNoti);
		bBack=(Button)findViewById(R.id.pass_add_bBack);
		bCon=(Button)findViewById(R.id.pass_add_bSend);
		
		linearPH=(LinearLayout)findViewById(R.id.pass_add_linearKYCPH);
		linear9=(LinearLayout)findViewById(R.id.pass_add_linear9);
		linear10=(LinearLayout)findViewById(R.id.pass_add_linear10);
		
		sp4=(Spinner)findViewById(R.id.pass_add_sp4Country);
		
		et1=(EditText)findViewById(R.id.pass_add_et1);
		et2=(EditText)findViewById(R.id.pass_add_et2);
		et3=(EditText)findViewById(R.id.pass_add_et3);
		et5=(EditText)findViewById(R.id.pass_add_etKYC_Street2);
		et6=(EditText)findViewById(R.id.pass_add_et6);
		et7=(EditText)findViewById(R.id.pass_add_et7);
		et8=(EditText)findViewById(R.id.pass_add_et8);
		et9=(EditText)findViewById(R.id.pass_add_et9KYC_Zip);
		et10=(EditText)findViewById(R.id.pass_add_et10);		
	}
	
	/**
	 * Besides fonts, this sets all labels, visibilities, input types and the spinner adapter, so
	 * it must run after RegisterID. Only the main typeface depends on the language; the light one
	 * is the same in both branches.
	 */
	private void ChangeFont(){
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}else{
			tf=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		
		tvName.setTypeface(tf);
		tvPhLable.setTypeface(tf);
		tvPhNo.setTypeface(tf);
		tv1.setTypeface(tf);
		tv2.setTypeface(tf);
		tv3.setTypeface(tf);
		tv4.setTypeface(tf);
		tv5.setTypeface(tf);
		tv6.setTypeface(tf);
		tv7.setTypeface(tf);
		tv8.setTypeface(tf);
		tv9.setTypeface(tf);
		tv10.setTypeface(tf);
		
		et1.setTypeface(tf);
		et2.setTypeface(tf);
		et3.setTypeface(tf);
		et5.setTypeface(tf);
		et6.setTypeface(tf);
		et7.setTypeface(tf);
		et8.setTypeface(tf);
		et9.setTypeface(tf);
		et10.setTypeface(tf);
		
		bBack.setTypeface(tf);
		bCon.setTypeface(tf);
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// getSVABalance must return a numeric string, because Double.valueOf throws
		// NumberFormatException otherwise.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))
				+" "+WebServiceControl.cItem.getCurrency());
		
		
		imgNameLogo.setImageResource(R.drawable.kycupdate_w);
		linearPH.setVisibility(View.VISIBLE);
		linear9.setVisibility(View.VISIBLE);
		linear10.setVisibility(View.VISIBLE);
		
		et5.setVisibility(View.VISIBLE);
		et6.setVisibility(View.VISIBLE);
		et10.setVisibility(View.VISIBLE);
		
		tvName.setText(nameforpage);
		tvPhLable.setText("Mobile");
		tvPhNo.setText(myKyatItem.mItem.getGuestPh());
		
		tv1.setText("First Name");
		tv2.setText("Last Name");
		tv3.setText("Email");
		tv4.setText("Identity Type");
		tv5.setText("Identity Value");
		tv6.setText("PIN (4 to 6 digits)");
		tv7.setText("Re-enter PIN");
		tv8.setText("Username");
		tv9.setText("Password");
		tv10.setText("Re-enter Password");
		
		// The PIN fields take masked digits only, and the password fields take masked text.
		et3.setInputType(InputType.TYPE_CLASS_TEXT
				                   | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et6.setInputType(InputType.TYPE_CLASS_NUMBER
			               | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et7.setInputType(InputType.TYPE_CLASS_NUMBER
				               | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et9.setInputType(InputType.TYPE_CLASS_TEXT 
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et10.setInputType(InputType.TYPE_CLASS_TEXT 
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		// When the selection changes, the listener relabels tv5 to the chosen identity type.
		sp4.setAdapter(new MySpinnerId_TypeAdapter(this,R.layout.sp_country_item,Id_Type));
		sp4.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(sp4.getSelectedItem().toString().equals("NRC")){
					tv5.setText("NRC");
				}else if(sp4.getSelectedItem().toString().equals("Passport")){
					tv5.setText("Passport");
				}else{
					tv5.setText("Identity Value");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
	}
	
	/**
	 * Reads msgforDialog when the dialog is built, so a later change does not alter a dialog
	 * already created. OK only dismisses.
	 */
	private AlertDialog createDialogBoxforNull(){
		AlertDialog mySelect=new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				dialog.dismiss();
			}
		}).create();
		return mySelect;
	}
	/**
	 * "Yes" does not finish the activity; it starts the logout task when online and shows the
	 * connectivity alert otherwise. "No" just dismisses.
	 */
	private AlertDialog createDialogBoxforBackButton(){
		AlertDialog mySelect=new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(UpgradeGuest_1.this, false);
				}else{
					myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
					myLogOut.execute();
				}
			}
		}).setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
							}
						}).create();
		return mySelect;
	}
	
	/**
	 * super.onBackPressed is not called, so the back key only shows the exit prompt.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack=createDialogBoxforBackButton();
		diaBoxBack.show();
	}

	//Spinner Adapter
	public class MySpinnerId_TypeAdapter extends ArrayAdapter<String>{

	/**
	 * The layout passed here is not used for rows, because getCustomView inflates sp_country_item
	 * itself.
	 */
	public MySpinnerId_TypeAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		
	}
	
	/**
	 * The closed spinner and its dropdown share getCustomView, so both show the same styled row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * Reuses the holder stored in a recycled row's tag, or inflates sp_country_item and tags a new
	 * holder. The typeface is rebuilt from assets on every call and stored in the activity's tf
	 * field. Text comes from Id_Type[position], so the adapter must be built from Id_Type.
	 */
	private View getCustomView(int position, View convertView,
			ViewGroup parent) 
	{
		ViewHolder holder=new ViewHolder();
		View v=convertView;
		if(v==null){
			LayoutInflater inflater=(LayoutInflater)getContext()
					                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v=inflater.inflate(R.layout.sp_country_item, null);
			holder.tvname=(TextView)v.findViewById(R.id.sp_coun_tvCountry);
			v.setTag(holder);
		}else{
			holder=(ViewHolder)v.getTag();
		}
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
		}else{
			tf=Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
		}
		if(holder.tvname!=null){
			holder.tvname.setTypeface(tf);
			holder.tvname.setText(Id_Type[position]);
		}
		
		return v;
	}
}
	
	/**
	 * Cached on each spinner row through setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tvname;
	}
	
	/**
	 * Submits the form using the s* values captured before execute(). The non-cancelable progress
	 * dialog blocks input meanwhile.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		private final ProgressDialog pdialog=new ProgressDialog(UpgradeGuest_1.this);
		
		@Override
		protected void onPostExecute(myKyatItem result) {
			// Results are handled only while the progress dialog is still showing. An empty error
			// message means success and opens Change_Pass_AddressFinish, passing nameforpage as
			// both "name" and "subname".
			if(pdialog.isShowing()){
				pdialog.dismiss();
				if(result.getErrorMsg().equals("")){
					Intent i=new Intent(UpgradeGuest_1.this, Change_Pass_AddressFinish.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					i.putExtra("subname", nameforpage);
					startActivity(i);
				}else{
					msgforDialog=result.getErrorMsg();
					AlertDialog diaBox=createDialogBoxforNull();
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
			// The phone number comes from myKyatItem.mItem rather than the form. The re-entered
			// PIN and password are only compared locally and are not sent.
			return WebServiceControl.UpdateGuest(getApplicationContext(),
					myKyatItem.mItem.getGuestPh(), sUser, sPass, 
					sFirstName, sLastName, sEmail, sIdentityType, sIdentityValue, sPIN);
		}
		
	}
	
	/**
	 * Fetches the notification count without a progress dialog. Until it succeeds, there is no
	 * badge and imgNoti has no click handler. A failure shows the error text in a dialog.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>{

		@Override
		protected void onPostExecute(myKyatItem result) {
			if(result.getErrorMsg().equals("")){
				Call_Notification();
			}else{
				msgforDialog=result.getErrorMsg();
				AlertDialog diaBox=createDialogBoxforNull();
				diaBox.show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... params) {
			// Queries by the customer phone held in WebServiceControl.cItem.
			return WebServiceControl.GetCountNotifi(getApplicationContext(),
					WebServiceControl.cItem.getCusPh());
		}
		
	}
	
	/**
	 * Logs out behind a non-cancelable progress dialog. An empty error message opens Home with no
	 * extras; otherwise the error is shown and the user stays here.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		private final ProgressDialog pdialog=new ProgressDialog(UpgradeGuest_1.this);
		
		@Override
		protected void onPostExecute(myKyatItem result) {
			if(pdialog.isShowing()){
				pdialog.dismiss();
				if(result.getErrorMsg().equals("")){
					Intent i=new Intent(UpgradeGuest_1.this, Home.class);
					startActivity(i);
				}else{
					msgforDialog=result.getErrorMsg();
					AlertDialog diaBox=createDialogBoxforNull();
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
		protected myKyatItem doInBackground(Void... params) {
			return WebServiceControl.LogOut(getApplicationContext());
		}
		
	}
}
