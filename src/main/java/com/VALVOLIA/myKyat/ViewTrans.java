/*
 * Shows the signed-in customer's recent transactions, fetched from a web service, and lets the
 * user open any row's detail. onCreate reads the intent extras and binds the views. ChangeFont
 * then sets the fonts and header text and, when online, starts myAsyncTask, whose onPostExecute
 * fills the list from WebServiceControl.cItemList and then starts myGetNotiAsyncTask to draw the
 * notification badge. Tapping a row's detail button records selectedPosition and runs
 * myAsyncTaskforPhNo, which looks up the recipient's phone and hands that row's fields to
 * ViewTransDetail. The tasks share the static WebServiceControl.cItem, whose error message decides
 * success, and share Cobjects, which the adapter sets and the detail task reads.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ViewTrans extends Activity {
	ImageView imgNoti, imgNameLogo;
	RelativeLayout relativeNoti;
	BadgeView badgeNoti;
	TextView tvWel, tvWelname, tvSVABal, tvSVA, tvName;
	Button bHome;
	ImageButton imgbMenuPopup;
	ListView listView;
	IconicAdapter iconadapter;
	Typeface tf, tfLight;
	myKyatItem item;
	/**
	 * The list the adapter was built over; the IconicAdapter constructor assigns it, and both
	 * getView and myAsyncTaskforPhNo index into it, so the rows drawn and the row whose detail
	 * opens come from the same list.
	 */
	private ArrayList<myKyatItem> Cobjects;
	ArrayList<myKyatItem> listItem = new ArrayList<myKyatItem>();
	String msgforDialog, MaxRecord, currency, sPh, nameforviewtrans;
	LinearLayout linearButton;
	String nameforpage;
	/**
	 * Index of the row whose detail button was tapped last; it is set on the UI thread before the
	 * phone lookup starts, and that task reads it in the background and again when building the
	 * detail intent.
	 */
	int MenuID, ViewCount, selectedPosition = 0;
	Bundle extras;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_trans);

		extras = getIntent().getExtras();
		// The launching intent must carry extras; MenuID and nameforpage are forwarded to every
		// screen this activity opens.
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		// Sent to the service as a string cap on how many transactions come back.
		MaxRecord = "20";
		// The literal text "null" stands in when the extra is absent, so the later equals checks
		// never meet a Java null; sPh stays null in that case.
		nameforviewtrans = "null";
		if (extras.getString("nameforviewtrans") != null) {
			nameforviewtrans = extras.getString("nameforviewtrans");
			sPh = extras.getString("Ph");
		}
		
		RegisterID();
		// The button row stays hidden until a transaction load finishes without an error, which is
		// when myAsyncTask makes it visible.
		linearButton.setVisibility(View.GONE);

		ChangeFont();
		CatchEvent();
	}

	/***************************************************************
	 * Method Name : Call_Notification() Purpose : To show Notification Count
	 * on Drawable Top Right Of Notification
	 **************************************************************/
	private void Call_Notification() {
		// A new badge is attached to relativeNoti on each call; a count of "0" leaves it hidden,
		// and any other count string is shown as text.
		badgeNoti = new BadgeView(this, relativeNoti);
		if (!(WebServiceControl.cItem.getNoticount().equals("0"))) {
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}

		imgNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The badge is toggled only when a count was shown, so a zero count never makes a
				// badge appear on click.
				if (!(WebServiceControl.cItem.getNoticount().equals("0"))) {
					badgeNoti.toggle();
				}
				Intent i = new Intent(ViewTrans.this, MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}

	private void RegisterID() {
		tvWel = (TextView) findViewById(R.id.view_trans_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.view_trans_tvWelName);
		tvSVABal = (TextView) findViewById(R.id.view_trans_tvSVABalance);
		tvSVA = (TextView) findViewById(R.id.view_trans_tvSVA);
		tvName = (TextView) findViewById(R.id.view_trans_tvName);
		bHome = (Button) findViewById(R.id.view_trans_bHome);
		listView = (ListView) findViewById(R.id.view_trans_lvView);
		imgbMenuPopup = (ImageButton) findViewById(R.id.view_trans_imgbMenuPopup);
		linearButton = (LinearLayout) findViewById(R.id.view_trans_linearButton);

		// For Noti
		imgNoti = (ImageView) findViewById(R.id.view_trans_imgNoti);
		relativeNoti = (RelativeLayout) findViewById(R.id.view_trans_relativeNoti);

		imgNameLogo = (ImageView) findViewById(R.id.view_trans_imgNameLogo);
	}

	private void ChangeFont() {
		// Only the today-transactions page swaps the header logo; every other page keeps the
		// layout's image.
		if (nameforpage.equals(CusMenu.TodayTrans)) {
			imgNameLogo.setImageResource(R.drawable.todaytransaction_w);
		}
		// English uses DefaultFont for the main typeface, and any other language uses mmFont; the
		// light typeface is DefaultFontLight either way.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(this.getAssets(),
					myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(this.getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);

		} else {
			tf = Typeface.createFromAsset(this.getAssets(),
					myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(this.getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);
		}

		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		bHome.setTypeface(tf);

		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");

		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The stored balance string is parsed as a double before formatting, so a non-numeric
		// balance throws here; the currency code is appended after a space.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double
				.valueOf(WebServiceControl.cItem.getSVABalance()))
				+ " "
				+ WebServiceControl.cItem.getCurrency());
		tvName.setText(nameforpage);

		// check online mode
		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			// Internet Connection is not present
			WebServiceControl.showAlertDialog(ViewTrans.this, false);
		} else {
			// Internet Connection is Present
			// Android Web Service
			// calling Async Task Class
			myAsyncTask myRequest = new myAsyncTask();
			// The transaction request starts only when a connection is detected; offline, the
			// shared alert is shown and the list and button row stay empty and hidden.
			myRequest.execute();
		}
	}

	private class myAsyncTask extends
			AsyncTask<Void, Void, ArrayList<myKyatItem>> {
		/**
		 * Each task instance owns its dialog; it is made non-cancelable in onPreExecute so the
		 * user waits for the response.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				ViewTrans.this);

		@Override
		protected void onPostExecute(ArrayList<myKyatItem> result) {
			// dismiss progress dialog and update ui
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// check error
				myKyatItem item = WebServiceControl.cItem;
				if (item.getErrorMsg().equals("")) {
					// The rows come from the static WebServiceControl.cItemList, which the service
					// call is expected to fill, rather than from result.
					CallListView();
					linearButton.setVisibility(View.VISIBLE);
				} else {
					msgforDialog = item.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
			}
			// The notification count is requested after every list load, whether it succeeded or
			// failed.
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
		protected ArrayList<myKyatItem> doInBackground(Void... params) {
			// Both customer-services branches make the same call, one per menu-name language.
			// ViewCustomerTransaction also sends the phone from the "Ph" extra; every other entry uses
			// ViewTransaction without it. Either way, MaxRecord caps the request at "20".
			if (nameforpage.equals(CusMenu.ViewTrans)
					&& nameforviewtrans
							.equals("View Transaction from cus services")) {
				return WebServiceControl.ViewCustomerTransaction(
						getApplicationContext(), WebServiceControl.cItem
								.getCusID(), MaxRecord, sPh);
			} else if (nameforpage.equals(CusMenu.ViewTrans_mm)
					&& nameforviewtrans
							.equals("View Transaction from cus services")) {
				return WebServiceControl.ViewCustomerTransaction(
						getApplicationContext(), WebServiceControl.cItem
								.getCusID(), MaxRecord, sPh);
			} else {
				return WebServiceControl.ViewTransaction(
						getApplicationContext(),
						WebServiceControl.cItem.getCusID(), MaxRecord);
			}

		}
	}

	private void CallListView() {
		// Rows are inflated from view_trans_row in getView, not from the layout id given here.
		iconadapter = new IconicAdapter(this, R.layout.view_trans,
				WebServiceControl.cItemList);
		listView.setAdapter(iconadapter);
	}

	/**
	 * Holds one row's views and is stored in the row's tag, so a recycled row reuses them without
	 * calling findViewById again.
	 */
	class ViewHolder {
		TextView tvViewDate, tvViewNo, tvViewUsecase, tvViewAmt;
		ImageButton imgbDetail;
	}

	public class IconicAdapter extends ArrayAdapter<myKyatItem> {
		ViewHolder holder = null;
		Context adapterContext;

		public IconicAdapter(Context context, int textViewResourceId,
				ArrayList<myKyatItem> objects) {
			super(context, textViewResourceId, objects);
			// Publishing the list to the activity lets myAsyncTaskforPhNo read the tapped row by
			// selectedPosition.
			Cobjects = objects;
			adapterContext = context;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			holder = null;
			// The outer item field is overwritten for each row drawn, so it always holds the row
			// rendered most recently.
			item = Cobjects.get(position);
			View v = convertView;

			// A null convertView means no row can be recycled, so a row is inflated and its holder
			// is attached; otherwise the holder comes back from the tag.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.view_trans_row, null);

				holder = new ViewHolder();

				holder.tvViewNo = (TextView) v
						.findViewById(R.id.view_trans_row_tvNo);
				holder.tvViewDate = (TextView) v
						.findViewById(R.id.view_trans_row_tvDate);
				holder.tvViewUsecase = (TextView) v
						.findViewById(R.id.view_trans_row_tvUsecase);
				holder.tvViewAmt = (TextView) v
						.findViewById(R.id.view_trans_row_tvAmount);
				holder.imgbDetail = (ImageButton) v
						.findViewById(R.id.view_trans_row_imgbDetail);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Change Font acc to myanmar or english
			if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
				// The typeface follows the same language rule as ChangeFont and is rebuilt for
				// every row drawn.
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.DefaultFont);

			} else {
				tf = Typeface.createFromAsset(getAssets(),
						myKyat_LanguageSetting.mmFont);
			}

			currency = item.getViewCur();
			// The match ignores case, so "MMK" or "mmk" both show as "Ks", while any other code,
			// such as "USD", is shown unchanged.
			if (currency.equalsIgnoreCase("MMK")) {
				currency = "Ks";
			}
			if (item != null) {
				if (holder.tvViewNo != null) {
					holder.tvViewNo.setTypeface(tf);
					holder.tvViewNo.setText(item.getViewCount());
				}
				if (holder.tvViewDate != null) {
					holder.tvViewDate.setTypeface(tf);
					holder.tvViewDate.setText(AutoFormat.changeDateFormat(
							item.getViewDate()).toString());
				}
				if (holder.tvViewUsecase != null) {
					holder.tvViewUsecase.setTypeface(tf);
					// The use case and the recipient name are joined with " & ", so "A" and "B"
					// show as "A & B".
					holder.tvViewUsecase.setText(item.getViewUsecase() + " & "
							+ item.getViewReciName());
				}
				if (holder.tvViewAmt != null) {
					holder.tvViewAmt.setTypeface(tf);
					// The amount string is parsed as a double before formatting, then given the
					// row's currency label, for example a formatted amount followed by " Ks".
					holder.tvViewAmt.setText(AutoFormat
							.convertAmountWithFormat(Double.valueOf(item
									.getViewAmt())) + " " + currency);
				}
			}
			// alternate row background
			if (position % 2 == 0)
				v.setBackgroundColor(getResources().getColor(R.color.Gray));
			else
				v.setBackgroundColor(Color.WHITE);

			// open transaction detail
			holder.imgbDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set again each time a row is bound, so the position it
					// records belongs to the row currently shown in that view.
					selectedPosition = position;
					iconadapter.notifyDataSetChanged();
					// for Get Ph no

					// check online mode
					if (!ConnectionDetector
							.isConnectingToInternet(getApplicationContext())) {
						// Internet Connection is not present
						WebServiceControl.showAlertDialog(ViewTrans.this,
								false);
					} else {
						// Internet Connection is Present
						// Android Web Service
						// calling Async Task Class
						myAsyncTaskforPhNo myPhRequest = new myAsyncTaskforPhNo();
						// The phone lookup runs only when online; offline, the shared alert
						// appears and no detail screen opens.
						myPhRequest.execute();
					}

				}
			});
			return v;
		}
	}

	/**
	 * Looks up the recipient's phone for the tapped row, then opens the detail screen with that
	 * row's data.
	 */
	private class myAsyncTaskforPhNo extends
			AsyncTask<Void, Void, myKyatItem> {
		private final ProgressDialog pdialog = new ProgressDialog(
				ViewTrans.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// dismiss progress dialog and update ui
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// check error
				if (WebServiceControl.cItem.getErrorMsg().equals("")) {
					Intent i = new Intent(ViewTrans.this, ViewTransDetail.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					// The same stored date value is formatted twice, once as a date here and once
					// as a time for the "time" extra.
					i.putExtra("date",
							AutoFormat.changeDateFormat(
									Cobjects.get(selectedPosition)
											.getViewDate()).toString());
					i.putExtra("time",
							AutoFormat.changeTimeFormat(
									Cobjects.get(selectedPosition)
											.getViewDate()).toString());
					i.putExtra("TransID",
							Cobjects.get(selectedPosition).getViewTransID());
					System.out.println(Cobjects.get(selectedPosition)
							.getViewDate().toString());
					i.putExtra("ReciName",
							Cobjects.get(selectedPosition).getViewReciName());
					// This is the only value taken from the lookup result; every other extra comes
					// from the row in Cobjects.
					i.putExtra("Reciph", result.getViewReciPh());
					// the currency of the selected row, not of the row drawn last
					currency = Cobjects.get(selectedPosition).getViewCur();
					if (currency.equalsIgnoreCase("MMK")) {
						currency = "Ks";
					}
					i.putExtra("Amt",
							AutoFormat.convertAmountWithFormat(Double
									.valueOf(Cobjects.get(selectedPosition)
											.getViewAmt()))
									+ " " + currency);
					// The fee is formatted like the amount and carries the same currency label.
					i.putExtra("Fee", AutoFormat.convertAmountWithFormat(Double
							.valueOf(Cobjects.get(selectedPosition).getViewFee()))
							+ " "
							+ currency);
					i.putExtra("ViewMsg", Cobjects.get(selectedPosition)
							.getViewMsg());
					// The entry context and phone are passed on, so the detail screen receives the
					// same customer-services markers this screen was given.
					i.putExtra("nameforviewtrans", nameforviewtrans);
					i.putExtra("Ph", sPh);
					startActivity(i);
				} else {
					msgforDialog = WebServiceControl.cItem.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// The error is cleared after it is shown, so the next check of cItem does not
					// see a stale message.
					WebServiceControl.cItem.setErrorMsg("");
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
			// selectedPosition was written on the UI thread before execute, so this background
			// read gets the tapped row's recipient id.
			return WebServiceControl.GetPhByID(getApplicationContext(),
					Cobjects.get(selectedPosition).getViewReciID());
		}
	}

	private void CatchEvent() {
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(ViewTrans.this,
						imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());

				try {
					// Force to display the popupmenu icons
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
							// Only the first field with that name is used.
							break;
						}
					}
				} catch (Exception e) {
					// Any reflection failure is printed and ignored, and the menu still opens,
					// only without icons.
					e.printStackTrace();
				}

				// for popup menu click
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						// Each menu entry opens a screen with MenuID; sign-out first checks for a
						// connection.
						switch (item.getItemId()) {
						case R.id.popup_Home:
							Intent i = new Intent(ViewTrans.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						case R.id.popup_About:
							Intent j = new Intent(ViewTrans.this, AboutUs.class);
							j.putExtra("id", MenuID);
							j.putExtra("name", "About");
							startActivity(j);
							break;
						case R.id.popup_TermsOf:
							Intent k = new Intent(ViewTrans.this, AboutUs.class);
							k.putExtra("id", MenuID);
							k.putExtra("name", "Term");
							startActivity(k);
							break;
						case R.id.popup_selfcare:
							Intent l = new Intent(ViewTrans.this,
									SelfCareMenu.class);
							l.putExtra("id", MenuID);
							l.putExtra("name", "Self Care");
							startActivity(l);
							break;
						case R.id.popup_SignOut:
							// check online mode
							if (!ConnectionDetector
									.isConnectingToInternet(getApplicationContext())) {
								// Internet Connection is not present
								WebServiceControl.showAlertDialog(
										ViewTrans.this, false);
							} else {
								// Internet Connection is Present
								// Android Web Service
								// calling Async Task Class
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}
							break;
						default:
							break;
						}
						// Every item, unknown ones included, is reported as handled.
						return true;
					}

				});
				popup.show();
			}
		});

		bHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From customer services, in either language, Home leads back to the
				// customer-services menu; every other entry returns to CusMenu.
				if (nameforpage.equals(CusMenu.ViewTrans) && nameforviewtrans.equals("View Transaction from cus services")) {
					Intent i = new Intent(ViewTrans.this, SelfCareMenu.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", "Customer Services");
					startActivity(i);
		        } else if (nameforpage.equals(CusMenu.ViewTrans_mm) && nameforviewtrans.equals("View Transaction from cus services")) {
					Intent i = new Intent(ViewTrans.this, SelfCareMenu.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", "Customer Services");
					startActivity(i);
		        } else {
		        	Intent i = new Intent(ViewTrans.this, CusMenu.class);
					i.putExtra("id", MenuID);
					startActivity(i); 
		        }
				
			}});
	}

	/**
	 * Fetches the notification count for the customer's phone without a progress dialog; on
	 * success Call_Notification reads the count from cItem.
	 */
	private class myGetNotiAsyncTask extends
			AsyncTask<Void, Void, myKyatItem> {

		@Override
		protected void onPostExecute(myKyatItem result) {
			// check error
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
			return WebServiceControl.GetCountNotifi(getApplicationContext(),
					WebServiceControl.cItem.getCusPh());
		}
	}

	/**
	 * Signs out and, on success, opens Home; on an error, the service message is shown and the
	 * user stays here.
	 */
	private class myLogOutAsyncTask extends
			AsyncTask<Void, Void, myKyatItem> {
		private final ProgressDialog pdialog = new ProgressDialog(
				ViewTrans.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// dismiss progress dialog and update ui
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// check error
				if (result.getErrorMsg().equals("")) {
					// Calling the Login Activity
					Intent i = new Intent(ViewTrans.this, Home.class);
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
	 * Builds a one-button dialog from msgforDialog as it is at build time, so callers must set
	 * that field before calling.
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
	 * The exit confirmation's Yes starts sign-out when online and shows the offline alert
	 * otherwise; No just closes the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog mySelect = new AlertDialog.Builder(ViewTrans.this)
				.setTitle("Exit myKyat!!!")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// check online mode
						if (!ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							// Internet Connection is not present
							WebServiceControl
									.showAlertDialog(ViewTrans.this, false);
						} else {
							// Internet Connection is Present
							// Android Web Service
							// calling Async Task Class
							myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
							myLogOut.execute();
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return mySelect;
	}

	/**
	 * super is not called, so Back never closes the activity directly; the exit dialog decides
	 * what happens instead.
	 */
	public void onBackPressed() {
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
		return;
	}

}
