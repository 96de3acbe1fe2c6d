/*
 * Shows the details of one finished transaction, or a bill payment waiting for confirmation, and
 * picks the mode by comparing the "name" extra with CusMenu constants. onCreate reads the intent
 * extras, binds the views, wires the listeners and then fills the screen, copying extras into
 * fields that the click handlers and background tasks read later. In bill mode, Confirm asks for
 * the login password, then either opens SendMoneyFinish directly or runs a task that pays or
 * cancels the invoice according to the "Action" extra. The static WebServiceControl.cItem supplies
 * the user's name, balance, fee and notification count, and this code also writes back to it. A
 * notification-count fetch starts on every create and adds a badge when it succeeds; pressing back
 * asks to exit and logs out.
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
import android.text.InputType;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewTransDetail extends Activity {
	TextView tvWel, tvWelname, tvSVABal, tvSVA, tvName, tvReview, tvVDate,
			tvVDate2, tvVTime, tvVTime2, tvVID, tvVID2, tvVName, tvVName2,
			tvVPh, tvVPh2, tvVAmt, tvVAmt2, tvBillRef, tvBillRef2, tvVTMsg,
			tvVTMsg2;
	Button bHome, bBack;
	ImageView imgNameLogo, imgDate, imgTime, imgID, imgVName, imgPh, imgAmt,
			imgBillRef, imgNoti;
	RelativeLayout relativeNoti;
	ImageButton imgbMenuPopup;
	Bundle extras;
	Typeface tf, tfLight;
	LinearLayout linearVTMsg, linearVTMsgLine, linearAmt, linearBillRef,
			linearBillRefLine;
	BadgeView badgeNoti;

	/**
	 * Filled in ChangeFont from the extras, with different keys per mode; in view mode sAction,
	 * sBillPay, sAmtWithout and sBillRef are never assigned, so only bill-mode code may read them.
	 */
	String sDate, sTime, sTransID, sPh, sReciName, sReciPh, sAmt, sFee,
			sViewMsg, nameforpage, name, nameforviewtrans, msgforDialog,
			sAmtWithout, sCur, sAction, sBillRef, sBillPay, sCode;
	/**
	 * Taken from the "id" extra and passed on in every intent this screen starts; the value 1 also
	 * hides the message row in view mode.
	 */
	int MenuID;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_trans_detail);

		// Kept as a field because ChangeFont reads the remaining keys later, after the views are
		// bound.
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		// Defaults to the literal text "null" rather than a null reference, so the later
		// name.equals("QR") checks never need a null test; only a "subname" of "QR" turns on the
		// QR branches.
		name = "null";
		if (extras.getString("subname") != null)
			name = extras.getString("subname");

		// RegisterID must run first because both later calls use the bound views; wiring listeners
		// before ChangeFont fills the fields works because handlers read the fields only when
		// clicked.
		RegisterID();
		CatchEvent();
		ChangeFont();

		// The offline alert does not stop the notification fetch below, which still starts.
		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
			WebServiceControl.showAlertDialog(ViewTransDetail.this, false);
		new myGetNotiAsyncTask().execute();
	}

	private void RegisterID() {
		tvWel = (TextView) findViewById(R.id.view_trans_de_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.view_trans_de_tvWelName);
		tvSVABal = (TextView) findViewById(R.id.view_trans_de_tvSVABalance);
		tvSVA = (TextView) findViewById(R.id.view_trans_de_tvSVA);
		tvName = (TextView) findViewById(R.id.view_trans_de_tvName);
		tvReview = (TextView) findViewById(R.id.view_trans_de_tvReview);
		tvVDate = (TextView) findViewById(R.id.view_trans_de_tvDate);
		tvVDate2 = (TextView) findViewById(R.id.view_trans_de_tvDate2);
		tvVTime = (TextView) findViewById(R.id.view_trans_de_tvTime);
		tvVTime2 = (TextView) findViewById(R.id.view_trans_de_tvTime2);
		tvVID = (TextView) findViewById(R.id.view_trans_de_tvID);
		tvVID2 = (TextView) findViewById(R.id.view_trans_de_tvID2);
		tvVName = (TextView) findViewById(R.id.view_trans_de_tvVName);
		tvVName2 = (TextView) findViewById(R.id.view_trans_de_tvVName2);
		tvVPh = (TextView) findViewById(R.id.view_trans_de_tvPh);
		tvVPh2 = (TextView) findViewById(R.id.view_trans_de_tvPh2);
		tvVAmt = (TextView) findViewById(R.id.view_trans_de_tvAmt);
		tvVAmt2 = (TextView) findViewById(R.id.view_trans_de_tvAmt2);
		tvBillRef = (TextView) findViewById(R.id.view_trans_de_tvBillRef);
		tvBillRef2 = (TextView) findViewById(R.id.view_trans_de_tvBillRef2);
		tvVTMsg = (TextView) findViewById(R.id.view_trans_de_tvViewTransMsg);
		tvVTMsg2 = (TextView) findViewById(R.id.view_trans_de_tvViewTransMsg2);
		bHome = (Button) findViewById(R.id.view_trans_de_bHome);
		bBack = (Button) findViewById(R.id.view_trans_de_bBack);
		imgNameLogo = (ImageView) findViewById(R.id.view_trans_de_imgNameLogo);
		imgDate = (ImageView) findViewById(R.id.view_trans_de_imgDate);
		imgTime = (ImageView) findViewById(R.id.view_trans_de_imgTime);
		imgID = (ImageView) findViewById(R.id.view_trans_de_imgID);
		imgVName = (ImageView) findViewById(R.id.view_trans_de_imgVName);
		imgPh = (ImageView) findViewById(R.id.view_trans_de_imgPh);
		imgAmt = (ImageView) findViewById(R.id.view_trans_de_imgAmt);
		imgBillRef = (ImageView) findViewById(R.id.view_trans_de_imgBillRef);
		imgbMenuPopup = (ImageButton) findViewById(R.id.view_trans_de_imgbMenuPopup);
		linearVTMsg = (LinearLayout) findViewById(R.id.view_trans_de_linearViewTransMsg);
		linearVTMsgLine = (LinearLayout) findViewById(R.id.view_trans_de_linearViewTransMsgLine);
		imgNoti = (ImageView) findViewById(R.id.view_trans_de_imgNoti);
		relativeNoti = (RelativeLayout) findViewById(R.id.view_trans_de_relativeNoti);
		linearAmt = (LinearLayout) findViewById(R.id.view_trans_de_linearAmt);
		linearBillRef = (LinearLayout) findViewById(R.id.view_trans_de_linearBillRef);
		linearBillRefLine = (LinearLayout) findViewById(R.id.view_trans_de_linearBillRefLine);
	}

	/**
	 * Runs only after the count fetch succeeds; the count is compared as text, so "0" leaves the
	 * badge hidden and any other text is shown as is.
	 */
	private void Call_Notification() {
		badgeNoti = new BadgeView(this, relativeNoti);
		if (!WebServiceControl.cItem.getNoticount().equals("0")) {
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		imgNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling the shown badge hides it as the notifications screen opens; with a
				// count of "0" there is no visible badge to toggle.
				if (!WebServiceControl.cItem.getNoticount().equals("0"))
					badgeNoti.toggle();
				Intent i = new Intent(ViewTransDetail.this, MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}

	/**
	 * Besides choosing fonts, this sets the header from cItem and fills every detail row for the
	 * chosen mode, storing the extras in fields.
	 */
	private void ChangeFont() {
		sCur = extras.getString("Cur");
		// Only the main font depends on the language; the light font is the same asset in both
		// branches.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			// Font eng-i
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		} else {
			// Font mm-u
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}

		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		bHome.setTypeface(tf);
		bBack.setTypeface(tf);
		tvReview.setTypeface(tf);
		tvVDate.setTypeface(tf);
		tvVDate2.setTypeface(tf);
		tvVTime.setTypeface(tf);
		tvVTime2.setTypeface(tf);
		tvVID.setTypeface(tf);
		tvVID2.setTypeface(tf);
		tvVName.setTypeface(tf);
		tvVName2.setTypeface(tf);
		tvVPh.setTypeface(tf);
		tvVPh2.setTypeface(tf);
		tvVAmt.setTypeface(tf);
		tvVAmt2.setTypeface(tf);

		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// Double.valueOf throws NumberFormatException for non-numeric text and
		// NullPointerException for null, so the balance must be a plain number string.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double
				.valueOf(WebServiceControl.cItem.getSVABalance()))
				+ " "
				+ WebServiceControl.cItem.getCurrency());
		tvName.setText(nameforpage);

		// View mode covers both language variants of ViewTrans and TodayTrans; TodayTrans only
		// swaps the logo afterwards.
		if (nameforpage.equals(CusMenu.ViewTrans)
				|| nameforpage.equals(CusMenu.ViewTrans_mm)
				|| nameforpage.equals(CusMenu.TodayTrans)) {
			// ViewTrans
			imgNameLogo.setImageResource(R.drawable.view_transaction_w);
			if (nameforpage.equals(CusMenu.TodayTrans)) {
				// Today Trans
				imgNameLogo.setImageResource(R.drawable.todaytransaction_w);
			}
			imgBillRef.setImageResource(R.drawable.fees);
			bHome.setText("Home");

			sDate = extras.getString("date");
			sTime = extras.getString("time");
			sTransID = extras.getString("TransID");
			sReciName = extras.getString("ReciName");
			sReciPh = extras.getString("Reciph");
			sAmt = extras.getString("Amt");
			sFee = extras.getString("Fee");
			// Present only when the list was opened from the customer-services path; the back
			// button forwards both values so ViewTrans can rebuild the same list.
			if (extras.getString("nameforviewtrans") != null) {
				nameforviewtrans = extras.getString("nameforviewtrans");
				sPh = extras.getString("Ph");
			}

			sViewMsg = extras.getString("ViewMsg");

			// Showing ViewTransDetail
			tvReview.setText("Please review transaction detail");
			tvVDate.setText("Date");
			tvVDate2.setText(sDate);
			tvVTime.setText("Time");
			tvVTime2.setText(sTime);
			tvVID.setText("myKyat ID");
			tvVID2.setText(sTransID);
			tvVName.setText("Name");
			tvVName2.setText(sReciName);
			tvVPh.setText("Mobile");
			tvVPh2.setText(sReciPh);
			tvVAmt.setText("Amount");
			tvVAmt2.setText(sAmt);

			// Hide if No Fees
			if (sFee.equals("0.00") || sFee.equals("0") || sFee.equals("0.00 Ks")) {
				linearBillRef.setVisibility(View.GONE);
				linearBillRefLine.setVisibility(View.GONE);
			}

			tvBillRef.setText("Fee");
			tvBillRef2.setText(sFee);

			tvVTMsg.setText("Message");
			tvVTMsg2.setText(sViewMsg);
			// A MenuID of 1 hides the message row, while the text is still set above.
			if (MenuID == 1) {
				linearVTMsg.setVisibility(View.GONE);
				linearVTMsgLine.setVisibility(View.GONE);
			}
		}

		else if (nameforpage.equals(CusMenu.Bill)
				|| nameforpage.equals(CusMenu.Bill_mm)) {
			// Bill Payment
			linearVTMsg.setVisibility(View.GONE);
			linearVTMsgLine.setVisibility(View.GONE);
			// Here the fee comes from cItem, not from the "Fee" extra; a null fee becomes "0",
			// which hides the fee row below.
			if (WebServiceControl.cItem.getFee() == null)
				sFee = "0";
			else
				sFee = AutoFormat.convertAmountWithFormat(Double
						.valueOf(WebServiceControl.cItem.getFee()));
			imgNameLogo.setImageResource(R.drawable.billpayment_w);
			imgDate.setImageResource(R.drawable.recipient);
			imgTime.setImageResource(R.drawable.mobile);
			imgID.setImageResource(R.drawable.bill_id);
			imgVName.setImageResource(R.drawable.date);
			imgPh.setImageResource(R.drawable.amount);
			imgAmt.setImageResource(R.drawable.fees);
			bHome.setText("Confirm");

			sDate = extras.getString("date");
			sTransID = extras.getString("BillID");
			sBillPay = extras.getString("BillPay");
			sReciName = extras.getString("ReciName");
			sReciPh = extras.getString("ReciPh");
			sCode = extras.getString("Code");
			sAmt = extras.getString("Amt");
			sAmtWithout = extras.getString("AmtWithout");
			sCur = extras.getString("Cur");
			sAction = extras.getString("Action");
			sBillRef = extras.getString("BillRef");

			// Showing ViewTransDetail
			tvReview.setText("Please review Bill Payment transaction");
			tvVDate.setText("Name");
			tvVDate2.setText(sReciName);
			tvVTime.setText("Mobile");

			// For a QR bill without a recipient phone, the number is taken from cItem and then
			// reset to "" so a later screen does not reuse it; a null number shows as blank.
			if (sReciPh.equals("") && name.equals("QR")) {
				if (WebServiceControl.cItem.getReceiverPh() == null)
					tvVTime2.setText("");
				else {
					tvVTime2.setText(WebServiceControl.cItem.getReceiverPh());
					WebServiceControl.cItem.setReceiverPh("");
				}
			} else {
				tvVTime2.setText(sReciPh);
			}
			tvVID.setText("Bill ID");
			tvVID2.setText(sTransID);
			tvVName.setText("Bill Date");
			tvVName2.setText(sDate);
			tvVPh.setText("Amount");
			tvVPh2.setText(sAmt + " " + sCur);
			tvVAmt.setText("Fee");
			tvVAmt2.setText(sFee + " " + sCur);
			// Hide if No Fees
			if (sFee.equals("0.00") || sFee.equals("0") || sFee.equals("0.00 Ks")) {
				linearAmt.setVisibility(View.GONE);// Fees
				linearBillRefLine.setVisibility(View.GONE);
			}
			tvBillRef.setText("Message");

			// For a QR bill with an empty BillRef, the product reference stored statically by
			// QRCamera is shown instead.
			if (sBillRef.equals("") && name.equals("QR"))
				tvBillRef2.setText(QRCamera.sProductRef_bill);
			else
				tvBillRef2.setText(sBillRef);
		}
	}

	private void CatchEvent() {

		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(ViewTransDetail.this,
						imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// Force the popup menu to show its icons
				try {
					Field[] fields = popup.getClass()
							.getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							@SuppressWarnings("rawtypes")
							Class classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							@SuppressWarnings("unchecked")
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each item passes MenuID on; Sign Out checks connectivity first and runs the
				// logout task only when online. Returning true marks every click as handled.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.popup_Home:
							Intent i = new Intent(ViewTransDetail.this,
									CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						case R.id.popup_About:
							i = new Intent(ViewTransDetail.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);
							break;
						case R.id.popup_TermsOf:
							i = new Intent(ViewTransDetail.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
							break;
						case R.id.popup_selfcare:
							i = new Intent(ViewTransDetail.this,
									SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);
							break;
						case R.id.popup_SignOut:
							if (!ConnectionDetector
									.isConnectingToInternet(getApplicationContext())) {
								WebServiceControl.showAlertDialog(
										ViewTransDetail.this, false);
							} else {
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

		// The same button means Home in view mode and Confirm in bill mode; the password prompt
		// appears only when a connection is present.
		bHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nameforpage.equals(CusMenu.ViewTrans)
						|| nameforpage.equals(CusMenu.ViewTrans_mm)
						|| nameforpage.equals(CusMenu.TodayTrans)) {
					Intent i = new Intent(ViewTransDetail.this, CusMenu.class);
					i.putExtra("id", MenuID);
					startActivity(i);
				} else if (nameforpage.equals(CusMenu.Bill)
						|| nameforpage.equals(CusMenu.Bill_mm)) {
					if (!ConnectionDetector
							.isConnectingToInternet(getApplicationContext())) {
						WebServiceControl.showAlertDialog(ViewTransDetail.this,
								false);
					} else {
						AlertDialog diaBox = createDialogBoxforRequestPassword();
						diaBox.show();
					}
				}
			}
		});

		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears any error left in the shared cItem before leaving, so the target screen
				// does not show a stale message.
				WebServiceControl.cItem.setErrorMsg("");
				if (nameforpage.equals(CusMenu.ViewTrans)
						|| nameforpage.equals(CusMenu.ViewTrans_mm)
						|| nameforpage.equals(CusMenu.TodayTrans)) {
					// The literal marker decides whether the customer-services context
					// (nameforviewtrans and phone) is sent back to ViewTrans; any other value,
					// including null, returns to the plain list.
					if ("View Transaction from cus services"
							.equals(nameforviewtrans)) {
						Intent i = new Intent(ViewTransDetail.this,
								ViewTrans.class);
						i.putExtra("id", MenuID);
						i.putExtra("name", nameforpage);
						i.putExtra("nameforviewtrans", nameforviewtrans);
						i.putExtra("Ph", sPh);
						startActivity(i);
					} else {
						Intent i = new Intent(ViewTransDetail.this,
								ViewTrans.class);
						i.putExtra("id", MenuID);
						i.putExtra("name", nameforpage);
						startActivity(i);
					}

				} else if (nameforpage.equals(CusMenu.Bill)
						|| nameforpage.equals(CusMenu.Bill_mm)) {
					Intent i = new Intent(ViewTransDetail.this, BillPay.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Builds, but does not show, the password prompt. The input is trimmed before it is compared
	 * with Home.sPass, so " abc " matches "abc".
	 */
	private AlertDialog createDialogBoxforRequestPassword() {
		final EditText etInput = new EditText(this);
		etInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog myEnc = new AlertDialog.Builder(this)
				.setTitle("Enter your password")
				.setView(etInput)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// verify password
						if (etInput.getText().toString().trim()
								.equals(Home.sPass)) {

							// A QR delete with an empty bill ID skips the web service and goes
							// straight to SendMoneyFinish with the same extras that a successful
							// request would send; every other case runs myAsyncTask.
							if (name.equals("QR")
									&& sAction.equals("Delete")
									&& sTransID.equals("")) {
								Intent i = new Intent(ViewTransDetail.this,
										SendMoneyFinish.class);
								i.putExtra("id", MenuID);
								i.putExtra("name", nameforpage);
								i.putExtra("Reci", sReciName);
								i.putExtra("Ph", sReciPh);
								i.putExtra("Amt", sAmt);
								i.putExtra("Action", sAction);
								i.putExtra("BillID", sTransID);
								i.putExtra("subname", name);
								startActivity(i);
							}

							else {
								myAsyncTask myRequest = new myAsyncTask();
								myRequest.execute();
							}
						} else {
							// Stored in the field because createDialogBoxforWrongPass reads
							// msgforDialog when it builds its message.
							msgforDialog = "Your password and login password aren't match";
							AlertDialog diaBox = createDialogBoxforWrongPass();
							diaBox.show();
						}
					}
				}).create();
		return myEnc;
	}

	/**
	 * The OK button returns to BillPay with the fixed name "Bill Payment", not nameforpage, so a
	 * wrong password always restarts the payment screen.
	 */
	private AlertDialog createDialogBoxforWrongPass() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(ViewTransDetail.this,
								BillPay.class);
						i.putExtra("id", MenuID);
						i.putExtra("name", "Bill Payment");
						startActivity(i);
					}
				}).create();
		return mySelect;

	}

	/**
	 * General error popup: shows whatever msgforDialog holds when it is built, and OK only
	 * dismisses it.
	 */
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return mySelect;
	}

	/**
	 * Yes logs out only when online; offline, the connectivity alert is shown instead and the user
	 * stays signed in.
	 */
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog mySelect = new AlertDialog.Builder(this)
				.setTitle("Exit myKyat!!!")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// if this button is clicked, log out
						if (!ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							WebServiceControl.showAlertDialog(
									ViewTransDetail.this, false);
						} else {
							myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							myLogOut.execute();
						}

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.dismiss();
					}
				}).create();
		return mySelect;
	}

	/**
	 * The back key never closes this screen directly; it always goes through the exit-and-logout
	 * confirmation.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}

	/**
	 * Sends the confirmed bill action to the web service behind a progress dialog that cannot be
	 * cancelled, then opens SendMoneyFinish on success or shows the error text.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		/**
		 * Built when the task object is created, which happens inside a dialog click handler on
		 * the UI thread.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				ViewTransDetail.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the progress dialog is still showing, so the
			// dialog's state decides whether navigation happens.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if (result.getErrorMsg().equals("")) {

					Intent i = new Intent(ViewTransDetail.this,
							SendMoneyFinish.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					i.putExtra("Reci", sReciName);
					i.putExtra("Ph", sReciPh);
					i.putExtra("Amt", sAmt);
					i.putExtra("Action", sAction);
					i.putExtra("BillID", sTransID);
					i.putExtra("subname", name);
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
			pdialog.setTitle("Please Wait...");
			pdialog.setMessage("Loading...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... params) {
			myKyatItem result = null;

			// Chooses the call by exact action text: "Pay" sends the unformatted amount and the
			// original currency, "Delete" cancels by bill ID, and any other value leaves the
			// result null.
			if (sAction.equals("Pay")) {
				result = WebServiceControl.ContinuePayInvoice(
						getApplicationContext(), sBillPay,
						WebServiceControl.cItem.getCusPh(), sReciPh,
						sAmtWithout, WebServiceControl.cItem.getOrginCurrency());
			} else if (sAction.equals("Delete")) {

				result = WebServiceControl.CancelPayInvoice(
						getApplicationContext(),
						WebServiceControl.cItem.getCusPh(), sTransID);
			}

			return result;
		}
	}
	
	/**
	 * Logs the session out on the server behind a progress dialog, opening Home on success or
	 * showing the returned error.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		private final ProgressDialog pdialog = new ProgressDialog(
				ViewTransDetail.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(ViewTransDetail.this,
							Home.class);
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
			return WebServiceControl.LogOut(getApplicationContext());
		}
	}
	/**
	 * Fetches the notification count without a progress dialog; on success it attaches the badge,
	 * and otherwise it shows the error popup.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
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

		@Override
		protected myKyatItem doInBackground(Void... params) {
			// Queries with the customer phone kept in cItem; Call_Notification later reads the
			// count from cItem, not from this result.
			return WebServiceControl.GetCountNotifi(getApplicationContext(),
					WebServiceControl.cItem.getCusPh());
		}
	}
}
