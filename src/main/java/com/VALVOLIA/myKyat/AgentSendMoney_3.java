/*
 * Third step of an agent send-money flow. It collects a receiver's name, NRC or passport and
 * address, copies them onto the shared myKyatItem.mItem, and sends them with
 * WebServiceControl.UpdateUnknownCustomer on a background task; success opens AgentSendMoney_Con.
 * onCreate reads the "id" and "name" extras, then RegisterID binds the views, ChangeFont fills
 * labels, fonts and the balance header, and CatchEvent wires the listeners. That order matters
 * because the later two use fields set by RegisterID. The back key and the popup's Sign Out both
 * go through myLogOutAsyncTask, which returns to Home on success.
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

public class AgentSendMoney_3 extends Activity {

	/**
	 * Set only by myAsyncTask when it opens the confirmation screen.
	 */
	Intent i;

	TextView tvName, tvSenderName, tvPh, tvNRC, tvAmount, tvMsg,
			tvSpinnerCur, tvWel,tvWelname,tvSVABal,tvSVA;
	EditText etSenderName, etPh, etNRC, etAddress, etMsg;

	Typeface tf;

	Spinner spCurrency;

	/**
	 * The spinner has exactly one entry, and MySpinnerAdapter reads its label from this array by
	 * position.
	 */
	String[] Currency = { "Ks" };

	Bundle extras;
	/**
	 * Page title taken from the "name" extra; it is shown in tvName and passed on to the back and
	 * confirmation screens.
	 */
	String nameforpage;

	ImageView imgSpinnerCur;
	ImageView imgNameLogo,imgNoti;
	ImageButton imgbMenuPopup;
	LinearLayout linearSenderName,linearPh,linearAmt,linearNRC;

	/**
	 * Shared input for createDialogBoxforNull: each caller assigns the message here just before
	 * building the dialog, since the builder reads it at that moment.
	 */
	String msgforDialog;

	Button bBack, bSend;
	
	/**
	 * Menu id from the "id" extra, forwarded in every intent this screen starts so later screens
	 * keep the same context.
	 */
	int MenuID;
	
	Typeface tfLight;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agent_send_money);

		extras = getIntent().getExtras();

		// The launching intent must carry extras, since getExtras is used directly; a missing "id"
		// key reads as 0.
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");

		// Views must be bound before ChangeFont and CatchEvent touch them.
		RegisterID();
		ChangeFont();
		CatchEvent();

	}

	private void RegisterID() {

		spCurrency = (Spinner) findViewById(R.id.agent_s_m_spCur);
		
		
		tvWel=(TextView)findViewById(R.id.agent_s_m_tvWelcome);
		tvWelname=(TextView)findViewById(R.id.agent_s_m_tvWelName);
		
		tvSVABal=(TextView)findViewById(R.id.agent_s_m_tvSVABalance);
		tvSVA=(TextView)findViewById(R.id.agent_s_m_tvSVA);

		tvName = (TextView) findViewById(R.id.agent_s_m_tvName);
		tvSenderName = (TextView) findViewById(R.id.agent_s_m_tvSenderName);
		tvPh = (TextView) findViewById(R.id.agent_s_m_tvPh);
		tvNRC = (TextView) findViewById(R.id.agent_s_m_tvNRC);
		tvAmount = (TextView) findViewById(R.id.agent_s_m_tvAmount);
		tvMsg = (TextView) findViewById(R.id.agent_s_m_tvMsg);

		etSenderName = (EditText) findViewById(R.id.agent_s_m_etSenderName);
		etPh = (EditText) findViewById(R.id.agent_s_m_etPh);
		etNRC = (EditText) findViewById(R.id.agent_s_m_etNRC);
		etAddress = (EditText) findViewById(R.id.agent_s_m_etAddress);
		etMsg = (EditText) findViewById(R.id.agent_s_m_etMsg);

		bSend = (Button) findViewById(R.id.agent_s_m_bSend);
		bBack = (Button) findViewById(R.id.agent_s_m_bBack);

		
		imgNameLogo=(ImageView)findViewById(R.id.agent_s_m_imgNameLogo);
		imgNoti = (ImageView) findViewById(R.id.agent_s_m_imgNoti);
		imgbMenuPopup = (ImageButton) findViewById(R.id.agent_s_m_imgbMenuPopup);

		linearSenderName=(LinearLayout)findViewById(R.id.agent_s_m_linearName);
		
		linearPh=(LinearLayout)findViewById(R.id.agent_s_m_linearPh);
		linearAmt=(LinearLayout)findViewById(R.id.agent_s_m_linearAmt);
		linearNRC=(LinearLayout)findViewById(R.id.agent_s_m_linearNRC);
		

	}

	private void CatchEvent() {

		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Creating the instance of PopupMenu
				PopupMenu popup = new PopupMenu(AgentSendMoney_3.this,
						imgbMenuPopup);

				// Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());

				// For Show Icon In PopUp
				try {
					// Looks through PopupMenu's declared fields for the one named mPopup and calls
					// setForceShowIcon(true) on its helper object so menu icons are drawn. If any
					// step of the reflection throws, the exception is only printed and the popup
					// still shows, without icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						// Every item returns true, so the click counts as handled even for ids not
						// listed here. Home passes only the id; About, Terms and Self Care also
						// pass a "name" that the target screen receives.
						switch (item.getItemId()) {
						case R.id.popup_Home: {

							Intent i = new Intent(AgentSendMoney_3.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);

							break;
						}

						case R.id.popup_About: {

							Intent i = new Intent(AgentSendMoney_3.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);

							break;
						}

						case R.id.popup_TermsOf: {

							Intent i = new Intent(AgentSendMoney_3.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);

							break;
						}

						case R.id.popup_selfcare: {

							Intent i = new Intent(AgentSendMoney_3.this, SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);

							break;
						}

						// Sign out needs connectivity first; without it only the no-internet alert
						// is shown and the session is left as is.
						case R.id.popup_SignOut:

							boolean isInternetPresent = ConnectionDetector
									.isConnectingToInternet(getApplicationContext());
							if (isInternetPresent == false) {
								WebServiceControl.showAlertDialog(
										AgentSendMoney_3.this, false);
							} else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
							break;
						}

						return true;
					}
				});

				popup.show();// showing popup menu
			}
		});

		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back also requires connectivity. It starts AgentSendMoney_2 again with the
				// same id and name rather than finishing this activity.
				boolean isInternetPresent = ConnectionDetector
						.isConnectingToInternet(getApplicationContext());
				if (isInternetPresent == false) {
					WebServiceControl
							.showAlertDialog(AgentSendMoney_3.this, false);
				} else {
					Intent i = new Intent(AgentSendMoney_3.this, AgentSendMoney_2.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}
			}
		});

		bSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are copied onto the shared item before validation, so even a rejected
				// attempt overwrites the stored receiver data. The checks then run in order name,
				// NRC, address, and only the first empty one is reported. A value of only spaces
				// is not equal to "" and passes.
				myKyatItem.mItem.setReceiverName(etSenderName.getText()
						.toString());
				myKyatItem.mItem.setReceiverNRC(etNRC.getText().toString());
				myKyatItem.mItem.setReceiverAddress(etAddress.getText().toString());
				if (myKyatItem.mItem.getReceiverName().equals("")) {
					msgforDialog = "Enter Receiver Name";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else if (myKyatItem.mItem.getReceiverNRC().equals("")) {
					msgforDialog = "Enter NRC or Passport";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else if (myKyatItem.mItem.getReceiverAddress().equals("")) {
					msgforDialog = "Enter address";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else {
					// Connectivity is checked only after all three fields pass, so the alert never
					// hides a validation message.
					boolean isInternetPresent = ConnectionDetector
							.isConnectingToInternet(getApplicationContext());
					if (isInternetPresent == false) {
						WebServiceControl.showAlertDialog(
								AgentSendMoney_3.this, false);
					} else {
						myAsyncTask myRequest = new myAsyncTask();
						myRequest.execute();
					}
				}
			}
		});
		
		
	}

	private void ChangeFont() {
		spCurrency.setAdapter(new MySpinnerAdapter(AgentSendMoney_3.this,
				R.layout.spinner_item, Currency));

		tvName.setText(nameforpage);

		// The phone row is hidden here; the request uses the receiver phone already held on mItem,
		// not etPh.
		linearPh.setVisibility(View.GONE);
		tvPh.setVisibility(View.GONE);
		
		imgNameLogo.setImageResource(R.drawable.remittance_w);

		tvSenderName.setText("Receiver Name");
		tvNRC.setText("NRC or Passport");
		tvMsg.setText("Address");

		bBack.setText("Back");
		bSend.setText("Continue");
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance string is parsed with Double.valueOf, so a value that is not numeric throws
		// NumberFormatException here. The formatted amount is then followed by a space and the
		// currency.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double
				.valueOf(WebServiceControl.cItem.getSVABalance())) + " "
				+ WebServiceControl.cItem.getCurrency());
		
		
		// Only the exact value "English" selects DefaultFont; any other language setting gets
		// mmFont. The light face is DefaultFontLight in both branches.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);
		} else {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);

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
		etAddress.setTypeface(tf);
		tvMsg.setTypeface(tf);
		etMsg.setTypeface(tf);

		etNRC.setTypeface(tf);

		bSend.setTypeface(tf);
		bBack.setTypeface(tf);

	}

	/**
	 * Single-button alert showing whatever msgforDialog holds when it is called. OK only dismisses
	 * it.
	 */
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return mySelect;
	}
	

	/**
	 * Both the closed spinner and its dropdown rows come from getCustomView.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String> {
		public MySpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		private View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. The call also
			// reassigns the activity's tf, tvSpinnerCur and imgSpinnerCur fields.
			View v = getLayoutInflater().inflate(R.layout.spinner_item, parent,
					false);

			tvSpinnerCur = (TextView) v.findViewById(R.id.sp_item_tvCur);

			if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);
			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}
			tvSpinnerCur.setTypeface(tf);
			tvSpinnerCur.setText(Currency[position]);

			imgSpinnerCur = (ImageView) v.findViewById(R.id.sp_item_imgCur);

			return v;
		}
	}

	private class myAsyncTask extends
			AsyncTask<Void, Void, myKyatItem> {
		/**
		 * Each task instance owns its dialog, so each execute call shows a separate non-cancelable
		 * one.
		 */
		final private ProgressDialog pdialog = new ProgressDialog(
				AgentSendMoney_3.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the progress dialog is still showing. An empty
			// error message means success and opens the confirmation screen; otherwise the message
			// is shown and then cleared on the result.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				
				if (result.getErrorMsg().equals("")) {
					i = new Intent(AgentSendMoney_3.this, AgentSendMoney_Con.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
					
				} else {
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
			// Runs off the UI thread, reading the shared mItem values stored by the Send click.
			// Because the request starts only after validation, name, NRC and address are
			// non-empty here.
			return WebServiceControl.UpdateUnknownCustomer(
					AgentSendMoney_3.this.getApplicationContext(),
					myKyatItem.mItem.getReceiverPh(),
					myKyatItem.mItem.getReceiverName(),
					myKyatItem.mItem.getReceiverNRC(),
					myKyatItem.mItem.getReceiverAddress());
		}
	}

	private class myLogOutAsyncTask extends
			AsyncTask<Void, Void, myKyatItem> {
		final private ProgressDialog pdialog = new ProgressDialog(
				AgentSendMoney_3.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// Same handling as the send task: an empty error message counts as a successful logout
			// and opens Home. Unlike the send task, the error message is not cleared after it is
			// shown.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(AgentSendMoney_3.this, Home.class);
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
			// Only the application context is passed to the logout call.
			return WebServiceControl.LogOut(AgentSendMoney_3.this
					.getApplicationContext());
		}
	}

	/**
	 * Exit confirmation. Yes logs out through myLogOutAsyncTask once connectivity is confirmed,
	 * showing the no-internet alert otherwise; No only dismisses the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton() {

		AlertDialog mySelect = new AlertDialog.Builder(this)
				.setTitle("Exit myKyat!!!").setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						boolean isInternetPresent = ConnectionDetector
								.isConnectingToInternet(getApplicationContext());
						if (isInternetPresent == false) {
							WebServiceControl.showAlertDialog(
									AgentSendMoney_3.this, false);
						} else {
							myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							myLogOut.execute();
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		return mySelect;
	}

	/**
	 * The back key never leaves this screen directly; it always asks first through the exit
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}

}
