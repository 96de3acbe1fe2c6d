/*
 * Shows one of three sub-menus, chosen by the launching intent's "name" extra: "Self Care",
 * "Manage Account" or "Customer Services". Row labels are read from the local database into Dname,
 * and each label picks both the row's icon styling and the screen its click opens. The header
 * shows the user's name and balance from the shared WebServiceControl.cItem. A background call
 * fetches the notification count for a badge. A popup menu offers navigation and sign-out, and the
 * back key asks before logging out through the same task that sign-out uses.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Most UI fields are filled by RegisterID and then reused by later methods. tvMenu, imgMenu, imgGo
 * and tf are also overwritten each time the adapter builds a row.
 */
public class SelfCareMenu extends Activity{
	ListView lvMenu;
	ImageView imgMenu,imgGo,imgNoti;
	RelativeLayout relativeNoti;
	DatabaseHelper dbHelper;
	protected Cursor cursor;
	TextView tvWelcome,tvWelName,tvName,tvMenu,tvSVA,tvSVABalance;
	Bundle extras;
	Typeface tf;
	Typeface tfLight;
	ImageView imgNameLogo;
	ImageButton imgbMenuPopup;
	/**
	 * Copied from the "id" extra and passed unchanged into every intent this screen starts. For
	 * "Self Care" the value 1 selects a filtered database query and a different row-background
	 * rule.
	 */
	int MenuID;
	/**
	 * Menu labels in row order. They feed the adapter count, the row text and the click dispatch,
	 * which matches on label text.
	 */
	String[] Dname;
	String msgforDialog;
	String nameforpage;
	BadgeView badgeNoti;
	/**
	 * Default-state icons for Self Care rows, indexed by row position. The database row order must
	 * therefore line up with this order, and with imageId2, which holds the matching icons for
	 * pressed, focused or selected rows.
	 */
	Integer[] imageId = {
			R.drawable.bal,
			R.drawable.c_password,
			R.drawable.c_security,
			R.drawable.c_address,
			R.drawable.preference,
			};
	Integer[] imageId2 = {
			R.drawable.bal_w,
			R.drawable.c_password_w,
			R.drawable.c_security_w,
			R.drawable.c_address_w,
			R.drawable.preference_w,
			};
	/**
	 * Customer Services icons, indexed by row position. There are six entries, so the last-row
	 * check uses index 5; imageIdCus2 holds the highlighted versions.
	 */
	Integer[] imageIdCus = {
			R.drawable.cashin_b,
			R.drawable.cashout_b,
			R.drawable.pickup_b,
			R.drawable.view_transaction,
			R.drawable.kycupdate_b,
			R.drawable.kycupdate_b,
			};
	Integer[] imageIdCus2 = {
			R.drawable.cashin_w,
			R.drawable.cashout_w,
			R.drawable.pickup_w,
			R.drawable.view_transaction_w,
			R.drawable.kycupdate_w,
			R.drawable.kycupdate_w,
			};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selfcare_menulist);
		extras=getIntent().getExtras();		
		// Extras must be present, and "name" must be set because ShowListView and ChangeFont
		// compare it without a null check.
		MenuID=extras.getInt("id");
		nameforpage=extras.getString("name");
		dbHelper=new DatabaseHelper(this);		
		RegisterID();
		CatchEvent();
		// The header views stay hidden until ChangeFont has set their fonts and text, and
		// ChangeFont makes them visible again.
		tvWelcome.setVisibility(View.GONE);
		tvWelName.setVisibility(View.GONE);
		tvName.setVisibility(View.GONE);
		tvSVA.setVisibility(View.GONE);
		tvSVABalance.setVisibility(View.GONE);
		ShowListView();
		ChangeFont();
		
		// With no connection this only shows an alert; the notification task below is still
		// started.
		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			WebServiceControl.showAlertDialog(SelfCareMenu.this, false);
		}
		
		new myGetNotiAsyncTask().execute();
	}
	
	/**
	 * Fetches the notification count off the UI thread, then either draws the badge or shows the
	 * service's error text.
	 */
	private class myGetNotiAsyncTask extends AsyncTask<Void,Void,myKyatItem>{

		@Override
		protected void onPostExecute(myKyatItem result) {
			// An empty error message means success. Call_Notification then reads the count from
			// the shared cItem rather than from result.
			if(result.getErrorMsg().equals("")){
				Call_Notification();				
			}else{
				// createDialogBoxforNull reads msgforDialog, so the field must be set before the
				// dialog is built.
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
			return WebServiceControl.GetCountNotifi(getApplicationContext(),WebServiceControl.cItem.getCusPh());
		}
		
	}
	
	/**
	 * A badge is attached to relativeNoti but shown only when the count string is not "0". Tapping
	 * the bell toggles that badge (hiding it after it was shown) and then opens MyNoti titled
	 * "Notifications".
	 */
	private void Call_Notification() {
		badgeNoti= new BadgeView(this,relativeNoti);
			if(!WebServiceControl.cItem.getNoticount().equals("0")){
				badgeNoti.setText(WebServiceControl.cItem.getNoticount());
				badgeNoti.setTextSize(11);
				badgeNoti.show();
			}
			imgNoti.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(!WebServiceControl.cItem.getNoticount().equals("0")){
						badgeNoti.toggle();
					}
					Intent i=new Intent(SelfCareMenu.this,MyNoti.class);
					i.putExtra("id", MenuID);
					i.putExtra("name","Notifications");
					startActivity(i);
					
				}
			});		
		
		
	}
	
	
	
	/**
	 * English selects DefaultFont and any other language selects mmFont; the light font is
	 * DefaultFontLight in both cases. The method also fills the header text.
	 */
	private void ChangeFont() {
		 if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
		     this.tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
		     this.tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		       } else {
		     this.tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
		     this.tfLight = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFontLight);
		       }
		 tvWelcome.setTypeface(tfLight);
		 tvWelName.setTypeface(tfLight);
		 tvSVA.setTypeface(tfLight);
		 tvSVABalance.setTypeface(tfLight);
		 tvName.setTypeface(tf);
		 
		 tvWelcome.setText("WELCOME,");
		 tvWelName.setText(WebServiceControl.cItem.getDisplayName());
		 tvSVA.setText("myKyat Balance");
		 // The balance string is parsed with Double.valueOf, so a non-numeric value throws
		 // NumberFormatException here. The formatted amount is followed by a space and the
		 // currency, for example "1,000.00 MMK" if the formatter groups digits.
		 tvSVABalance.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))+ " " +WebServiceControl.cItem.getCurrency());
		 if(nameforpage.equalsIgnoreCase("Self Care")){
			 tvName.setText("Self Care");
			 imgNameLogo.setImageResource(R.drawable.self_care_w);
		 } else if(nameforpage.equalsIgnoreCase("Manage Account")){
			 tvName.setText("Manage Account");
			 imgNameLogo.setImageResource(R.drawable.manage_account_w);
		 } else if(nameforpage.equalsIgnoreCase("Customer Services")){
			 tvName.setText("Customer Services");
			 // Customer Services reuses the Manage Account logo.
			 imgNameLogo.setImageResource(R.drawable.manage_account_w);
		 }
		 tvWelcome.setVisibility(View.VISIBLE);
		 tvWelName.setVisibility(View.VISIBLE);
		 tvName.setVisibility(View.VISIBLE);
		 tvSVA.setVisibility(View.VISIBLE);
		 tvSVABalance.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the header, list, popup button and notification views from selfcare_menulist. It must
	 * run before any method that touches these fields.
	 */
	private void RegisterID() {
		
		lvMenu=(ListView)findViewById(R.id.sc_menulist_lvMenu);
		tvWelcome=(TextView)findViewById(R.id.sc_menulist_tvWelcome);
		tvWelName=(TextView)findViewById(R.id.sc_menulist_tvWelName);
		tvName=(TextView)findViewById(R.id.sc_menulist_tvName);
		tvSVA=(TextView)findViewById(R.id.sc_menulist_tvSVA);
		tvSVABalance=(TextView)findViewById(R.id.sc_menulist_tvSVABalance);
		imgNameLogo=(ImageView)findViewById(R.id.sc_menulist_imgNameLogo);
		imgbMenuPopup=(ImageButton)findViewById(R.id.sc_menulist_imgbMenuPopup);
		imgNoti=(ImageView)findViewById(R.id.sc_menulist_imgNoti);
		relativeNoti=(RelativeLayout)findViewById(R.id.sc_menulist_relativeNoti);	
	}

	/**
	 * Each branch copies the "Name" column of its query, in cursor order, into a fresh Dname sized
	 * by getCount. A zero count leaves an empty array and an empty list. The cursor is closed
	 * before the adapter is set.
	 */
	private void ShowListView() {
		if(nameforpage.equalsIgnoreCase("Self Care")){
			// Self Care with id 1 loads only the rows for that menu id; any other id loads the
			// full self-care menu.
			if(MenuID==1){
				Cursor cursor=dbHelper.getSelfCareMenuByMenuID(MenuID);
			       int Count = cursor.getCount();		   
			       Dname=new String[Count];
			       if (Count>0){
			    	   int i=0;
			    	   while (cursor.moveToNext()) { 
			    		   Dname[i] = new String(cursor.getString(cursor.getColumnIndex("Name"))); 
			    		   i++;
			    	   }     
			       }	
			       cursor.close();
			}else{
				Cursor cursor=dbHelper.getSelfCareMenu();
			       int Count = cursor.getCount();		   
			       Dname=new String[Count];
			       if (Count>0){
			    	   int i=0;
			    	   while (cursor.moveToNext()) { 
			    		   Dname[i] = new String(cursor.getString(cursor.getColumnIndex("Name"))); 
			    		   i++;
			    	   }     
			       }	
			       cursor.close();
			}
			
		}else if(nameforpage.equalsIgnoreCase("Manage Account")){
			Cursor cursor=dbHelper.getManageMenu();
		       int Count = cursor.getCount();		   
		       Dname=new String[Count];
		       if (Count>0){
		    	   int i=0;
		    	   while (cursor.moveToNext()) { 
		    		   Dname[i] = new String(cursor.getString(cursor.getColumnIndex("Name"))); 
		    		   i++;
		    	   }     
		       }
		       cursor.close();
		}else if(nameforpage.equalsIgnoreCase("Customer Services")){
			Cursor cursor=dbHelper.getCus_ServicesMenu();
		       int Count = cursor.getCount();		   
		       Dname=new String[Count];
		       if (Count>0){
		    	   int i=0;
		    	   while (cursor.moveToNext()) { 
		    		   Dname[i] = new String(cursor.getString(cursor.getColumnIndex("Name"))); 
		    		   i++;
		    	   }     
		       }
		       cursor.close();
		}
		
		
		
		
		// The anonymous adapter reads Dname at call time, so the array must be filled before the
		// list first asks for rows.
		lvMenu.setAdapter(new  BaseAdapter(){

			@Override
			public int getCount() {
				return Dname.length;
			}

			@Override
			public Object getItem(int position) {
				return Dname[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				 // A new row is inflated for every call, and the convertView passed in is not
				 // reused.
				 LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        View row=inflater.inflate(R.layout.selfcare_menulist_item,null);
			        tvMenu=(TextView)row.findViewById(R.id.sc_menulist_item_tv1);
			        if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			        	tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
			        }else{
			        	tf=Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
			        }
			        tvMenu.setTypeface(tf);
			        imgMenu=(ImageView)row.findViewById(R.id.sc_menulist_item_img1);
			        imgGo=(ImageView)row.findViewById(R.id.sc_menulist_item_imgGo);
			        tvMenu.setText(Dname[position]);
			        
			        
			        // The StateListDrawable shows the white icon while the row is focused,
			        // selected or pressed. The empty state set is added last so it serves as the
			        // fallback for all other states.
			        if(nameforpage.equalsIgnoreCase("Self Care")){
					        StateListDrawable slDraw=new StateListDrawable();
							slDraw.addState(new int[]{android.R.attr.state_focused},
							       getResources().getDrawable(imageId2[position]));
							slDraw.addState(new int[]{android.R.attr.state_selected},
									getResources().getDrawable(imageId2[position]));
							slDraw.addState(new int[]{android.R.attr.state_pressed},
									getResources().getDrawable(imageId2[position]));
							slDraw.addState(new int[]{ },
									getResources().getDrawable(imageId[position]));
							imgMenu.setImageDrawable(slDraw);
							// With id 1, the row at position 0 gets the bottom selector. Otherwise
							// the row at imageId.length - 1, which is position 4, gets it.
							if(MenuID==1){
								if(position==0){
									row.setBackgroundResource(R.drawable.list_selector_bottom);
								}else{
									row.setBackgroundResource(R.drawable.list_selector);
								}
							}else{
								if(position==imageId.length-1){
									row.setBackgroundResource(R.drawable.list_selector_bottom);
								}else{
									row.setBackgroundResource(R.drawable.list_selector);
								}
							}
								
					}else if(nameforpage.equalsIgnoreCase("Customer Services")){		
						StateListDrawable slDraw=new StateListDrawable();
						slDraw.addState(new int[]{android.R.attr.state_focused},
						       getResources().getDrawable(imageIdCus2[position]));
						slDraw.addState(new int[]{android.R.attr.state_selected},
								getResources().getDrawable(imageIdCus2[position]));
						slDraw.addState(new int[]{android.R.attr.state_pressed},
								getResources().getDrawable(imageIdCus2[position]));
						slDraw.addState(new int[]{ },
								getResources().getDrawable(imageIdCus[position]));
						imgMenu.setImageDrawable(slDraw);
						// Position 5 is the sixth entry and gets the bottom selector style.
						if(position==imageIdCus.length-1){
							row.setBackgroundResource(R.drawable.list_selector_bottom);
						}else{
							row.setBackgroundResource(R.drawable.list_selector);
						}
					}else{
						// Manage Account rows all use the balance icon, and only position 0 gets
						// the bottom selector.
						StateListDrawable slDraw=new StateListDrawable();
						slDraw.addState(new int[]{android.R.attr.state_focused},
						       getResources().getDrawable(R.drawable.bal_w));
						slDraw.addState(new int[]{android.R.attr.state_selected},
								getResources().getDrawable(R.drawable.bal_w));
						slDraw.addState(new int[]{android.R.attr.state_pressed},
								getResources().getDrawable(R.drawable.bal_w));
						slDraw.addState(new int[]{ },
								getResources().getDrawable(R.drawable.bal));
						imgMenu.setImageDrawable(slDraw);
						if(position==0){
							row.setBackgroundResource(R.drawable.list_selector_bottom);
						}else{
							row.setBackgroundResource(R.drawable.list_selector);
						}
					}
			        // The click handler first checks connectivity. It then picks the target screen
			        // by comparing the row's label, ignoring case, against fixed strings.
			        row.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								WebServiceControl.showAlertDialog(SelfCareMenu.this, false);
							}else{
								// Password, security question, address and balance-alert rows all
								// open Change_Pass_Address. The "subname" extra tells that screen
								// which form to show.
								if(Dname[position].toString().equalsIgnoreCase("Change Password")){
								Intent i=new Intent(SelfCareMenu.this,Change_Pass_Address.class);
								i.putExtra("id", MenuID);
								i.putExtra("name",nameforpage);
								i.putExtra("subname","Change Password");
								startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Change Security Question & Answer")){
								Intent i=new Intent(SelfCareMenu.this,Change_Pass_Address.class);
								i.putExtra("id", MenuID);
								i.putExtra("name",nameforpage);
								i.putExtra("subname","Change Security Question & Answer");
								startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Change Address")){
								Intent i=new Intent(SelfCareMenu.this,Change_Pass_Address.class);
								i.putExtra("id", MenuID);
								i.putExtra("name",nameforpage);
								i.putExtra("subname","Change Address");
								startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Balance Alert")){
								Intent i=new Intent(SelfCareMenu.this,Change_Pass_Address.class);
								i.putExtra("id", MenuID);
								i.putExtra("name",nameforpage);
								i.putExtra("subname","Balance Alert");
								startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Change Preference")){
								Intent i=new Intent(SelfCareMenu.this,Change_Pref.class);
								i.putExtra("id", MenuID);
								i.putExtra("name",nameforpage);
								i.putExtra("subname","Change Preference");
								startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Cash In")){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name","Cash In");
										startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Cash Out")){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name","Cash Out");
										startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("Pickup")){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name","Pickup");
										startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("View Transaction")){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name","View Transaction");
										// Only View Transaction adds this extra.
										i.putExtra("nameforviewtrans","View Transaction from cus services");
										startActivity(i);
									}else if(Dname[position].toString().equalsIgnoreCase("KYC Upgrade")){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name","KYC Upgrade");
										startActivity(i);
									}
									else if(Dname[position].toString().equalsIgnoreCase(Home.UpgradeGuest)){
										Intent i=new Intent(SelfCareMenu.this,SendMoney.class);
										i.putExtra("id", MenuID);
										i.putExtra("name",Home.UpgradeGuest);
										startActivity(i);
									}
									else{
										Toast.makeText(getApplicationContext(), Dname[position], Toast.LENGTH_SHORT).show();
									}
							}
						}
					});
			        
			      return row;
			}
			
		});
	}

	/**
	 * Builds a fresh PopupMenu each time the menu button is tapped.
	 */
	private void CatchEvent() {
		imgbMenuPopup.setOnClickListener(new OnClickListener() {		
			
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(SelfCareMenu.this, imgbMenuPopup);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// Force the popup menu to show item icons via its internal helper
				try {
				    // The icon flag is set by reflection: the code finds the declared field mPopup
				    // and calls setForceShowIcon(true) on its value. If any step throws, the
				    // exception is printed and the menu still opens.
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

				
				
				// Home opens CusMenu. About and Terms both open AboutUs and are told apart by
				// "name". Self Care starts a new instance of this activity, and Sign Out runs the
				// logout task only when connected.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch(item.getItemId()){
						case  R.id.popup_Home:
							Intent i=new Intent(SelfCareMenu.this,CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);
							break;
						case R.id.popup_About:
							Intent i2=new Intent(SelfCareMenu.this,AboutUs.class);
							i2.putExtra("id", MenuID);
							i2.putExtra("name","About");
							startActivity(i2);
							break;
						case R.id.popup_TermsOf:
							Intent i4=new Intent(SelfCareMenu.this,AboutUs.class);
							i4.putExtra("id", MenuID);
							i4.putExtra("name","Term");
							startActivity(i4);
							break;
						case R.id.popup_selfcare:
							Intent i5=new Intent(SelfCareMenu.this,SelfCareMenu.class);
							i5.putExtra("id", MenuID);
							i5.putExtra("name", "Self Care");
							startActivity(i5);
							break;
						case R.id.popup_SignOut:
							if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
								WebServiceControl.showAlertDialog(SelfCareMenu.this, false);
							}else{
								myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
								myLogOut.execute();
							}							
							break;
						default:
							break;
						}
						
						// Returning true marks every item click as handled, including unknown ids.
						return true;
					}
				});
				
				
				popup.show();
				
			}
		});
	}
	/**
	 * Builds a one-button alert titled Home.AlertTitle whose message is the current msgforDialog.
	 */
	private AlertDialog createDialogBoxforNull() {
		
		final AlertDialog mySelect =new AlertDialog.Builder(this).setTitle(Home.AlertTitle )
		   .setMessage(msgforDialog )
		   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, 
		      int which) {
		     dialog.dismiss();
		    } 
		   })
		   
		   .create();
		
		
		return mySelect;
	}
	/**
	 * Logs out through WebServiceControl.LogOut while a modal progress dialog blocks the screen.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void,Void,myKyatItem>{
		/**
		 * Created when the task object is constructed, which happens on the UI thread, bound to
		 * this activity.
		 */
		private final ProgressDialog pdialog=new ProgressDialog(SelfCareMenu.this);
		@Override
		protected void onPostExecute(myKyatItem result) {
			// Results are handled only while the progress dialog is up. Because
			// setCancelable(false) is set, it stays up until this point. Success opens Home; a
			// non-empty error is shown in an alert.
			if(pdialog.isShowing()){
				pdialog.dismiss();
				if(result.getErrorMsg().equals("")){
					Intent i=new Intent(SelfCareMenu.this,Home.class);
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
	
	
	/**
	 * "Yes" runs the logout task when connected and shows the offline alert otherwise. "No" only
	 * closes the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton() {
		
		AlertDialog mySelect =new AlertDialog.Builder(this).setTitle("Exit myKyat!!!")
		   .setMessage("Are you sure you want to exit?")
		   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, 
		      int which) {
		    	if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(SelfCareMenu.this, false);
				}else{		    	
		    	myLogOutAsyncTask myLogOut=new myLogOutAsyncTask();
				myLogOut.execute();
				}
		    } 
		   })
		   .setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, 
		      int which) {
		     dialog.dismiss();
		    } 
		   })   
		   .create();
		return mySelect;
	}
	
	/**
	 * Back never leaves this screen directly; it always asks first.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog diaBoxBack=createDialogBoxforBackButton();
		diaBoxBack.show();
	}
}
