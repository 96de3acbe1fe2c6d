/*
 * Collects the receiver mobile, amount and message for an agent money transfer and stores them in
 * the shared myKyatItem.mItem before sending the receiver's number to
 * WebServiceControl.CheckCustomerByPh on a background task. onCreate reads the menu id and page
 * name, RegisterID binds the views, ChangeFont fills labels and restores earlier input, and
 * CatchEvent wires the buttons, popup menu and amount formatter. The lookup result decides the
 * next screen: an empty error message goes to AgentSendMoney_Con, "4" goes to AgentSendMoney_3,
 * and anything else is shown in a dialog. Sign-out and the back key both run the logout task,
 * which returns to Home on success.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class AgentSendMoney_2 extends Activity {

	/**
	 * Menu id and page name arrive in the starting intent and are passed on unchanged to every
	 * screen opened from here.
	 */
	int MenuID;
	String nameforpage;
	Intent i;
	Bundle extras;
	/**
	 * Text for the next dialog from createDialogBoxforNull; callers set it before building the
	 * dialog, because the builder reads it at creation time.
	 */
	String msgforDialog;
	Button bSend, bBack;
	ImageButton imgbMenuPopup;
	ImageView imgNoti, imgNameLogo, imgSpinnerCur;
	TextView tvWelname, tvSVABal, tvWel, tvSVA,tvName,tvSpinnerCur;
	TextView tvSenderName, tvPh, tvNRC, tvAmount,tvMsg;
	EditText etSenderName,etPh,etNRC,etAmount, etMsg, etAddress;
	Spinner spCurrency;
	LinearLayout linearSenderName, linearAmt, linearNRC;

	/**
	 * Spinner entries; MySpinnerAdapter indexes this array by position, so the saved currency
	 * position must stay inside it.
	 */
	String[] Currency = { "Ks" };
	/**
	 * Used for amounts that contain a decimal separator; the amount watcher changes its fraction
	 * settings on every edit, so its state depends on the last formatted text.
	 */
	DecimalFormat comdeci = new DecimalFormat("#,###.##");
	DecimalFormat com_2 = new DecimalFormat("#,###");
	/**
	 * Set in onTextChanged and read in afterTextChanged of the same edit, which picks between
	 * comdeci and com_2.
	 */
	boolean hasFractionalPart = false;
	Typeface tf, tfLight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agent_send_money);
		
		// getExtras() returns null when the intent has no extras, and the next line would then
		// throw; the caller must supply "id" and "name".
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");		
		
		// Order matters: ChangeFont and CatchEvent use the view fields bound here. Because
		// ChangeFont runs before CatchEvent, the amount restored from myKyatItem.mItem is set
		// before the watcher exists and appears as stored, without grouping, until the next edit.
		RegisterID();
		ChangeFont();
		CatchEvent();
	
	}
	
	private void RegisterID() {
		spCurrency = (Spinner) findViewById(R.id.agent_s_m_spCur);
		tvWel = (TextView) findViewById(R.id.agent_s_m_tvWelcome);
        tvWelname = (TextView) findViewById(R.id.agent_s_m_tvWelName);
        tvSVABal = (TextView) findViewById(R.id.agent_s_m_tvSVABalance);
        tvSVA = (TextView) findViewById(R.id.agent_s_m_tvSVA);
        tvName = (TextView) findViewById(R.id.agent_s_m_tvName);
        tvSenderName = (TextView) findViewById(R.id.agent_s_m_tvSenderName);
        tvPh = (TextView) findViewById(R.id.agent_s_m_tvPh);
        tvNRC = (TextView) findViewById(R.id.agent_s_m_tvNRC);
        tvAmount = (TextView) findViewById(R.id.agent_s_m_tvAmount);
        tvMsg = (TextView) findViewById(R.id.agent_s_m_tvMsg);
        etSenderName = (EditText) findViewById(R.id.agent_s_m_etSenderName);
        etPh = (EditText) findViewById(R.id.agent_s_m_etPh);
        etNRC = (EditText) findViewById(R.id.agent_s_m_etNRC);
        etAmount = (EditText) findViewById(R.id.agent_s_m_etAmount);
        etMsg = (EditText) findViewById(R.id.agent_s_m_etMsg);
        etAddress = (EditText) findViewById(R.id.agent_s_m_etAddress);
        bSend = (Button) findViewById(R.id.agent_s_m_bSend);
        bBack = (Button) findViewById(R.id.agent_s_m_bBack);
        imgNameLogo = (ImageView) findViewById(R.id.agent_s_m_imgNameLogo);
        imgNoti = (ImageView) findViewById(R.id.agent_s_m_imgNoti);      
        imgbMenuPopup = (ImageButton)findViewById(R.id.agent_s_m_imgbMenuPopup);
        linearSenderName = (LinearLayout) findViewById(R.id.agent_s_m_linearName);
        linearAmt = (LinearLayout) findViewById(R.id.agent_s_m_linearAmt);
        linearNRC = (LinearLayout) findViewById(R.id.agent_s_m_linearNRC);
        
	}

	private void CatchEvent() {
		
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(AgentSendMoney_2.this,imgbMenuPopup);					
					popup.getMenuInflater().inflate(R.menu.popup,popup.getMenu());
					
					// Force the popup menu to show its icons
					try {
					    // Looks up the popup's private "mPopup" helper and calls its
					    // setForceShowIcon(true) through reflection; if the field or method is
					    // absent, the exception is printed and the menu simply shows without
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
				
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Each branch forwards MenuID. Home passes no page name, while Self Care,
						// About and Terms pass fixed names; About and Terms open the same AboutUs
						// screen and differ only in that name.
						switch (item.getItemId()) {
						case R.id.popup_Home:
							Intent i = new Intent(AgentSendMoney_2.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						case R.id.popup_selfcare:
							Intent i1 = new Intent(AgentSendMoney_2.this, SelfCareMenu.class);
							i1.putExtra("id", MenuID);
							i1.putExtra("name", "Self Care");
							startActivity(i1);
							break;
						case R.id.popup_About:
							Intent i2 = new Intent(AgentSendMoney_2.this,AboutUs.class);
							i2.putExtra("id", MenuID);
							i2.putExtra("name", "About");
							startActivity(i2);
							break;

						case R.id.popup_TermsOf:
							Intent i3 = new Intent(AgentSendMoney_2.this,AboutUs.class);
							i3.putExtra("id", MenuID);
							i3.putExtra("name", "Term");
							startActivity(i3);
							break;

						case R.id.popup_SignOut:
							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							} else {
								WebServiceControl.showAlertDialog(AgentSendMoney_2.this, false);
							}
							break;
							
						}
						
						// Returns true for every item, including ids that match no case, so the
						// click is always treated as handled.
						return true;
					}

				});

				popup.show();
			}

		});
		
		bBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going back also requires a connection; offline, the user gets the no-connection
				// alert and stays on this screen.
				if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					Intent i = new Intent(AgentSendMoney_2.this , AgentSendMoney.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}else{
					WebServiceControl.showAlertDialog(AgentSendMoney_2.this, false);
				}
				
				
			}
		});
		
		bSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three inputs are copied into the shared item before validation, so partial
				// input survives a failed check and is restored by ChangeFont next time. Commas
				// are stripped from the amount, e.g. "1,250.5" is stored as "1250.5".
				myKyatItem.mItem.setReceiverPh(etPh.getText().toString());
				myKyatItem.mItem.setAmt(etAmount.getText().toString().replace(",", ""));
				myKyatItem.mItem.setMessage(etMsg.getText().toString());
				
				// Fields are checked in order (phone, amount, message), and only the first empty
				// one is reported.
				if (myKyatItem.mItem.getReceiverPh().equals("")) {
					msgforDialog = "Enter Receiver Mobile";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else if (myKyatItem.mItem.getAmt().equals("")) {
					msgforDialog = "Enter Amount";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else if (myKyatItem.mItem.getMessage().equals("")) {
					msgforDialog = "Enter Message";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else {			
							
					if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
						// Currency text and spinner position are saved only when a request is
						// actually sent.
						myKyatItem.mItem.setSpinnerCurrency(spCurrency.getSelectedItem().toString());
						myKyatItem.mItem.setCurPos(spCurrency.getSelectedItemPosition());
						myAsyncTask myRequest = new myAsyncTask();
						myRequest.execute();
					} else {
						WebServiceControl.showAlertDialog(AgentSendMoney_2.this, false);
					}
					
				}
			}
		});
		
		
	       etAmount.addTextChangedListener(new TextWatcher(){		    	   
	    	   @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
	    		   
				// Use decimal formatting only when the text contains a decimal separator
				if(s.toString().contains(String.valueOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator()))){
					hasFractionalPart = true;
				}else{
					hasFractionalPart = false;
				}
				
			}
	       		@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}

				@Override
		        public void afterTextChanged(Editable s) {
					
					// Reformat the amount with grouping separators and keep the cursor position
					etAmount.removeTextChangedListener(this);
					
		                int inilen=0, endlen=0;
						try {
							inilen = etAmount.getText().length();
			                // Strips grouping separators before parsing, e.g. "1,234" becomes
			                // "1234". An empty field makes parse throw java.text.ParseException,
			                // which is printed, and the text is left as it is.
			                String v = s.toString().replace(String.valueOf(comdeci.getDecimalFormatSymbols().getGroupingSeparator()), "");
			                Number n = comdeci.parse(v);
			                int cp = etAmount.getSelectionStart();
			                if(hasFractionalPart){
			                	// The separator and the decimals typed so far (at most two) stay, so "12." and "12.0" can be typed on
			                	comdeci.setDecimalSeparatorAlwaysShown(true);
			                	// Keeps as many decimals as were typed, capped at two. For
			                	// "1234.5" the separator is at index 4 and the length is 6, giving
			                	// 6-1-4 = 1 digit, so the text becomes "1,234.5"; for "12." the
			                	// count is 0, and the always-shown separator keeps "12.".
			                	comdeci.setMinimumFractionDigits(Math.min(2, v.length() - 1 - v.indexOf(comdeci.getDecimalFormatSymbols().getDecimalSeparator())));
			                	etAmount.setText(comdeci.format(n));
			                }else{
			                	// With no fraction, whole-number grouping is used, e.g. "1234"
			                	// becomes "1,234".
			                	etAmount.setText(com_2.format(n));
			                }
			                endlen = etAmount.getText().length();
			                
			                // Shifts the cursor by the change in length. Typing "1234" with the
			                // cursor at 4 gives inilen 4 and endlen 5 after "1,234", so the cursor
			                // moves to 5, just past the digit typed.
			                int sel = cp + (endlen - inilen);
			                if (sel > 0 && sel <= etAmount.getText().length()) {
			                	etAmount.setSelection(sel);
			                } else {
			                	// A position beyond the end is clamped to the end, and a position
			                	// of zero or less goes to the start.
			                	etAmount.setSelection(sel > 0 ? etAmount.getText().length() : 0);
			                }
						} catch (NumberFormatException nfe) {
			            } catch (ParseException e) {
			            } catch (java.text.ParseException e) {
			            	e.printStackTrace();
			            }
		            
		        etAmount.addTextChangedListener(this);
		    }
	    }
	       );
				
	}

	private void ChangeFont() {
		
		// The spinner holds the single entry in Currency, so the position restored from
		// myKyatItem.mItem below is expected to be 0.
		spCurrency.setAdapter(new MySpinnerAdapter(this, R.layout.spinner_item, Currency));
		
		
		tvName.setText(nameforpage);
		// This screen hides the sender name, NRC and address inputs and shows only receiver
		// mobile, amount and message.
		linearSenderName.setVisibility(View.GONE);
		linearNRC.setVisibility(View.GONE);
		linearAmt.setVisibility(View.VISIBLE);
		tvAmount.setVisibility(View.VISIBLE);
		tvSenderName.setVisibility(View.GONE);
		tvNRC.setVisibility(View.GONE);
		etAddress.setVisibility(View.GONE);
		etMsg.setVisibility(View.VISIBLE);
		imgNameLogo.setImageResource(R.drawable.remittance_w);
		tvPh.setText("Receiver Mobile");
		tvAmount.setText("Amount");
		tvMsg.setText("Message (max. 80)");
		bBack.setText("Back");
		bSend.setText("Continue");
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// getSVABalance must be a numeric string; Double.valueOf throws NumberFormatException
		// otherwise, and onCreate would fail.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat((Double.valueOf(WebServiceControl.cItem.getSVABalance()))) + " " + WebServiceControl.cItem.getCurrency());
		
		if(myKyatItem.mItem.getReceiverPh() != ""){
			etPh.setText(myKyatItem.mItem.getReceiverPh());
		}
	    
		if(myKyatItem.mItem.getAmt() != ""){
			etAmount.setText(myKyatItem.mItem.getAmt());
		}		
		
		if(myKyatItem.mItem.getMessage() != ""){
			etMsg.setText(myKyatItem.mItem.getMessage());
		}
		
		// Restores the position saved by the last send attempt.
		spCurrency.setSelection(myKyatItem.mItem.getCurPos());
		
		
		// Only the main typeface depends on the language; both branches load the same light font.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		} else {
			tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		tvSenderName.setTypeface(tf);
		etSenderName.setTypeface(tf);
		tvPh.setTypeface(tf);
		etPh.setTypeface(tf);
		tvAmount.setTypeface(tf);
		etAmount.setTypeface(tf);		
		tvMsg.setTypeface(tf);
		etMsg.setTypeface(tf);
		etNRC.setTypeface(tf);
		bSend.setTypeface(tf);
		bBack.setTypeface(tf);
	}
	
