/*
 * Shows a read-only review of a bill payment (township, customer reference, bill reference, amount
 * and fee), taken from the shared static items cItem and myKyatItem.mItem, and submits it after
 * the user re-enters the password. onCreate reads the menu id and page name from the intent
 * extras, then RegisterID binds the views, ChangeFont fills in text, icons and typefaces, and
 * CatchEvent wires the listeners. That order matters because the last two use the view fields set
 * by RegisterID. Confirm checks connectivity, asks for the password and compares it with
 * Home.sPass before myAsyncTask posts the payment, while sign-out from the popup menu or the Back
 * key runs myLogOutAsyncTask. Both tasks show a non-cancelable progress dialog and treat an empty
 * error message as success.
 */
package com.VALVOLIA.myKyat;

import static com.VALVOLIA.WebService.WebServiceControl.cItem;
import static com.VALVOLIA.WebService.WebServiceControl.showAlertDialog;
import static com.VALVOLIA.myKyat.Home.AlertTitle;
import static com.VALVOLIA.myKyat.Home.sPass;
import static com.VALVOLIA.myKyat.myKyat_LanguageSetting.DefaultFont;
import static com.VALVOLIA.myKyat.myKyat_LanguageSetting.DefaultFontLight;
import static com.VALVOLIA.myKyat.myKyat_LanguageSetting.MyLanguage;
import static com.VALVOLIA.myKyat.myKyat_LanguageSetting.mmFont;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Bill_Collect_Continue extends Activity {
	TextView tvWel, tvWelname, tvSVA, tvSVABal, tvName,tvReview;
	TextView tvTsp,tvTspValue;
	TextView tvCusRef,tvCusRefValue;
	TextView tvBillRef,tvBillRefValue;
	TextView tvAmt,tvAmtValue;
	TextView tvFee,tvFeeValue;
	ImageButton imgbMenuPopup;
	Button bBack,bCon;
	
	ImageView imgNameLogo,imgTsp,imgCusRef,imgBillRef,imgAmt,imgFee;
	
	/**
	 * Single Intent field reused for every navigation in this screen; each handler overwrites it
	 * just before calling startActivity.
	 */
	Intent i;
	Bundle extras;
	/**
	 * MenuID and nameforpage are copied from the launching intent and forwarded unchanged to the
	 * screens opened from here.
	 */
	int MenuID;
	String nameforpage;
	/**
	 * Shared text slot read by createDialogBoxforWrongPass and createDialogBoxforNull when they
	 * build their dialogs, so it must be assigned before either is called.
	 */
	String msgforDialog;
	
	LinearLayout linearExtra,linearExtraLine;
	
	Typeface tf,tfLight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.send_money_continue);
		
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with both "id" and "name" supplied.
		extras = this.getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		RegisterID();
		ChangeFont();
		CatchEvent();
	}
	
	private void RegisterID(){
	
		tvWel = (TextView) findViewById(R.id.send_money_con_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.send_money_con_tvWelName);
		tvSVA = (TextView) findViewById(R.id.send_money_con_tvSVA);
		tvSVABal = (TextView) findViewById(R.id.send_money_con_tvSVABalance);
		tvName = (TextView) findViewById(R.id.send_money_con_tvName);
		tvReview = (TextView) findViewById(R.id.send_money_con_tvReview);
		
		tvTsp = (TextView) findViewById(R.id.send_money_con_tvReciName);
		tvTspValue = (TextView) findViewById(R.id.send_money_con_tvReciName2);
		tvCusRef = (TextView) findViewById(R.id.send_money_con_tvReciPh);
		tvCusRefValue = (TextView) findViewById(R.id.send_money_con_tvReciPh2);
		tvBillRef = (TextView) findViewById(R.id.send_money_con_tvAmount);
		tvBillRefValue = (TextView) findViewById(R.id.send_money_con_tvAmount2);
		tvAmt = (TextView) findViewById(R.id.send_money_con_tvFee);
		tvAmtValue = (TextView) findViewById(R.id.send_money_con_tvFee2);
		tvFee = (TextView) findViewById(R.id.send_money_con_tvMsg);
		tvFeeValue = (TextView) findViewById(R.id.send_money_con_tvMsg2);
		
		linearExtra = (LinearLayout) findViewById(R.id.send_money_con_linearPurFee);
		linearExtraLine = (LinearLayout) findViewById(R.id.send_money_con_linearPurFeeLine);
		
		imgNameLogo = (ImageView) findViewById(R.id.send_money_con_imgNameLogo);
		imgTsp = (ImageView) findViewById(R.id.send_money_con_imgReciName);
		imgCusRef = (ImageView) findViewById(R.id.send_money_con_imgReciPh);
		imgBillRef = (ImageView) findViewById(R.id.send_money_con_imgAmount);
		imgAmt = (ImageView) findViewById(R.id.send_money_con_imgFee);
		imgFee = (ImageView) findViewById(R.id.send_money_con_imgMsg);
		
		imgbMenuPopup = (ImageButton) findViewById(R.id.send_money_con_imgbMenuPopup);
		bBack = (Button) findViewById(R.id.send_money_con_bBack);
		bCon = (Button) findViewById(R.id.send_money_con_bConfirm);
	}
	
	private void ChangeFont(){
		
		// The layout is shared with the send-money review screen, so its optional extra row is
		// hidden and the generic rows are relabelled below as township, customer reference, bill
		// reference, amount and fee.
		linearExtra.setVisibility(LinearLayout.GONE);
		linearExtraLine.setVisibility(LinearLayout.GONE);
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(cItem.getDisplayName());
		// The balance is formatted by AutoFormat and suffixed with the account currency. The
		// amount and fee rows further down use the currency chosen in myKyatItem.mItem instead.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(cItem.getSVABalance()))+" "+cItem.getCurrency());
		tvName.setText(myKyatItem.mItem.getBillMenuName());
		tvReview.setText("Please review your transaction");
		
		tvTsp.setText("Township");
		tvBillRef.setText("Bill Reference Number");
		tvCusRef.setText("Customer Reference Number / CNP");
		tvAmt.setText("Amount");
		tvFee.setText("Fee");
		
		bBack.setText("Back");
		bCon.setText("Continue");

		imgNameLogo.setImageResource(R.drawable.billcollector_w);
		imgTsp.setImageResource(R.drawable.locate);
		imgCusRef.setImageResource(R.drawable.customerref);
		imgBillRef.setImageResource(R.drawable.billref);
		imgAmt.setImageResource(R.drawable.amount);
		imgFee.setImageResource(R.drawable.fees);
		

		tvTspValue.setText(myKyatItem.mItem.getBillTsp());
		tvCusRefValue.setText(myKyatItem.mItem.getBill_cusRef());
		tvBillRefValue.setText(myKyatItem.mItem.getBill_billRef());
		tvAmtValue.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(cItem.getBillAmt()))+" "+myKyatItem.mItem.getSpinnerCurrency());
		tvFeeValue.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(cItem.getFee()))+" "+myKyatItem.mItem.getSpinnerCurrency());
		
		// Only the main typeface depends on language: "English" uses DefaultFont and any other
		// value uses mmFont. The light typeface is DefaultFontLight in both cases.
		if(MyLanguage.equals("English")){
			tf =Typeface.createFromAsset(getAssets(), DefaultFont);
			tfLight =Typeface.createFromAsset(getAssets(), DefaultFontLight);
			}else{
				tf =Typeface.createFromAsset(getAssets(), mmFont);
				tfLight =Typeface.createFromAsset(getAssets(), DefaultFontLight);
			}
		
		// The welcome and balance header uses the light face, while labels, values and buttons
		// below use tf.
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight); 
		
		tvName.setTypeface(tf);
		tvTsp.setTypeface(tf);
		tvCusRef.setTypeface(tf);
		tvBillRef.setTypeface(tf);
		tvAmt.setTypeface(tf);
		tvFee.setTypeface(tf);
		
		tvTspValue.setTypeface(tf);
		tvCusRefValue.setTypeface(tf);
		tvBillRefValue.setTypeface(tf);
		tvAmtValue.setTypeface(tf);
		tvFeeValue.setTypeface(tf);
		
		bBack.setTypeface(tf);
		bCon.setTypeface(tf);

	}

	private void CatchEvent(){
		
		imgbMenuPopup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//PopupMenu
				 PopupMenu popup = new PopupMenu(Bill_Collect_Continue.this,imgbMenuPopup);
				 popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
				 
				 // Force the popup menu to show icons via its internal helper
				 try {
			            // Scans PopupMenu's declared fields for one named mPopup, makes it
			            // accessible and calls setForceShowIcon(true) on the helper object it
			            // holds, stopping at the first match. Any reflection failure is caught
			            // below and only printed, so the menu still appears, just without forced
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
			        
			        popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Home, About, Terms and Self Care each open another screen carrying
							// MenuID. About and Terms both open AboutUs and differ only by the
							// "name" extra.
							switch (item.getItemId()) {
							case R.id.popup_Home:
								i = new Intent(Bill_Collect_Continue.this,CusMenu.class);
								i.putExtra("id",MenuID);
								startActivity(i);
								break;
							case R.id.popup_About:
								i = new Intent(Bill_Collect_Continue.this,AboutUs.class);
								i.putExtra("id",MenuID);
								i.putExtra("name","About");
								startActivity(i);
								break;
							case R.id.popup_TermsOf:
								i = new Intent(Bill_Collect_Continue.this,AboutUs.class);
								i.putExtra("id",MenuID);
								i.putExtra("name","Term");
								startActivity(i);
								break;
							case R.id.popup_selfcare:
								i = new Intent(Bill_Collect_Continue.this,SelfCareMenu.class);
								i.putExtra("id",MenuID);
								i.putExtra("name","Self Care");
								startActivity(i);
								break;
							// Sign-out starts only when a connection is detected; otherwise the
							// shared no-internet alert is shown and nothing else happens.
							case R.id.popup_SignOut:
								// call AsyncTask to perform network operation on separate thread
				            	
				            	// Check if Internet present
				                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
				                {
				                	// Internet Connection is not present
				                	showAlertDialog(Bill_Collect_Continue.this, false);
				                }
				                else{

				            	myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
				            	myLogOut.execute();
				                }
				                break;
							default:
								break;
							}
							// Every item, including unknown ids, is reported as handled.
							return true;
						}
					});
			        
			        popup.show();
			}
			});
		
		
		// Back opens Bill_Collect_Pre with a new Intent rather than finishing this activity, and
		// it also requires connectivity before navigating.
		bBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Check if Internet present
                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
                {
                	// Internet Connection is not present
                	showAlertDialog(Bill_Collect_Continue.this, false);
                }
                else
                {
					i = new Intent(Bill_Collect_Continue.this,Bill_Collect_Pre.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				
                }
			}
		});
		
		bCon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Check if Internet present
                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
                {
                	// Internet Connection is not present
                	showAlertDialog(Bill_Collect_Continue.this, false);
                }
                else
                {
                
				// The dialog is built fresh on each click, so the password field starts empty
				// every time.
				AlertDialog diaBox = createDialogBoxforRequestPassword();
				diaBox.show();
                }
			}
		});
	}
	
	/**
	 * Builds the password prompt with only a positive button; dismissing it any other way does
	 * nothing further.
	 */
	private AlertDialog createDialogBoxforRequestPassword() {
		final EditText etInput = new EditText(this);
		 // The password variation masks the typed characters.
		 etInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AlertDialog myEnc = new AlertDialog.Builder(this)
			.setTitle("Enter your password")
			.setView(etInput)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The input is trimmed, then compared exactly and case-sensitively with the
					// login password held in sPass. A match starts the payment task; any other
					// text, including empty input, shows the mismatch dialog.
					if(etInput.getText().toString().trim().equals(sPass)){
						// call AsyncTask to perform network operation on separate thread
		            	myAsyncTask myRequest = new myAsyncTask();
		            	myRequest.execute();
					}else{
						msgforDialog="Your password and login password aren't match";
		        		AlertDialog diaBox = createDialogBoxforWrongPass();
		        		diaBox.show();
					}
					
				}
			})
			.create();
		return myEnc;
	}
	
