/*
 * Collects a remittance sender's name, mobile, NRC or passport and address, stores them in the
 * shared myKyatItem.mItem and opens AgentSendMoney_2 once all four are filled and a connection
 * exists. onCreate reads the extras and then calls RegisterID, ChangeFont and CatchEvent in that
 * order, because the last two use the views that RegisterID binds. The popup menu, the back button
 * and the back key lead to other screens or to sign-out, which runs through myLogOutAsyncTask and
 * ends on Home or in an error dialog. The fields msgforDialog and MenuID are shared between the
 * listeners and the dialogs.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AgentSendMoney extends Activity{
	EditText etSenderName,etPh,etNRC,etAddress;
	TextView tvWel,tvWelname,tvSVABal,tvSVA,tvName,tvSenderName,tvPh,tvNRC,tvMsg,tvSpinnerCur,tvAmount;
	Button bSend,bBack;	
	Spinner spCurrency;
	ImageView imgNameLogo,imgSpinnerCur,imgNoti;
	ImageButton imgbMenuPopup;
	String[] Currency = new String[]{"Ks"};
	Typeface tf,tfLight;	
	String msgforDialog;
	
	Intent i;
	Bundle extras;
	int MenuID;
	String nameforpage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agent_send_money);
		
		extras = getIntent().getExtras();
		// MenuID and nameforpage are passed on unchanged to the screens started from here, so each
		// of them receives the same menu id and page title.
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		
		// The order matters: ChangeFont and CatchEvent call methods on the view fields, which hold
		// null until RegisterID has run.
		RegisterID();
		ChangeFont();
		CatchEvent();
		
	}
	private void RegisterID(){
		
		spCurrency = (Spinner)findViewById(R.id.agent_s_m_spCur);
		
		tvWel = (TextView)findViewById(R.id.agent_s_m_tvWelcome);
		tvWelname = (TextView)findViewById(R.id.agent_s_m_tvWelName);
		tvSVABal = (TextView)findViewById(R.id.agent_s_m_tvSVABalance);
		tvSVA = (TextView)findViewById(R.id.agent_s_m_tvSVA);
		tvName = (TextView)findViewById(R.id.agent_s_m_tvName);
		tvSenderName = (TextView)findViewById(R.id.agent_s_m_tvSenderName);
		tvPh = (TextView)findViewById(R.id.agent_s_m_tvPh);
		tvNRC = (TextView)findViewById(R.id.agent_s_m_tvNRC);
		tvAmount = (TextView)findViewById(R.id.agent_s_m_tvAmount);
		tvMsg = (TextView)findViewById(R.id.agent_s_m_tvMsg);
		
		etSenderName = (EditText)findViewById(R.id.agent_s_m_etSenderName);
		etPh = (EditText)findViewById(R.id.agent_s_m_etPh);
		etNRC = (EditText)findViewById(R.id.agent_s_m_etNRC);
		etAddress = (EditText)findViewById(R.id.agent_s_m_etAddress);
		
		bSend = (Button)findViewById(R.id.agent_s_m_bSend);
		bBack = (Button)findViewById(R.id.agent_s_m_bBack);
		imgNameLogo = (ImageView)findViewById(R.id.agent_s_m_imgNameLogo);
		
		imgNoti = (ImageView)findViewById(R.id.agent_s_m_imgNoti);
		imgbMenuPopup = (ImageButton)findViewById(R.id.agent_s_m_imgbMenuPopup);
	}
	private void CatchEvent(){
		imgbMenuPopup.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Creating the instance of PopupMenu  
					PopupMenu popup = new PopupMenu(AgentSendMoney.this, imgbMenuPopup);  
		            //Inflating the Popup using xml file  
		            popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu()); 
		            
		            // force the popup to show item icons via the hidden helper
		            try {
		                // Reflection looks for a field named mPopup among the fields PopupMenu's
		                // own class declares, makes it accessible and calls setForceShowIcon(true)
		                // on the helper it holds. If the field or the method is not there, the
		                // exception is printed and the menu shows without forced icons.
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
		            //registering popup with OnMenuItemClickListener  
		            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {  
		             public boolean onMenuItemClick(MenuItem item) {  
		            	 
		            	// Each item starts a new activity carrying MenuID, and About and Terms
		            	// open the same AboutUs screen with a different "name" extra. Sign Out
		            	// first checks connectivity and shows the no-connection alert instead of
		            	// logging out when offline.
		            	switch(item.getItemId()) {
		            	case R.id.popup_Home:{
		            		Intent i = new Intent(AgentSendMoney.this,CusMenu.class);	
							i.putExtra("id", MenuID);
							startActivity(i);	
							break;
		            	}
		            	case R.id.popup_About:{
		            		Intent i = new Intent(AgentSendMoney.this,AboutUs.class);	
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);	
							break;
		            	}
		            	case R.id.popup_TermsOf:{
		            		Intent i = new Intent(AgentSendMoney.this,AboutUs.class);	
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);	
							break;
		            	}
		            	case R.id.popup_selfcare:{
		            		Intent i = new Intent(AgentSendMoney.this,SelfCareMenu.class);	
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);	
							break;
		            	}
		            	case R.id.popup_SignOut:{
		            		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
		           			 WebServiceControl.showAlertDialog(AgentSendMoney.this, false);
		           		 	}
		            		else{
		            			myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
		            			myLogOut.execute();
		            		}
		            		break;
		            	}
		            	}
		             // Returns true for every item, including ids matched by no case, so each
		             // click counts as handled.
		             return true;  
		            }  
		          });  
		            popup.show();
				}
			});
		bBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going back to CusMenu also needs a connection, and when offline only the alert
				// is shown.
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
	     			 WebServiceControl.showAlertDialog(AgentSendMoney.this, false);
	       		}
	       		else{
	       			Intent i = new Intent(AgentSendMoney.this,CusMenu.class);	
	    			i.putExtra("id", MenuID);
	    			startActivity(i);
	       		}
			}
		});
		bSend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four inputs are copied into the shared item before validation. Partial input
				// therefore stays in mItem even when a check fails, and ChangeFont puts it back
				// into the fields when this screen is created again.
				myKyatItem.mItem.setSenderName(etSenderName.getText().toString());
				myKyatItem.mItem.setSenderPh(etPh.getText().toString());
				myKyatItem.mItem.setSenderNRC(etNRC.getText().toString());
				myKyatItem.mItem.setSenderAddress(etAddress.getText().toString());
				
				// The checks run in a fixed order and only the first empty field is reported. For
				// example, with name "A" and both mobile and NRC empty, the dialog says "Enter
				// Sender Mobile". No trimming is done, so a field holding only spaces passes.
				if(myKyatItem.mItem.getSenderName().equals("")){
					msgforDialog = "Enter Sender Name";
					AlertDialog diaBox = createDialogBoxforNull();
			   		diaBox.show();
				}
				else if(myKyatItem.mItem.getSenderPh().equals("")){
					msgforDialog = "Enter Sender Mobile";
					AlertDialog diaBox = createDialogBoxforNull();
			   		diaBox.show();
				}
				else if(myKyatItem.mItem.getSenderNRC().equals("")){
					msgforDialog = "Enter NRC or Passport";
					AlertDialog diaBox = createDialogBoxforNull();
			   		diaBox.show();
				}
				else if(myKyatItem.mItem.getSenderAddress().equals("")){
					msgforDialog = "Enter address";
					AlertDialog diaBox = createDialogBoxforNull();
			   		diaBox.show();
				}
				else{
					if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
		     			 WebServiceControl.showAlertDialog(AgentSendMoney.this, false);
		       		}
		       		else{
		       			// Stored in the field i rather than a local variable. The next screen gets
		       			// the same id and page name.
		       			i=new Intent(AgentSendMoney.this,AgentSendMoney_2.class);
			       		i.putExtra("id", MenuID);
			       		i.putExtra("name", nameforpage);
			       		startActivity(i);
		       		}
				}

			}
		});
	}
	private void ChangeFont(){
		// The spinner has a single entry, "Ks", from the Currency array.
		spCurrency.setAdapter(new MySpinnerAdapter(this, R.layout.spinner_item, Currency));
		
		// English uses DefaultFont for the regular typeface and any other language uses mmFont.
		// The light typeface is DefaultFontLight in both branches.
		if(myKyat_LanguageSetting.MyLanguage.equals("English")){
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		else{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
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
		etNRC.setTypeface(tf);
		bSend.setTypeface(tf);
		bBack.setTypeface(tf);
		
		tvName.setText(nameforpage);
		imgNameLogo.setImageResource(R.drawable.remittance_w);
		tvSenderName.setText("Sender Name");
		tvPh.setText("Sender Mobile");
		tvNRC.setText("NRC or Passport");
		tvMsg.setText("Address");
		bBack.setText("Back");
		bSend.setText("Continue");
		
		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		
		// The display name and balance come from the shared WebServiceControl.cItem. The balance
		// is turned into a Double, formatted by AutoFormat and followed by a space and the
		// currency text.
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance()))
				+" "+WebServiceControl.cItem.getCurrency());
		
		// These lines fill the edit fields from the shared item, so values entered before leaving
		// this screen appear again.
		if(myKyatItem.mItem.getSenderName()!=""){
			etSenderName.setText(myKyatItem.mItem.getSenderName());
		}
		if(myKyatItem.mItem.getSenderPh()!=""){
			etPh.setText(myKyatItem.mItem.getSenderPh());
		}
		if(myKyatItem.mItem.getSenderNRC()!=""){
			etNRC.setText(myKyatItem.mItem.getSenderNRC());
		}
		if(myKyatItem.mItem.getSenderAddress()!=""){
			etAddress.setText(myKyatItem.mItem.getSenderAddress());
		}
	}
	/**
	 * The message is read from msgforDialog when the dialog is built, so each caller sets
	 * msgforDialog just before calling. The logout task uses the same dialog to show the server's
	 * error text.
	 */
	private AlertDialog createDialogBoxforNull(){
		AlertDialog mySelect = new AlertDialog.Builder(AgentSendMoney.this)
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
	 * Choosing Yes signs out through myLogOutAsyncTask instead of just closing the screen, and
	 * does so only when a connection exists. No only dismisses the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton(){
		AlertDialog mySelect = new AlertDialog.Builder(AgentSendMoney.this)
		.setTitle("Exit myKyat!!!")
	    .setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
		
			public void onClick(DialogInterface dialog, int which) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
	     			 WebServiceControl.showAlertDialog(AgentSendMoney.this, false);
	       		}
	       		else{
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
	/**
	 * Both the closed spinner and its drop-down rows are built by getCustomView. It inflates a new
	 * row on every call without reusing convertView, reloads the typeface from assets each time
	 * and writes into the activity's tvSpinnerCur, tf and imgSpinnerCur fields.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String> {// for currency
		public MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			
		}
		public View getView(int position, View convertView, ViewGroup parent) {
		    return getCustomView(position, convertView, parent);
		}
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
		    return getCustomView(position, convertView, parent);
		}

		private View getCustomView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
			tvSpinnerCur = (TextView) v.findViewById(R.id.sp_item_tvCur);
			if(myKyat_LanguageSetting.MyLanguage.equals("English")){
				// This reassigns the activity-wide tf, so after the spinner draws, tf holds the
				// font picked here.
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			}
			else{
				tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			}
			tvSpinnerCur.setTypeface(tf);
				
			tvSpinnerCur.setText(Currency[position]);
			imgSpinnerCur = (ImageView)v.findViewById(R.id.sp_item_imgCur) ;
		    return v;
		}
	}
	/**
	 * super is not called, so the back key never closes the screen directly; it always asks
	 * through the exit dialog.
	 */
	public void onBackPressed() {
	   AlertDialog diaBoxBack = createDialogBoxforBackButton();
	   diaBoxBack.show();
	}
    /**
     * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground calls
     * WebServiceControl.LogOut off the UI thread, and onPostExecute handles the result back on the
     * UI thread.
     */
    private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		/**
		 * The dialog is created when the task object is constructed, using the activity as its
		 * context.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(AgentSendMoney.this);
		
	  	 @Override
	  	protected void onPostExecute(myKyatItem result) {
	  		 // The result is handled only while the progress dialog is still showing; otherwise it
	  		 // is ignored.
	  		 if (pdialog.isShowing()) {
	  			 pdialog.dismiss();
	  			// An empty error message means the logout succeeded, and Home is started. Any
	  			// other text is shown in the OK dialog and the user stays on this screen.
	  			if(result.getErrorMsg().equals("") ){
	    			 Intent i = new Intent(AgentSendMoney.this,Home.class);
	         	     startActivity(i);
		    	 }
		    	 else{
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
}
