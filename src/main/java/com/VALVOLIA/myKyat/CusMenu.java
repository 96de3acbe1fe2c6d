/*
 * Main menu screen for a signed-in user: it shows a welcome header with balance, a list of menu
 * entries read from the local database, a notification badge, a popup menu, and a logout path on
 * back. onCreate reads the "id" extra into MenuID. If a "page" extra is present it builds the list
 * at once and fetches the notification count. Otherwise it checks connectivity and runs
 * myAsyncTask, which fetches the balance, then builds the list and header, then starts
 * myGetNotiAsyncTask. Each list row starts another activity, chosen by matching its label against
 * the static label strings.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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

public class CusMenu extends Activity{

	/**
	 * Row labels are matched against these strings with equalsIgnoreCase in the row click handler.
	 * A database Name or mm_Name value that matches none of them produces a row that does nothing
	 * when tapped. Both the English and the _mm form of an entry lead to the same target activity.
	 */
	public static String SendMoney="Send Money";
	public static String SendMoney_mm="\u1031\u1004\u103c\u1015\u102d\u102f\u1095";
	
	public static String RequestMoney="Request Money";
	public static String RequestMoney_mm="\u1031\u1004\u103c\u1031\u1010\u102c\u1004\u1039\u1038";
	
	public static String Purchase="Purchase";
	public static String Purchase_mm="\u1031\u1005\u103a\u1038\u101d\u101a\u1039";
	
	public static String Bill="Bill Payment";
	public static String Bill_mm="\u1018\u102e\u101c\u1039\u1031\u1015\u1038";
	public static String ViewTrans="View Transaction";
	public static String ViewTrans_mm="\u1019\u103d\u1010\u1039\u1010\u1019\u1039\u1038";
	public static String SelfCare="Self Care";
	public static String TodayTrans="Today's Transactions";
	public static String CusServices="Customer Services";
	
	public static String Remittance="Remittance";
	public static String BillCollect="Bill Collection";
	public static String AirtimeTopup="Airtime Topup";
	
	
	Bundle extras;
	/**
	 * 1 selects the agent menu (rows, icons, backgrounds) and 2 the customer menu. The value is
	 * forwarded unchanged as the "id" extra to every activity started from here.
	 */
	int MenuID;
	
	Typeface tf;
	Typeface tfLight;
	
	ListView lvMenu;
	ImageButton imgbMenuPopup;
	
	ImageView imgMenu;
	ImageView imgGo;
	
	TextView tvWelcome;
	TextView tvWelName;
	TextView tvSVA;
	TextView tvSVABalance;
	
	TextView tvMenu;
	
	LinearLayout linearMain;
	
	BadgeView badgeNoti;
	ImageView imgNoti;
	RelativeLayout relativeNoti;
	
	LinearLayout linearQR;
	Button bQRScan;
	
	Integer[] imageId={ R.drawable.sendmoney,R.drawable.request_money, R.drawable.view_transaction};
    Integer[] imageId2={ R.drawable.sendmoney_w, R.drawable.request_money_w, R.drawable.view_transaction_w};
    
    /**
     * Indexed by list position when MenuID is 1, so the agent menu from the database is expected
     * to have no more rows than these five entries. Index i here is the normal icon; index i in
     * imageIdAgent2 is its focused/selected/pressed variant.
     */
    Integer[] imageIdAgent={ R.drawable.customerservice_b,R.drawable.remittance_b, R.drawable.billcollector_b, R.drawable.todaytransaction_b,
    		R.drawable.self_care};
    Integer[] imageIdAgent2={ R.drawable.customerservice_w, R.drawable.remittance_w, R.drawable.billcollector_w, R.drawable.todaytransaction_w,
    		R.drawable.self_care_w};
    
    /**
     * One label per list row, in cursor order. The adapter's count, row text and click dispatch
     * all read this array, so it must be filled before the adapter is set.
     */
    String[] Dname;
    /**
     * Written just before createDialogBoxforNull, because the builder reads it at the moment the
     * dialog is built.
     */
    String msgforDialog;
    
    protected Cursor cursor;
	DatabaseHelper dbHelper;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content,
		// hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cus_menulist);
		
		extras=getIntent().getExtras();
		// getExtras is dereferenced directly, so callers are expected to always start this
		// activity with at least the "id" extra.
		MenuID=extras.getInt("id");
		
		dbHelper=new DatabaseHelper(this);
		// Views must be looked up before CatchEvent attaches listeners to them. The QR button is
		// hidden right after, though its listener stays attached.
		RegisterID();
		CatchEvent();
		bQRScan.setVisibility(View.GONE);
		
		// Kept hidden until the list is ready, so a failed balance fetch leaves the main area
		// invisible.
		linearMain.setVisibility(View.GONE);
		
		// With "page" present, no balance fetch is made and ChangeFont is not called. The header
		// views keep whatever the layout gives them, and only the list and notification badge are
		// refreshed.
		if(extras.getString("page")!=null){
			ShowListView();
			linearMain.setVisibility(View.VISIBLE);
			new myGetNotiAsyncTask().execute();
		}
		else{
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
					WebServiceControl.showAlertDialog(CusMenu.this, false);	
				else{
					myAsyncTask myRequest=new myAsyncTask();
					myRequest.execute();
				}
		}
		
		
	}
	
	/**
	 * Run only after a successful notification-count fetch. The badge is shown only when the count
	 * string is not exactly "0". Each call builds a new BadgeView and replaces the click listener
	 * on imgNoti.
	 */
	private void Call_Notification(){
		badgeNoti=new BadgeView(this, relativeNoti);
        if(!WebServiceControl.cItem.getNoticount().equals("0")){
        	badgeNoti.setText(WebServiceControl.cItem.getNoticount());
        	badgeNoti.setTextSize(11f);
        	badgeNoti.show();
        }
        
        imgNoti.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!WebServiceControl.cItem.getNoticount().equals("0")){
				
					badgeNoti.toggle();
				}
				
				// Opening notifications does not need connectivity here; the id is forwarded so
				// the next screen knows which menu type is active.
				Intent i=new Intent(CusMenu.this, MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}
	
	
	
	/**
	 * English loads both regular and light fonts. Any other language loads only mmFont, so in that
	 * branch tvSVA and tvSVABalance get whatever tfLight already holds, which is null if no
	 * English pass ran earlier. TextView.setTypeface treats null as the default face.
	 */
	private void ChangeFont(){
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			tfLight=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
			tvWelcome.setText("WELCOME,");
			tvSVA.setText("myKyat Balance");
			tvWelcome.setTypeface(tfLight);
			tvWelName.setTypeface(tfLight);
			tvSVA.setTypeface(tfLight);
			tvSVABalance.setTypeface(tfLight);
		}
		else{
			tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			tvWelcome.setText("WELCOME,");
			tvSVA.setText("myKyat Balance");
			tvWelcome.setTypeface(tf);
			tvWelName.setTypeface(tf);
			tvSVA.setTypeface(tfLight);
			tvSVABalance.setTypeface(tfLight);
		}		
		
		tvWelName.setText(
				 WebServiceControl.cItem.getDisplayName()
				);
		// The balance string from the shared item is parsed with Double.valueOf, which throws
		// NumberFormatException on non-numeric text. It is then formatted by AutoFormat, and a
		// space and the currency are appended.
		tvSVABalance.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(
				 WebServiceControl.cItem.getSVABalance()))
							+ " " + WebServiceControl.cItem.getCurrency());
		tvWelcome.setVisibility(View.VISIBLE);
		tvWelName.setVisibility(View.VISIBLE);
		tvSVA.setVisibility(View.VISIBLE);
		tvSVABalance.setVisibility(View.VISIBLE);
	}
	private void RegisterID(){
		lvMenu=(ListView)findViewById(R.id.cus_menulist_lvMenu);
		tvWelcome=(TextView)findViewById(R.id.cus_menulist_tvWelcome);
		tvWelName=(TextView)findViewById(R.id.cus_menulist_tvWelName);
		tvSVA=(TextView)findViewById(R.id.cus_menulist_tvSVA);
		tvSVABalance=(TextView)findViewById(R.id.cus_menulist_tvSVABalance);
		linearMain=(LinearLayout)findViewById(R.id.cus_menulist_mainlinear);
		
		imgbMenuPopup=(ImageButton)findViewById(R.id.cus_menulist_imgbMenuPopUp);
		imgNoti=(ImageView)findViewById(R.id.cus_menulist_imgNoti);
		relativeNoti=(RelativeLayout)findViewById(R.id.cus_menulist_relativeNoti);
		linearQR=(LinearLayout)findViewById(R.id.cus_menulist_linearButton);
		
		bQRScan=(Button)findViewById(R.id.cus_menulist_bQRScan);
	}
	
	
	/**
	 * Rebuilds Dname from the database and installs a fresh adapter. MenuID 1 reads Name from the
	 * agent menu. MenuID 2 reads Name or mm_Name depending on the current language. Any other
	 * MenuID leaves Dname as it was.
	 */
	private void ShowListView(){
		if(MenuID==1){
			Cursor c=dbHelper.getAgentMenu();
			int Count=c.getCount();
			// The array is sized from getCount. A new cursor sits before its first row, so the
			// first moveToNext lands on row 0 and i runs from 0 to Count-1.
			Dname=new String[Count];
			if(Count>0){
				int i=0;
				while (c.moveToNext()) {
					Dname[i]=new String(c.getString(c.getColumnIndex("Name")));
					i++;
				}
			}			
			c.close();
		}
		else if(MenuID==2){
			Cursor c=dbHelper.getCusMenu();
			int Count=c.getCount();
			Dname=new String[Count];
			if(Count>0){
				int i=0;
				while (c.moveToNext()) {
					if(myKyat_LanguageSetting.MyLanguage.equals("English"))
						Dname[i]=new String(c.getString(c.getColumnIndex("Name")));
					else
						Dname[i]=new String(c.getString(c.getColumnIndex("mm_Name")));
					i++;
				}
			}
			c.close();
			
		}		
			
			// getView inflates a new row on every call without reusing convertView, and recreates
			// the typeface from assets each time. The tvMenu, imgMenu and imgGo fields end up
			// pointing at the most recently built row.
			final BaseAdapter  baseAdpter = new BaseAdapter() {
						
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {						
				View row = null;						
				{						
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);		
					row = inflater.inflate(R.layout.cus_menulist_item, null);
					
					if(myKyat_LanguageSetting.MyLanguage.equals("English"))
						tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
					else
						tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
					
					tvMenu=(TextView)row.findViewById(R.id.cus_menulist_item_tv1);						
					tvMenu.setTypeface(tf);
					
					imgMenu=(ImageView)row.findViewById(R.id.cus_menulist_item_img1);
					imgGo=(ImageView)row.findViewById(R.id.cus_menulist_item_imgGo);
					
						tvMenu.setText(Dname[position]);
					
					// Only agent rows get icons and position-based backgrounds. With the five
					// agent rows, position 0 gets the top selector, position 4 the bottom one, and
					// positions 1 to 3 the middle one. Customer rows keep the layout's defaults.
					if(MenuID==1){
						imgMenu.setImageResource(imageIdAgent[position]);
						
						// A StateListDrawable uses the first state set that matches the view's
						// state. The empty set matches everything, so it must be added last as the
						// fallback, or the white variants would never show.
						StateListDrawable slDraw = new StateListDrawable();
						slDraw.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(imageIdAgent2[position]));
						slDraw.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(imageIdAgent2[position]));
						slDraw.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(imageIdAgent2[position]));
						slDraw.addState(new int[]{}, getResources().getDrawable(imageIdAgent[position]));
						
						imgMenu.setImageDrawable(slDraw);
						
						if(position==0)
							row.setBackgroundResource(R.drawable.list_selector_top);
						else if(position==imageIdAgent.length-1)
							row.setBackgroundResource(R.drawable.list_selector_bottom);
						else
							row.setBackgroundResource(R.drawable.list_selector);
					}
					
					row.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Connectivity is checked at tap time, so a row built while online
							// still shows the alert if the connection has since dropped.
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
								WebServiceControl.showAlertDialog(CusMenu.this, false);
							else{
								// The "name" extra passed on is always the static constant, not
								// the stored label, so the target receives the same text whatever
								// letter case the database uses. Request Money opens SendMoney,
								// while Send Money and Remittance both open AgentSendMoney.
								if(Dname[position].toString().equalsIgnoreCase(SendMoney)){
									Intent i=new Intent(CusMenu.this, AgentSendMoney.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", SendMoney);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(SendMoney_mm)){
									Intent i=new Intent(CusMenu.this, AgentSendMoney.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", SendMoney_mm);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(RequestMoney)){
									Intent i=new Intent(CusMenu.this, SendMoney.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", RequestMoney);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(RequestMoney_mm)){
									Intent i=new Intent(CusMenu.this, SendMoney.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", RequestMoney_mm);
									startActivity(i);
								}
								
								else if(Dname[position].toString().equalsIgnoreCase(ViewTrans)){
									Intent i=new Intent(CusMenu.this, ViewTrans.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", ViewTrans);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(ViewTrans_mm)){
									Intent i=new Intent(CusMenu.this, ViewTrans.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", ViewTrans_mm);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(TodayTrans)){
									Intent i=new Intent(CusMenu.this, ViewTrans.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", TodayTrans);
									startActivity(i);
								}
								
								else if(Dname[position].toString().equalsIgnoreCase(CusServices)){
									Intent i=new Intent(CusMenu.this, SelfCareMenu.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", CusServices);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(Remittance)){
									Intent i=new Intent(CusMenu.this, AgentSendMoney.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", Remittance);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(BillCollect)){
									Intent i=new Intent(CusMenu.this, Bill_Collect.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", BillCollect);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(SelfCare)){
									Intent i=new Intent(CusMenu.this, SelfCareMenu.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", SelfCare);
									startActivity(i);
								}
								else if(Dname[position].toString().equalsIgnoreCase(AirtimeTopup)){
									Intent i=new Intent(CusMenu.this, AirtimeTopup.class);
									i.putExtra("id", MenuID);
									i.putExtra("name", AirtimeTopup);
									startActivity(i);
								}
								
								
							}
						}
					});
					
				}						
				return row;
			}		
						
			
			// The item is the row's label and its id is simply its position; nothing here uses
			// database row ids.
			@Override
			public Object getItem(int position) {	
			return Dname[position];
			}		
			
			@Override
			public long getItemId(int position) {  
			return position;
			}
			
			@Override
			public int getCount() {
				return Dname.length;
			}
			};
							
				lvMenu.setAdapter(baseAdpter);
		
	}
	
	private void CatchEvent(){
		// The popup is built anew on every tap of the menu button, so its icon setup and listener
		// are applied each time.
		imgbMenuPopup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(CusMenu.this, imgbMenuPopup);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup, popup.getMenu());
                
                // Force the popup menu to show item icons via its internal helper
                try {
                    // The reflection looks for a declared field named exactly "mPopup" and calls
                    // setForceShowIcon(true) on the object it holds. If the field or method is
                    // absent or access fails, the exception is printed and the menu still shows,
                    // just without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            // Class.forName on the helper's own class name yields the same class
                            // as getClass(), so getMethod searches that helper's public methods.
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    public boolean onMenuItemClick(MenuItem item){
                        switch(item.getItemId()){
                            case R.id.popup_Home:
                            	// Only "id" is passed, with no "page" extra, so the new CusMenu
                            	// takes the full path: connectivity check, balance fetch, then
                            	// list and header.
                            	Intent i=new Intent(CusMenu.this, CusMenu.class);
        						i.putExtra("id", MenuID);
        						startActivity(i);
                                return true;
                            case R.id.popup_About:
                            	Intent itabAbt=new Intent(CusMenu.this, AboutUs.class);
            					itabAbt.putExtra("id", MenuID);
            					itabAbt.putExtra("name", "About");
            					startActivity(itabAbt);
                                return true;
                            case R.id.popup_TermsOf:
                            	Intent itabTer=new Intent(CusMenu.this, AboutUs.class);
            					itabTer.putExtra("id", MenuID);
            					itabTer.putExtra("name", "Term");
            					startActivity(itabTer);
                                return true;
                            case R.id.popup_selfcare:
                            	Intent itabSelf=new Intent(CusMenu.this, SelfCareMenu.class);
            					itabSelf.putExtra("id", MenuID);
            					itabSelf.putExtra("name", "Self Care");
            					startActivity(itabSelf);
                                return true;
                            // Sign-out needs a connection. Offline, only the alert is shown and
                            // the session is left as it is.
                            case R.id.popup_SignOut:
                            	if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
                					WebServiceControl.showAlertDialog(CusMenu.this, false);	
                				else{
                					myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
                					myLogOut.execute();
                				}
                                return true;
                            // Unknown items are still reported as handled by returning true.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
			}
		});
		bQRScan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the QR camera with the Purchase label; reachable only if bQRScan is made
				// visible again, since onCreate hides it.
				Intent i=new Intent(CusMenu.this, QRCamera.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", Purchase);
				startActivity(i);
			}
		});		
	}
	
	/**
	 * Shared by all three tasks for server errors: a single OK button that just dismisses, showing
	 * whatever msgforDialog holds at build time.
	 */
	private AlertDialog createDialogBoxforNull(){
		AlertDialog mySelect=new AlertDialog.Builder(this)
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
	 * Fetches the balance in the background behind a non-cancelable "Loading..." dialog. An empty
	 * error message in the result means success.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
        private final ProgressDialog pdialog=new ProgressDialog(CusMenu.this);
        @Override
        protected void onPostExecute(myKyatItem result) {
                // The result is handled only while the progress dialog is still showing; if
                // something else has dismissed it, neither the list nor an error appears.
                if(pdialog.isShowing()){
                        pdialog.dismiss();
                        if(result.getErrorMsg().equals("")){
				        	// Order matters: Dname and the adapter are set up, then the header
				        	// text, and only then is the main area revealed.
				        	ShowListView();
				        	ChangeFont();
				        	linearMain.setVisibility(View.VISIBLE);
                        }
                        else{
                        	msgforDialog=result.getErrorMsg();
                        	AlertDialog diaBox=createDialogBoxforNull();
            				diaBox.show();
                        }
                }
                // Started whether the balance fetch succeeded or not, so a failed fetch can be
                // followed by a second error dialog from the notification task.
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
        protected myKyatItem doInBackground(Void... arg0) {
                // Runs off the main thread; the phone number comes from the shared
                // WebServiceControl.cItem, which must already be filled in by the sign-in flow.
                return WebServiceControl.GetSVABalance(getApplicationContext(), WebServiceControl.cItem.getCusPh());
        }
	}
	
	/**
	 * Runs without any progress dialog. On success it hands over to Call_Notification; on failure
	 * it shows the error dialog.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
        @Override
        protected void onPostExecute(myKyatItem result) {
                if(result.getErrorMsg().equals("")){
		        	Call_Notification();
                }
                else{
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
        protected myKyatItem doInBackground(Void... arg0) {
                return WebServiceControl.GetCountNotifi(getApplicationContext(), WebServiceControl.cItem.getCusPh());
        }
	}
	
	/**
	 * Calls the logout service behind a non-cancelable "Logging out..." dialog. On success it
	 * starts Home. This activity is not finished here, so it stays on the back stack.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
        private final ProgressDialog pdialog=new ProgressDialog(CusMenu.this);
        @Override
        protected void onPostExecute(myKyatItem result) {
                if(pdialog.isShowing()){
                        pdialog.dismiss();
                        if(result.getErrorMsg().equals("")){
                        	Intent i=new Intent(CusMenu.this, Home.class);
                        	startActivity(i);
                        }
                        else{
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
        protected myKyatItem doInBackground(Void... arg0) {
                return WebServiceControl.LogOut(getApplicationContext());
        }
	}
	
	
	
	/**
	 * Confirmation shown on back. Yes runs the same connectivity check and logout task as the
	 * popup's sign-out; No only closes the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton(){
		AlertDialog mySelect=new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
					WebServiceControl.showAlertDialog(CusMenu.this, false);
				else{
					myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
					myLogOut.execute();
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
		AlertDialog diaBoxBack=createDialogBoxforBackButton();
		diaBoxBack.show();
		
	}
}