/**
 * Mismatch dialog whose message comes from msgforDialog at build time.
 */
private AlertDialog createDialogBoxforWrongPass() {
	AlertDialog mySelect = new AlertDialog.Builder(this)
	.setTitle(AlertTitle)
	.setMessage(msgforDialog)
	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming the mismatch sends the user back to Bill_Collect with the same id and
			// name, rather than prompting for the password again.
			i = new Intent(Bill_Collect_Continue.this, Bill_Collect.class);
			i.putExtra("id",MenuID);
			i.putExtra("name",nameforpage);
			startActivity(i);
		}
	}).create();
	return mySelect;
}
/**
 * Generic message dialog used for errors returned by either task. OK only dismisses it, leaving
 * the user on this review screen.
 */
private AlertDialog createDialogBoxforNull(){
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
	
/**
 * Exit confirmation shown by the Back key. "Yes" logs out instead of finishing the activity, and
 * "No" just dismisses.
 */
private AlertDialog createDialogBoxforBackButton(){
	AlertDialog mySelect = new AlertDialog.Builder(this)
	.setTitle("Exit myKyat!!!")
	.setMessage("Are you sure you want to exit?")
	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				
			// Logging out needs the network, so without a connection only the no-internet alert
			// appears and the user stays here.
			if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
            {
            	// Internet Connection is not present
            	showAlertDialog(Bill_Collect_Continue.this, false);
            }
			
			else{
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
 * The system Back key never simply leaves this screen; it always routes through the
 * exit-and-logout confirmation.
 */
@Override
public void onBackPressed() {
	AlertDialog diaBoxBack = createDialogBoxforBackButton();
	diaBoxBack.show();
}
   
	/**
	 * Runs the logout web call off the UI thread while a blocking progress dialog is shown, then
	 * opens Home on success.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		/**
		 * The dialog is bound to this activity when the task object is constructed, so the task
		 * must be created while this activity is alive.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(Bill_Collect_Continue.this);
		@Override
		protected void onPreExecute() {
			pdialog.setMessage("Logging out...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}
		@Override
		protected myKyatItem doInBackground(Void... arg0) {
			// doInBackground runs on a worker thread, keeping the network call off the UI thread.
			// The other callbacks run on the UI thread.
			return WebServiceControl.LogOut(getApplicationContext());
		}
		protected void onPostExecute(myKyatItem result) {
			// The result is acted on only while the progress dialog is still showing; if it has
			// already gone, the result is ignored.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message is the success signal. Any other text is shown to the
				// user through createDialogBoxforNull.
				if (result.getErrorMsg().equals("")) 
				{
					i = new Intent(Bill_Collect_Continue.this,Home.class);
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
	 * Submits the reviewed payment off the UI thread, then opens the finish screen or shows the
	 * service's error message.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		private final ProgressDialog pdialog = new ProgressDialog(Bill_Collect_Continue.this);
		@Override
		protected void onPreExecute() {
			pdialog.setMessage("Loading...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}
		@Override
		protected myKyatItem doInBackground(Void... arg0) {
			// Sends the pre-authorisation id, origin currency, bill amount and fee from cItem,
			// plus the menu id, township id and both reference numbers from myKyatItem.mItem.
			// These are the same sources ChangeFont displayed, so the user confirms exactly what
			// is submitted.
			return WebServiceControl.PayBillYangonPreauthorisationContinue(getApplicationContext(), cItem.getPreID(),
					myKyatItem.mItem.getBillMenuName_ID(), myKyatItem.mItem.getBillTsp_ID(), myKyatItem.mItem.getBill_cusRef(), myKyatItem.mItem.getBill_billRef(), 
					cItem.getOrginCurrency(), cItem.getBillAmt(), cItem.getFee());
		
		}
		protected void onPostExecute(myKyatItem result) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if (result.getErrorMsg().equals("")) 
				{
					// On success, the finish screen receives the same id and page name this screen
					// was opened with.
					i = new Intent(Bill_Collect_Continue.this,SendMoneyFinish.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				} else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// The message was already copied into msgforDialog and used to build the
					// dialog, so clearing it on the returned item does not blank the alert being
					// shown.
					result.setErrorMsg("");
				}
				
			}
			super.onPostExecute(result);
		}
	}

}
