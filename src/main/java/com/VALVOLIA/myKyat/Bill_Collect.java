/*
 * Shows a list of bill types, the signed-in user's name and balance, and a popup menu for
 * navigation and sign-out. onCreate reads the "id" and "name" extras, then RegisterID binds the
 * views, ChangeFont picks the typefaces and the label set, and CatchEvent wires up the popup.
 * Tapping a row stores the chosen bill id and label in myKyatItem.mItem, then opens
 * Bill_Collect_Pre with the same extras. Both popup sign-out and the back-button confirmation run
 * myLogOutAsyncTask when online; it goes to Home when there is no error, or else shows the error
 * through msgforDialog.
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
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Bill_Collect extends Activity {
	// global variable
	ImageView imgNameLogo,imgNoti;
	ListView lvBillMenu;
	ImageButton imgbMenuPopup;
	BillList_Adapter	listadapter;
	/**
	 * Labels are paired with BillListName_ID by index, so this array, BillListName_MM and the id
	 * array must keep the same order; the adapter reads the id at the tapped row's position.
	 */
	String[] BillListName = {"Yagon Electricity Bill",
			 "Yangon MPT Bill",};
	String[] BillListName_MM={"ရန္ကုန္ျမိဳ႕လြ်ပ္စစ္မီတာဘီလ္",
			 "ရန္ကုန္ျမိဳ႕ MPTဘီလ္"};
	public static  String Bill_Menu_Ygn_Electric_ID ="YGN-E";
	public static  String Bill_Menu_Ygn_MPT_ID ="YGN-MPT";
	public static  String Bill_Menu_Ygn_YCDC_ID ="YGN-YCDC";
	String[] BillListName_ID = { Bill_Menu_Ygn_Electric_ID,
			 Bill_Menu_Ygn_MPT_ID};
	/**
	 * Forwarded unchanged as the "id" extra to every screen opened from here.
	 */
	int MenuID;
	Typeface tf,tfLight;
	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName;
	Bundle extras;
	Intent i;
	/**
	 * msgforDialog must be set before createDialogBoxforNull runs, because the builder reads it
	 * when the dialog is built.
	 */
	String msgforDialog,nameforpage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_collection);
		extras =getIntent().getExtras();
		// Bundle.getInt returns 0 when "id" is absent.
		MenuID = extras.getInt("id");
		
		nameforpage = extras.getString("name");
		// RegisterID has to run first, because ChangeFont and CatchEvent dereference the view
		// fields it fills.
		RegisterID();
		ChangeFont();
		CatchEvent();
	}

	private void RegisterID() {
		tvWel = (TextView) findViewById(R.id.bill_collect_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.bill_collect_tvWelName);
		tvSVABal = (TextView) findViewById(R.id.bill_collect_tvSVABalance);
		tvSVA = (TextView) findViewById(R.id.bill_collect_tvSVA);
		tvName = (TextView) findViewById(R.id.bill_collect_tvName);
		imgNameLogo = (ImageView) findViewById(R.id.bill_collect_imgNameLogo);
		imgNoti = (ImageView) findViewById(R.id.bill_collect_imgNoti);
		imgbMenuPopup = (ImageButton) findViewById(R.id.bill_collect_imgbMenuPopup);
		lvBillMenu = (ListView) findViewById(R.id.bill_collect_lvMenu);
	}

	private void ChangeFont() {
		// Only the exact value "English" picks the default font and English labels; any other
		// value picks mmFont and the alternative label array. The light typeface is the same in
		// both branches.
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			
			tf = Typeface
					.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface
					.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
			listadapter = new  BillList_Adapter(Bill_Collect.this,BillListName,BillListName_ID);
		}else{
			
			tf = Typeface
					.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface
					.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
			listadapter = new  BillList_Adapter(Bill_Collect.this,BillListName_MM,BillListName_ID);
		}
		lvBillMenu.setAdapter(listadapter);

		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance string is parsed with Double.valueOf, so a non-numeric balance throws
		// NumberFormatException here. The formatted amount is followed by a space and the
		// currency.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))
				+ " " + WebServiceControl.cItem.getCurrency());
		tvName.setText(nameforpage);
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		
	}

	private void CatchEvent() {
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(Bill_Collect.this,
						imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// force the popup menu to show its item icons
				try {
					// Reflection looks for PopupMenu's declared field "mPopup" and calls
					// setForceShowIcon(true) on the helper object it holds. If the field or method
					// is missing, the exception is caught and printed, and the menu still shows,
					// just without forced icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", new Class[] { boolean.class });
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
						// Each navigation case passes MenuID along. About and Terms open the same
						// AboutUs screen and differ only in the "name" extra ("About" or "Term").
						// This activity is not finished, so it stays on the back stack.
						switch (item.getItemId()) {  
		                case R.id.popup_Home:  
		                {
		                	Intent i = new Intent(Bill_Collect.this,CusMenu.class);	 
							i.putExtra("id", MenuID);
							startActivity(i);
		                    break;  
		                }
		                case R.id.popup_About:  
		                {
		                	Intent i = new Intent(Bill_Collect.this,AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);
		                    break; 
		                }
		                case R.id.popup_TermsOf:  
		                {
		                	Intent i = new Intent(Bill_Collect.this,AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
		                    break;
		                }
		                case R.id.popup_selfcare:  
		                {
		                	Intent i = new Intent(Bill_Collect.this,SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);
		                    break;
		                }
		                case R.id.popup_SignOut:  
		                	// Connectivity is checked first; when offline, the shared alert is
		                	// shown and no logout request is sent.
		                	if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								WebServiceControl.showAlertDialog(Bill_Collect.this, false);
							} else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
		                    break;  
		                }  
						// Returns true for every item id, including ones not matched above, so the
						// click always counts as handled.
						return true;
					}
				});
				popup.show();
			}
		});

		
	}

	// AlertDialog
		private AlertDialog createDialogBoxforNull() {
			AlertDialog mySelect = new AlertDialog.Builder(Bill_Collect.this)
					.setTitle(Home.AlertTitle)
					.setMessage(msgforDialog)
					.setPositiveButton("OK",new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
						
					})
					.create();
			return mySelect;
		}
		/**
		 * "Yes" follows the same logout path as the popup's sign-out, and "No" only dismisses the
		 * dialog.
		 */
		private AlertDialog createDialogBoxforBackButton() {
			AlertDialog mySelect = new AlertDialog.Builder(Bill_Collect.this)
					.setTitle("Exit myKyat!!!")
					.setMessage("Are you sure you want to exit?")
					.setPositiveButton("Yes",new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								WebServiceControl.showAlertDialog(Bill_Collect.this, false);
							} else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
						}
						
					}).setNegativeButton("No", new DialogInterface.OnClickListener(){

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
			AlertDialog diaBoxBack = createDialogBoxforBackButton();
			diaBoxBack.show();
		}
		
	public class BillList_Adapter extends ArrayAdapter<String> {
		
		Context context;
		private final String[] BillMenuName;
		private final String[] BillMenuID;
		ViewHolder holder;
		public BillList_Adapter(Context context,String[] BillMenuName,String[] BillMenuID){
			
			// The names array given to super sets getCount, so BillMenuID must be at least as
			// long, or a tap on a later row throws ArrayIndexOutOfBoundsException.
			super(context, R.layout.bill_menu_item, BillMenuName);
			this.context = context;
			this.BillMenuName = BillMenuName;
			this.BillMenuID = BillMenuID;
		}
			
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// holder is a field shared by all getView calls and reset on each one, so it is valid
			// only within the current call.
			holder = null;
			View v = convertView;
			
			// A new row is inflated and tagged with its holder once; recycled rows get their
			// holder back from the tag instead of calling findViewById again.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bill_menu_item, null);
				
				holder = new ViewHolder();

				  holder.tvmenu_name = (TextView) v.findViewById(R.id.bill_menu_item_tvName);
					
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// A typeface is created from assets on every bind and written into the activity's tf
			// field, replacing the one ChangeFont set.
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				
				tf = Typeface
						.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			}else{
				
				tf = Typeface
						.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			}
			if (holder.tvmenu_name  != null) {
				
				
				holder.tvmenu_name.setTypeface(tf);
				holder.tvmenu_name.setText(BillMenuName[position]);
				
			}
			
			
			// The listener is set again on every bind because a recycled view may now show a
			// different position; the final position is captured for the click.
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The choice is stored in the shared item before the next activity starts, so
					// it is already in place when Bill_Collect_Pre opens.
					myKyatItem.mItem.setBillMenuName_ID(BillMenuID[position]);
					myKyatItem.mItem.setBillMenuName(BillMenuName[position]);
					i = new Intent(Bill_Collect.this,Bill_Collect_Pre.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}
				
			});
			return v;
		}

	}
	
	class ViewHolder {

	TextView tvmenu_name ;
	
}
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		/**
		 * The dialog is created with the task; an AsyncTask can be executed only once, so each
		 * logout makes a new instance.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				Bill_Collect.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the progress dialog is showing. An error message
			// equal to the empty string means success and leads to Home; any other message is
			// shown in the OK dialog.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(Bill_Collect.this, Home.class);
					startActivity(i);
					
				} else {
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
			// The dialog is made non-cancelable so it cannot be dismissed mid-request, which would
			// make onPostExecute skip the result.
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... arg0) {
			 // Runs off the UI thread with the application context, and returns the item whose
			 // error message onPostExecute checks.
			 return WebServiceControl.LogOut(getApplicationContext());
			
		}

	}
}
