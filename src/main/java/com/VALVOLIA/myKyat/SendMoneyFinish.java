/*
 * Shows the confirmation screen after a finished money operation: sending, remittance, requesting,
 * purchase, cash in or out, pickup, or bill payment and collection. onCreate reads the operation's
 * details from the intent extras and binds the views. It fills the header with the account
 * holder's name and balance from the shared WebServiceControl.cItem, then picks the title, icon
 * and summary by the page name it was given. A background task fetches the notification count and,
 * on success, draws a badge over the notification icon. Back and the menu's Sign Out both go
 * through a logout task that returns to Home.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SendMoneyFinish extends Activity{
	Bundle extras;
	int MenuID;
	String nameforpage,sReci,sPh,sAmount,sAmtComa,sCur,name,sAction,sTransID;
	TextView tvWel,tvWelname,tvSVA,tvSVABal,tvName,tvReview,tvDes;
	ImageView imgNoti;
	Typeface tf,tfLight;
	Button bHome;
	ImageView imgNameLogo;
	ImageButton imgbMenuPopup; 
	RelativeLayout relativeNoti;
	BadgeView badgeNoti;
	DatabaseHelper dbHelper;
	String msgforDialog;
	/**
	 * The intent must carry extras, because getInt is called on them without a check. A string
	 * extra that is absent stays null and only breaks the ChangeFont branches that read it. The
	 * offline check only warns; the notification task starts regardless.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_money_finish);
		dbHelper = new DatabaseHelper(SendMoneyFinish.this);
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");	
		sReci = extras.getString("Reci");
		sPh = extras.getString("Ph");
		sAmount = extras.getString("Amt");
		sAmtComa = extras.getString("AmtComa");
		sCur =  extras.getString("Cur");
		RegisterID();
		ChangeFont();	
		CatchEvent();	
		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			WebServiceControl.showAlertDialog(SendMoneyFinish.this, false);
		}	
		new myGetNotiAsyncTask().execute();
	}

	/**
	 * Runs only after the count request succeeds. A badge is created on relativeNoti on each call
	 * but is shown only when the count from cItem is not the string "0". For example, a count of
	 * "3" shows a badge reading 3 at size 11.
	 */
	private void Call_Notification() {
		badgeNoti = new BadgeView(SendMoneyFinish.this,relativeNoti);
		if (!WebServiceControl.cItem.getNoticount().equals("0")) {				
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}	
		
		
		imgNoti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping hides the badge (toggle flips its shown state) before MyNoti opens, and
				// the menu id goes along.
				if (!WebServiceControl.cItem.getNoticount().equals("0")) {
					badgeNoti.toggle();
				}
				Intent i = new Intent(SendMoneyFinish.this,MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
				
			}
		});
		
	}

	private void RegisterID() {
		tvWel = (TextView)findViewById(R.id.send_money_finish_tvWelcome);
		tvWelname = (TextView)findViewById(R.id.send_money_finish_tvWelName);
		tvSVA = (TextView)findViewById(R.id.send_money_finish_tvSVA);
		tvSVABal = (TextView)findViewById(R.id.send_money_finish_tvSVABalance);
		tvName = (TextView)findViewById(R.id.send_money_finish_tvName);
		tvReview = (TextView)findViewById(R.id.send_money_finish_tvReview);
		tvDes = (TextView)findViewById(R.id.send_money_finish_tvDes);
		bHome = (Button)findViewById(R.id.send_money_finish_bHome);
		imgNameLogo = (ImageView)findViewById(R.id.send_money_finish_imgNameLogo);
		imgbMenuPopup = (ImageButton)findViewById(R.id.send_money_finish_imgbMenuPopup);
		imgNoti = (ImageView)findViewById(R.id.send_money_finish_imgNoti);
		relativeNoti = (RelativeLayout)findViewById(R.id.send_money_finish_relativeNoti);
	}
	/**
	 * Both languages use the same light font for the header; only the main font differs. The
	 * balance from cItem must parse as a double, or Double.valueOf throws before any page text is
	 * set.
	 */
	private void ChangeFont() {
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}else{
			tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvName.setTypeface(tf);
		tvReview.setTypeface(tf);
		tvDes.setTypeface(tf);
		bHome.setTypeface(tf);
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))+" "+WebServiceControl.cItem.getCurrency());
		
		// Each branch takes its figures from a different place. Send money and remittance read the
		// shared myKyatItem.mItem. Request, purchase and cash in or out read the extras. Pickup
		// and bill collection take the amount from cItem. A page name that matches no branch
		// leaves the title, icon and texts as the layout defines them.
		if (nameforpage.equals(CusMenu.SendMoney)
				||nameforpage.equals(CusMenu.SendMoney_mm)
				||nameforpage.equals(CusMenu.Remittance)){
			
			tvName.setText(nameforpage);
			if (nameforpage.equals(CusMenu.Remittance)) {
				imgNameLogo.setImageResource(R.drawable.remittance_w);
			}else{
			imgNameLogo.setImageResource(R.drawable.sendmoney_w);
			}
			tvReview.setText(nameforpage+" was successful");
			// An empty receiver name in the shared item is overwritten with cItem's unknown
			// display name, so later readers of mItem see that name too.
			if (myKyatItem.mItem.getReceiverName().equals("")) {				
				myKyatItem.mItem.setReceiverName(WebServiceControl.cItem.getUnknownDisplayName());	
			}
			tvDes.setText("The amount "+AutoFormat.convertAmountWithFormat(Double.valueOf(myKyatItem.mItem.getAmt()))+" "+myKyatItem.mItem.getSpinnerCurrency()+ " successfully sent to "+myKyatItem.mItem.getReceiverName()+", "+myKyatItem.mItem.getReceiverPh()+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}else if(nameforpage.equals(CusMenu.RequestMoney)
				||nameforpage.equals(CusMenu.RequestMoney_mm)){
			tvName.setText(nameforpage);
			imgNameLogo.setImageResource(R.drawable.request_money_w);
			tvReview.setText("Request money was successful");
			// The amount here is the preformatted AmtComa extra with ".00" appended. An AmtComa of
			// "1,000" prints as "1,000.00", followed by the Cur extra.
			tvDes.setText("The request for "+sAmtComa+".00 "+sCur+" to "+sReci+", "+sPh+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}else if(nameforpage.equals(CusMenu.Purchase)
				
				||nameforpage.equals(CusMenu.Purchase_mm)){
			tvName.setText(nameforpage);
			imgNameLogo.setImageResource(R.drawable.purchase_w);
			tvReview.setText("Purchase was successful");
			tvDes.setText("The amount of "+sAmtComa+".00 "+sCur+" was successfully paid to "+sReci+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}else if(nameforpage.equals("Cash In")){
				tvName.setText(nameforpage);
				imgNameLogo.setImageResource(R.drawable.cashin_w);
				tvReview.setText("Cash In was successful");
				tvDes.setText("The amount "+sAmtComa+".00 "+sCur+" successfully sent to "+sReci+", "+sPh+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
			}else if(nameforpage.equals("Cash Out")){
				tvName.setText(nameforpage);
				imgNameLogo.setImageResource(R.drawable.cashout_w);
				tvReview.setText("Cash Out was successful");
				tvDes.setText("The amount "+sAmtComa+".00 "+sCur+" successfully cash out to "+sReci+", "+sPh+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}else if(nameforpage.equals("Pickup")){
				tvName.setText(nameforpage);
				imgNameLogo.setImageResource(R.drawable.pickup_w);
				tvReview.setText("Pickup was successful");
				tvDes.setText("The amount "+AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getPickupAmt()))+" "+sCur+" successfully pickup to "+sReci+", "+sPh+". The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}else if(nameforpage.equals(CusMenu.Bill)
				||nameforpage.equals(CusMenu.Bill_mm)){
			// Bill pages need the Action extra. Pay and Delete each get a summary; any other
			// action leaves tvDes untouched.
			sAction = extras.getString("Action");
			tvName.setText(nameforpage);
			imgNameLogo.setImageResource(R.drawable.billpayment_w);
			tvReview.setText(sAction+" bill payment transaction was successful");
			sTransID = extras.getString("BillID");
			// Defaults to the literal text "null" when no subname extra is given, so the equals
			// tests below always have a non-null string.
			name ="null";
			if (extras.getString("subname")!=null) {				
				name = extras.getString("subname");			
			}
			if(sAction.equals("Pay")){
				// A QR bill with an empty BillID has no invoice number to show, so the text names
				// sReci instead. Every other case quotes the invoice id.
				if(name.equals("QR") && sTransID.equals("")){
					tvDes.setText("Bill from "+sReci+" is successfully paid. The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
				}else{
					tvDes.setText("Invoice id: "+sTransID+"  is successfully paid. The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
				}
				
			}else if(sAction.equals("Delete")){
				if(name.equals("QR") && sTransID.equals("")){
					tvDes.setText("Bill from "+sReci+" is successfully deleted.");
				}else{
					tvDes.setText("Invoice id: "+sTransID+"  is successfully deleted. ");
				}
				
			}
		}else if(nameforpage.equals(CusMenu.BillCollect)){
			tvName.setText(myKyatItem.mItem.getBillMenuName());
			imgNameLogo.setImageResource(R.drawable.billcollector_w);
			tvReview.setText("Transaction was successful");
			tvDes.setText("The amount "+AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getBillAmt()))+" "+myKyatItem.mItem.getSpinnerCurrency()+" successfully collected. The myKyat ID is "+WebServiceControl.cItem.getTransID()+".");
		}
		
	}
	private void CatchEvent() {
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(SendMoneyFinish.this,imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// Force the popup menu to show icons via reflection
				try {
					// PopupMenu hides item icons by default. This looks up its private mPopup
					// helper and calls setForceShowIcon(true) on it. If the field or method is
					// absent, the exception is printed and the menu still opens, only without
					// icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?> classPopupHelper = Class.forName(menuPopupHelper
									.getClass().getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						// Every navigation item passes the current menu id on. About and Terms
						// both open AboutUs and differ only by the name extra.
						switch (item.getItemId()) {
						case R.id.popup_Home: {
							Intent i = new Intent(SendMoneyFinish.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						}
						case R.id.popup_About: {
							Intent i = new Intent(SendMoneyFinish.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);
							break;
						}
						case R.id.popup_TermsOf: {
							Intent i = new Intent(SendMoneyFinish.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
							break;
						}
						case R.id.popup_selfcare: {
							Intent i = new Intent(SendMoneyFinish.this, SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);
							break;
						}
						// Sign out needs a connection. Offline, only the warning dialog appears
						// and the session is left as is.
						case R.id.popup_SignOut:
							if (!ConnectionDetector.isConnectingToInternet(
									getApplicationContext())) {
								WebServiceControl.showAlertDialog(
										SendMoneyFinish.this, false);
							} else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
							break;
						default:
							break;
						}
						// Returning true marks every click as handled, including ids that match no
						// case.
						return true;
					}
				});
				popup.show();
				
			}
		});
		
		bHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cash in, cash out and pickup pages go to SelfCareMenu under the name "Customer
				// Services"; every other page goes to CusMenu.
				if(nameforpage.equals("Cash In")
					||nameforpage.equals("Cash Out")
					||nameforpage.equals("Pickup")){
					Intent i = new Intent(SendMoneyFinish.this,SelfCareMenu.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", "Customer Services");
					startActivity(i);
				}else{
						Intent i = new Intent(SendMoneyFinish.this,CusMenu.class);
						i.putExtra("id", MenuID);
						startActivity(i);	
					}
				
			}
		});
		
	}
	/**
	 * msgforDialog is read when the dialog is built, so callers must assign the message first.
	 * Both tasks do so before calling it.
	 */
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(SendMoneyFinish.this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	
		return mySelect;
	
	}
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog mySelect = new AlertDialog.Builder(SendMoneyFinish.this)
				.setTitle("Exit myKyat!!!")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!ConnectionDetector.isConnectingToInternet(
								getApplicationContext())) {
							WebServiceControl.showAlertDialog(
									SendMoneyFinish.this, false);
						} else {
							myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							myLogOut.execute();
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	
		return mySelect;
	
	}
	/**
	 * Back never leaves the screen directly. It asks for confirmation, and Yes runs the same
	 * connection check and logout as the menu's Sign Out.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	
	}
	
	/**
	 * Logs the session out off the main thread behind a non-cancelable progress dialog. On success
	 * it goes to Home; otherwise it shows the returned error message.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		private final ProgressDialog pdialog = new ProgressDialog(SendMoneyFinish.this);
		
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

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is used only while the progress dialog is still showing. The task must
			// return a non-null item, since its error message is read directly.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message is the success signal for both tasks.
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(SendMoneyFinish.this, Home.class);
					startActivity(i);
				} else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}	
			}
			super.onPostExecute(result);		
		}
	}
	/**
	 * Fetches the notification count for the customer phone held in cItem. Unlike logout, it runs
	 * without a progress dialog, so the screen stays usable while it waits.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		

		@Override
		protected myKyatItem doInBackground(Void... params) {
			return WebServiceControl.GetCountNotifi(getApplicationContext(),WebServiceControl.cItem.getCusPh());
		}

		@Override
		protected void onPostExecute(myKyatItem result) {
			if (result.getErrorMsg().equals("")) {
				Call_Notification();
			} else {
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
	}
}
