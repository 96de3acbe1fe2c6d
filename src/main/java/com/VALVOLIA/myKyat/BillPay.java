/*
 * Lists the customer's pending bills from the web service and lets them pay or delete one.
 * onCreate reads the extras, RegisterID binds the views, and ChangeFont sets fonts and header text
 * before it starts myAsyncTask. That task loads the bills through WebServiceControl.BillPayment,
 * shows them through IconicAdapter, then chains myGetNotiAsyncTask to show the notification badge.
 * selectedPosition and Cobjects are shared between the adapter and the Pay and Delete handlers:
 * Pay runs a server check (myCheckPayAsyncTask) before opening ViewTransDetail with Action "Pay",
 * while Delete opens it directly with Action "Delete". The popup menu's sign-out and the
 * back-button dialog both log out through myLogOutAsyncTask, which returns to Home.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BillPay extends Activity
{
	/**
	 * The list the adapter was built on, assigned in the IconicAdapter constructor, so it stays
	 * null until CallListView runs; Pay, Delete and the check task index it with selectedPosition.
	 */
	private ArrayList<myKyatItem> Cobjects;

	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName;
	Button bPay,bDelete,bBack;
	ImageButton imgbMenuPopup;
	
	String msgforDialog;
	IconicAdapter iconadapter;
	myKyatItem item;
	ListView listView;
	
	/**
	 * Index of the checked row, starting at 0 so the first bill is selected by default; only a
	 * row's radio click changes it, and getView reads it to decide which radio is checked.
	 */
	int selectedPosition = 0;
	
	Bundle extras;
	int MenuID,ViewCount;
	/**
	 * currency is overwritten in getView each time a row is bound, with "MMK" shown as "Ks"; Pay
	 * and Delete set it from the selected row before they forward it as "Cur".
	 */
	String nameforpage,name,currency;
	
	/**
	 * sTransID and Code are written by the Pay click just before myCheckPayAsyncTask runs, and its
	 * doInBackground reads them; Bill_DateQR is written only by CreateBillDateForQR.
	 */
	String sTransID,Code,Bill_DateQR;
	
	Typeface tf,tfLight;
	
	ImageView imgNoti;
	BadgeView badgeNoti;
	RelativeLayout relativeNoti;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_pay);
	
		extras = this.getIntent().getExtras();
		// The launching Intent must carry extras, since getInt is called on them directly; "name"
		// becomes the page title and "id" is forwarded as "id" to every screen opened from here.
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		
		// Without a "subname" extra, name is the literal string "null"; it is passed to
		// BillPayment and forwarded as "subname".
		name = "null";
		
		if(extras.getString("subname") != null){
		    name = extras.getString("subname"); 
		}
		
		// Order matters: ChangeFont sets typefaces on the views RegisterID finds and also starts
		// the bill load, and CatchEvent wires the buttons last.
		RegisterID();
		ChangeFont();
		CatchEvent();
	}

	private void RegisterID()
	{
		tvWel = (TextView)findViewById(R.id.bill_pay_tvWelcome);
		tvWelname = (TextView)findViewById(R.id.bill_pay_tvWelName);
		tvSVABal = (TextView)findViewById(R.id.bill_pay_tvSVABalance);
		tvSVA = (TextView)findViewById(R.id.bill_pay_tvSVA);
		tvName = (TextView)findViewById(R.id.bill_pay_tvName);
		
		bPay = (Button)findViewById(R.id.bill_pay_bPay);
		bDelete = (Button)findViewById(R.id.bill_pay_bDelete);
		bBack = (Button)findViewById(R.id.bill_pay_bBack);
		
		listView = (ListView)findViewById(R.id.bill_pay_lvView);
		imgbMenuPopup = (ImageButton)findViewById(R.id.bill_pay_imgbMenuPopup);	
		
		imgNoti = (ImageView)findViewById(R.id.bill_pay_imgNoti);
		relativeNoti = (RelativeLayout)findViewById(R.id.bill_pay_relativeNoti);				
	}
	
	private void Call_Notification()
	{
		// The badge is anchored to relativeNoti and shown only when the count string is not "0".
		badgeNoti = new BadgeView(BillPay.this, relativeNoti);
		if(!WebServiceControl.cItem.getNoticount().equals("0"))
 		{
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
		    badgeNoti.show();
 		}
	
		imgNoti.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toggle runs only when a badge was shown, so tapping hides it before the
				// notifications screen opens.
				if(!WebServiceControl.cItem.getNoticount().equals("0"))
		 		{
					badgeNoti.toggle();
		 		}
		 			
				Intent i = new Intent(BillPay.this,MyNoti.class);
				i.putExtra("id", MenuID); 
				i.putExtra("name", "Notifications"); 
				startActivity(i);
			}
		});
	}
	
	private void ChangeFont()
	{
		// Any language other than "English" takes the mmFont for tf; the light font is the same in
		// both branches.
		if(myKyat_LanguageSetting.MyLanguage.equals("English"))
		{	
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		else
		{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);	
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvName.setTypeface(tf);
		
		bPay.setTypeface(tf);
		bDelete.setTypeface(tf);
		bBack.setTypeface(tf);
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance is held as a string and parsed with Double.valueOf before AutoFormat formats
		// it, then the session currency is appended after a space.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " "+ WebServiceControl.cItem.getCurrency());
		tvName.setText(nameforpage);
		
		// When offline only the alert is shown: no bills are fetched, and the notification task
		// never starts, because it is chained from myAsyncTask.
		if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			WebServiceControl.showAlertDialog(BillPay.this, false);
		} else {
			myAsyncTask myRequest = new myAsyncTask();
			myRequest.execute();
		}
	}
	
	private void CallListView()
	{
		// The adapter wraps the shared static list that BillPayment fills; getView inflates
		// bill_pay_row itself, so the layout id passed here is not what draws the rows.
		iconadapter = new IconicAdapter(BillPay.this, R.layout.bill_pay, WebServiceControl.cBillItemList);
		listView.setAdapter(iconadapter);
	}

	private void CatchEvent()
	{
		imgbMenuPopup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PopupMenu popup = new PopupMenu(BillPay.this, imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
			
				// force the popup menu to show its icons
				try 
				{
				    // PopupMenu hides item icons by default, so reflection finds its private
				    // mPopup field and calls setForceShowIcon(true) on it; any failure is caught
				    // and printed, and the menu then shows without icons.
				    Field[] fields = popup.getClass().getDeclaredFields();
				
				    for (Field field : fields) 
				    {
				        if ("mPopup".equals(field.getName())) 
				         {
				            field.setAccessible(true);
				            Object menuPopupHelper = field.get(popup);
				            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
				            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
				            setForceIcons.invoke(menuPopupHelper, true);
				            
				            break;
				         }
				     }
				}
				catch (Exception e) 
				{
				    e.printStackTrace();
				}
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
				{
					public boolean onMenuItemClick(MenuItem item) 
					{
						// Each item opens a new screen carrying MenuID; sign-out goes through
						// myLogOutAsyncTask only when online. All items return true, marking the
						// click as handled.
						switch(item.getItemId())
						{
							case R.id.popup_Home:
							
							Intent i = new Intent(BillPay.this,CusMenu.class);
							i.putExtra("id", MenuID); 
							startActivity(i);
							break;
							
							case R.id.popup_selfcare :					
								
								Intent j = new Intent(BillPay.this, SelfCareMenu.class);
								j.putExtra("id", MenuID); 
								j.putExtra("name", "Self Care");
								startActivity(j);
								break;
								
							case R.id.popup_About:
							
								Intent o = new Intent(BillPay.this,AboutUs.class);
								o.putExtra("id", MenuID); 
								o.putExtra("name", "About");
								startActivity(o);
								break;
								
							case R.id.popup_TermsOf:
								
								Intent t=new Intent(BillPay.this,AboutUs.class);
								t.putExtra("id", MenuID); 
								t.putExtra("name", "Term");
								startActivity(t);
								break;
								
							case R.id.popup_SignOut:							
								if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
									WebServiceControl.showAlertDialog(BillPay.this, false);
								} else {
									myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
									myLogOut.execute();
								}							
								break;
						}
						return true;
					}
				});
				
				popup.show(); //showing popup menu
			}
		});
		
		bPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected row's transaction and merchant IDs are copied into fields before
				// execute, because myCheckPayAsyncTask reads them on its worker thread.
				sTransID = Cobjects.get(selectedPosition).getBillTransID();
				Code = Cobjects.get(selectedPosition).getMerchantID();
				
				if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
					WebServiceControl.showAlertDialog(BillPay.this, false);
				} else {
					myCheckPayAsyncTask myCheckRequest = new myCheckPayAsyncTask();
					myCheckRequest.execute();
				}		
			}
		});
		
		bDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delete needs no server check: it passes the selected row's details to
				// ViewTransDetail, and that screen carries out the action.
				Intent i = new Intent(BillPay.this,ViewTransDetail.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", nameforpage);
				i.putExtra("subname", name);
				i.putExtra("ReciName", Cobjects.get(selectedPosition).getBillReciName());
				i.putExtra("ReciPh", Cobjects.get(selectedPosition).getBillReciPh());
				i.putExtra("Code", Cobjects.get(selectedPosition).getMerchantID());
				i.putExtra("BillID", Cobjects.get(selectedPosition).getBillTransID());
				
				// A non-empty bill date is reformatted by AutoFormat.changeDateFormat; an empty
				// one falls through to today's date.
				if(!"".equals(Cobjects.get(selectedPosition).getBillDate())){
					i.putExtra("date", AutoFormat.changeDateFormat(Cobjects.get(selectedPosition).getBillDate()).toString());	
				}else{
					// no bill date: use today's date
					CreateBillDateForQR();
					i.putExtra("date",Bill_DateQR);
				}
				
				// "Amt" is the display form and "AmtWithout" the raw string; here the raw amount
				// is sent unchanged, so "1500.00" stays "1500.00", whereas the Pay path strips
				// ".00".
				i.putExtra("Amt",AutoFormat.convertAmountWithFormat(Double.valueOf(Cobjects.get(selectedPosition).getBillAmt())));	
				i.putExtra("AmtWithout",Cobjects.get(selectedPosition).getBillAmt());
				currency = Cobjects.get(selectedPosition).getBillCur().equalsIgnoreCase("MMK") ? "Ks" : Cobjects.get(selectedPosition).getBillCur();
				i.putExtra("Cur",currency);	
				i.putExtra("Action","Delete");
				i.putExtra("BillRef",Cobjects.get(selectedPosition).getBillRef());
				
				startActivity(i);
			}
		});
		
		bBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
					WebServiceControl.showAlertDialog(BillPay.this, false);
				} else {
					Intent i = new Intent(BillPay.this,CusMenu.class);
					i.putExtra("id", MenuID); 
					startActivity(i);
				}	
			}
		});
	}
	
	private void CreateBillDateForQR()
	{
		// The pattern gives day/month/four-digit year with leading zeros; the result goes into
		// Bill_DateQR rather than being returned, so callers read that field right after the call.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar myCalendar = Calendar.getInstance(); 
		Bill_DateQR = sdf.format(myCalendar.getTime());		
	}
	
	/**
	 * A one-button dialog whose message is read from msgforDialog when the dialog is built, so
	 * callers must set msgforDialog first.
	 */
	private AlertDialog createDialogBoxforNull() 
	{
        AlertDialog mySelect = new AlertDialog.Builder(BillPay.this)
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
	 * "Yes" logs out through myLogOutAsyncTask when online, and when offline only shows the
	 * connection alert and stays here; "No" just dismisses.
	 */
	private AlertDialog createDialogBoxforBackButton() 
	{
        AlertDialog mySelect = new AlertDialog.Builder(BillPay.this)
        .setTitle("Exit myKyat!!!")
        .setMessage("Are you sure you want to exit?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
    				WebServiceControl.showAlertDialog(BillPay.this, false);
    			} else {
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
	
	@Override
	public void onBackPressed() 
	{
		// Back never closes this screen directly; it always asks first and then exits through
		// logout.
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
	
	/**
	 * Caches one row's views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder
	{
		TextView tvBillNo,tvBillDate,tvBillName,tvBillAmt,tvBillRef;
		RadioButton radSelect;
	}
	
	public class IconicAdapter extends ArrayAdapter<myKyatItem> 
	{
		ViewHolder holder;
		Context context;
		
		public IconicAdapter(Context context, int textViewResourceId,ArrayList<myKyatItem> objects) 
		{
			super(context, textViewResourceId, objects);

			// The constructor stores the list in the outer Cobjects, so the buttons read the same
			// items the list shows; an empty list disables Pay and Delete and shows a toast.
			Cobjects = objects;
			this.context = context;
			
			if(Cobjects.isEmpty()){
				bPay.setEnabled(false);
				bDelete.setEnabled(false);				
				Toast.makeText(getApplicationContext(), "There is no bill" , Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) 
		{
			holder = null;
			// item is an outer field, overwritten each time a row is bound.
			item = Cobjects.get(position);
			View v = convertView;

			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bill_pay_row, null);

				holder = new ViewHolder();
				
				holder.tvBillNo = (TextView)v.findViewById(R.id.bill_pay_row_tvNo);
				holder.tvBillDate = (TextView)v.findViewById(R.id.bill_pay_row_tvDate);
				holder.tvBillName = (TextView)v.findViewById(R.id.bill_pay_row_tvName);
				holder.tvBillAmt = (TextView)v.findViewById(R.id.bill_pay_row_tvAmt);
				holder.tvBillRef = (TextView)v.findViewById(R.id.bill_pay_row_tvRef);
				holder.radSelect = (RadioButton)v.findViewById(R.id.bill_pay_row_radSelect);

				v.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) v.getTag();
			}
			
			// The checked state is set on every bind because recycled row views keep the previous
			// row's state; only one row ends up checked because the rows are redrawn rather than
			// grouped.
			if (selectedPosition == position) {
				holder.radSelect.setChecked(true);
			} else {
				holder.radSelect.setChecked(false);
			}
			
			// clicking the radio button selects this row
			holder.radSelect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the captured final parameter; for example, with row 0 selected,
					// tapping row 2 sets selectedPosition to 2, and notifyDataSetChanged rebinds
					// the visible rows, checking row 2 and unchecking row 0.
					selectedPosition = position;
					iconadapter.notifyDataSetChanged();
				}
			});

			holder.radSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				}
			});
			
			// The row typeface is loaded from assets again on every bind, following the same
			// language rule as ChangeFont.
			if(myKyat_LanguageSetting.MyLanguage.equals("English"))
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			else
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);

			
			currency = item.getBillCur();
			
			// The comparison ignores case, so "MMK" or "mmk" shows as "Ks" and any other code is
			// shown as received.
			if(currency.equalsIgnoreCase("MMK")){
				currency ="Ks";
			}
			
			if (item != null) 
			{
				if (holder.tvBillNo != null) {
					holder.tvBillNo.setTypeface(tf);
					holder.tvBillNo.setText(item.getBillCount());
				}
				if (holder.tvBillDate != null) {
					holder.tvBillDate.setTypeface(tf); 
					
					if(!"".equals(item.getBillDate())){
						holder.tvBillDate.setText(AutoFormat.changeDateFormat(item.getBillDate()).toString());	
					}else{
						CreateBillDateForQR();
						holder.tvBillDate.setText(Bill_DateQR);
					}
					
				}
				if (holder.tvBillName != null) {
					holder.tvBillName.setTypeface(tf);
					holder.tvBillName.setText(item.getBillReciName());
				}
				if (holder.tvBillAmt != null) {
					holder.tvBillAmt.setTypeface(tf);
					// The amount string is parsed with Double.valueOf and formatted by AutoFormat,
					// then the adjusted currency is appended.
					holder.tvBillAmt.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(item.getBillAmt())) + " " + currency);
				}
				if (holder.tvBillRef != null) {
					holder.tvBillRef.setTypeface(tf);
					holder.tvBillRef.setText(item.getBillRef());
				}
			}

			// Even positions (0, 2, 4…) get the gray background and odd ones white; it is set on
			// every bind so that recycled views take the right color.
			if (position % 2 == 0) 
			{
				 v.setBackgroundColor(getResources().getColor(R.color.Gray));
			}
			else 
			{
				 v.setBackgroundColor(Color.WHITE);
			}

			return v;
		}
	}
	
	private class myAsyncTask extends AsyncTask<Void, Void, ArrayList<myKyatItem>> {

		/**
		 * Each task instance owns its dialog, created when the task is built on the UI thread.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(BillPay.this);

		@Override
		protected void onPostExecute(ArrayList<myKyatItem> result) {
			// The result list is ignored; success or failure is read from the error message on
			// WebServiceControl.cItem, and the adapter shows cBillItemList.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				
				if(WebServiceControl.cItem.getErrorMsg().equals("")){
					CallListView();	
				}
				else
				{
					msgforDialog = WebServiceControl.cItem.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// no list was loaded, so there is no bill to pay or delete
					bPay.setEnabled(false);
					bDelete.setEnabled(false);
					// The error is cleared after it is shown, so later checks of cItem do not see
					// the same message again.
					WebServiceControl.cItem.setErrorMsg("");
				}
				
			}
			// The notification count is requested after the bill load whatever its outcome, so the
			// two requests run one after the other.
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
			// name is sent as the filter, which is the string "null" when no subname was given.
			return WebServiceControl.BillPayment(getApplicationContext(), name);
		}
	}
	
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		
		@Override
		protected void onPostExecute(myKyatItem result) {
			// An empty error message means the count in the session item is current, and only then
			// is the badge built.
			if (result.getErrorMsg().equals("")){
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
			// The count is requested for the session customer's phone number.
			return WebServiceControl.GetCountNotifi(getApplicationContext(),WebServiceControl.cItem.getCusPh());
		}
	}
	
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		private final ProgressDialog pdialog = new ProgressDialog(BillPay.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message means logout succeeded, and Home is opened; otherwise the
				// server's message is shown.
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(BillPay.this, Home.class);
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
	
	private class myCheckPayAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		private final ProgressDialog pdialog = new ProgressDialog(BillPay.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				
				// On success the "BillPay" extra is read from the shared session item after the
				// check, along with the same row details that Delete sends.
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(BillPay.this, ViewTransDetail.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					i.putExtra("subname", name);
					i.putExtra("ReciName", Cobjects.get(selectedPosition).getBillReciName());
					i.putExtra("ReciPh", Cobjects.get(selectedPosition).getBillReciPh());
					i.putExtra("Code", Cobjects.get(selectedPosition).getMerchantID());
					i.putExtra("BillID", Cobjects.get(selectedPosition).getBillTransID());
					i.putExtra("BillPay", WebServiceControl.cItem.getBillPayID());
					
					if(!"".equals(Cobjects.get(selectedPosition).getBillDate())){
						i.putExtra("date", AutoFormat.changeDateFormat(Cobjects.get(selectedPosition).getBillDate()).toString());	
					}else{
						// no bill date: use today's date
						CreateBillDateForQR();
						i.putExtra("date",Bill_DateQR);
					}
					
					i.putExtra("Amt",AutoFormat.convertAmountWithFormat(Double.valueOf(Cobjects.get(selectedPosition).getBillAmt())));	
					// Only ".00" is removed, so "1500.00" becomes "1500", while "1500.50" is left
					// unchanged.
					i.putExtra("AmtWithout",Cobjects.get(selectedPosition).getBillAmt().replace(".00", ""));	
					currency = Cobjects.get(selectedPosition).getBillCur().equalsIgnoreCase("MMK") ? "Ks" : Cobjects.get(selectedPosition).getBillCur();
					i.putExtra("Cur",currency);	
					// The Action extra tells ViewTransDetail which operation to carry out for this
					// bill.
					i.putExtra("Action","Pay");
					i.putExtra("BillRef",Cobjects.get(selectedPosition).getBillRef());
					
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
			// A listed bill is checked with the selected row's merchant, reference, currency and
			// amount; the QR row, which has no bill transaction ID, with the values of the scanned
			// code in QRCamera's static fields.
			myKyatItem bill = Cobjects.get(selectedPosition);
			// sTransID was set by the Pay click before execute; it is compared with equals, so it
			// must be non-null.
			if (!sTransID.equals(""))
				return WebServiceControl.CheckPayInvoice(getApplicationContext(), Code, sTransID, bill.getBillRef(), bill.getBillCur(), bill.getBillAmt());
			// The QR branch still passes the empty sTransID, with merchant code, reference,
			// currency and amount taken from QRCamera.
			return WebServiceControl.CheckPayInvoice(getApplicationContext(),QRCamera.sMCode_bill,sTransID,QRCamera.sProductRef_bill
					,QRCamera.sCurOrigi_bill,QRCamera.sAmt_bill);
		}
	}
}