private AlertDialog createDialogBoxforNull() {
		
		// Shared single-button dialog used for validation messages and for error text returned by
		// the web service.
		AlertDialog mySelect = new AlertDialog.Builder(this)

				.setTitle(Home.AlertTitle).setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				})
				.create();

		return mySelect;
	}
	
private AlertDialog createDialogBoxforBackButton() {
	
	AlertDialog mySelect = new AlertDialog.Builder(this)

			.setTitle("Exit myKyat!!!").setMessage("Are you sure you want to exit?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {					
					
					// Confirming exit logs out first; offline, the alert is shown and the user
					// stays signed in on this screen.
					if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
						myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
						myLogOut.execute();
					}else{
						WebServiceControl.showAlertDialog(AgentSendMoney_2.this, false);	
					}

					
				}

			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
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
   
   // super.onBackPressed() is never called, so the back key cannot leave the activity directly;
   // only the confirmation dialog can, through logout.
   AlertDialog diaBoxBack = createDialogBoxforBackButton();
   diaBoxBack.show();
   
	
}
private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

	/**
	 * Created with the activity as its context; setCancelable(false) in onPreExecute keeps the
	 * user from dismissing it while the request runs.
	 */
	private final ProgressDialog pdialog = new ProgressDialog(
			AgentSendMoney_2.this);

	@Override
	protected void onPostExecute(myKyatItem result) {
		// Results are handled only while the progress dialog is still showing. An empty error
		// message means logout succeeded; result must not be null, or getErrorMsg throws.
		if (pdialog.isShowing()) {

			pdialog.dismiss();

			if (result.getErrorMsg().equals("")) {
				Intent i = new Intent(AgentSendMoney_2.this, Home.class);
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
		pdialog.setCancelable(false);
		pdialog.show();
		super.onPreExecute();
	}

	@Override
	protected myKyatItem doInBackground(Void... params) {

		// Runs off the UI thread; the returned item carries the outcome in its error message.
		return WebServiceControl.LogOut(getApplicationContext());

	}

}

private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

	private final ProgressDialog pdialog = new ProgressDialog(
			AgentSendMoney_2.this);

	@Override
	protected void onPostExecute(myKyatItem result) {
		if (pdialog.isShowing()) {

			pdialog.dismiss();
			
			// An empty error message means the lookup succeeded. The receiver name is cleared
			// before the confirmation screen opens; "4" opens AgentSendMoney_3 instead.
			if(result.getErrorMsg().equals("")){
				myKyatItem.mItem.setReceiverName("");
				i = new Intent(AgentSendMoney_2.this , AgentSendMoney_Con.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", nameforpage);
				startActivity(i);
			}else if(result.getErrorMsg().equals("4")){
				i = new Intent(AgentSendMoney_2.this , AgentSendMoney_3.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", nameforpage);
				startActivity(i);
			}else{
				msgforDialog = result.getErrorMsg();
				AlertDialog diaBox = createDialogBoxforNull();
				diaBox.show();
				// Resets the error text on the returned item after showing it.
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

		// Sends the receiver number stored by the Send click, so that click must set it before
		// this task runs.
		return WebServiceControl.CheckCustomerByPh(getApplicationContext(), myKyatItem.mItem.getReceiverPh());

	}

}

/**
 * Inner class, so it can use the activity's inflater and assets and writes the activity fields tf,
 * tvSpinnerCur and imgSpinnerCur. Both the closed spinner and its drop-down rows go through
 * getCustomView.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

	public MySpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);

	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);

	}

	private View getCustomView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused.
		View v = getLayoutInflater().inflate(R.layout.spinner_item, parent,
				false);

		tvSpinnerCur = (TextView) v.findViewById(R.id.sp_item_tvCur);

		// Picks the typeface by the same language rule as ChangeFont and stores it in the shared
		// tf field.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFont);

		} else {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.mmFont);
		}

		tvSpinnerCur.setTypeface(tf);
		// position must be a valid index into Currency, or this throws
		// ArrayIndexOutOfBoundsException.
		tvSpinnerCur.setText(Currency[position]);
		imgSpinnerCur = (ImageView) v.findViewById(R.id.sp_item_imgCur);

		return v;
	}
}

}
