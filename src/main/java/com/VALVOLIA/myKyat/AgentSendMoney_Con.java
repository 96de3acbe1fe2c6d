/*
 * Shows a review of a pending agent send-money transfer and lets the user confirm it with their
 * password. The figures come from the shared static items WebServiceControl.cItem and
 * myKyatItem.mItem, which are already filled when this screen opens; onCreate reads the "id" and
 * "name" extras, then binds views, sets fonts and text, and wires listeners, in that order. On
 * confirm, the entered password is checked against Home.sPass, and myAsyncTask calls
 * SendMoneyPreauthorisationContinue off the UI thread, opening SendMoneyFinish when no error comes
 * back. The popup menu and the back key lead to other screens or to logout through
 * myLogOutAsyncTask, and most network actions first check connectivity, showing an alert instead
 * when offline.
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
import android.widget.PopupMenu;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AgentSendMoney_Con extends Activity{
	
	TextView tvWel, tvWelname, tvSVABal, tvSVA, tvName, tvReview,
	tvFrom, tvTo, tvSender, tvSenderName, tvSenderPh, tvSenderPhNo,
	tvReceiver, tvReceiverName, tvReceiverPh, tvReceiverPhNo,
	tvAmt, tvAmt2, tvFee, tvFee2, tvMsg, tvMsg2;
	Button bBack, bCon;
	ImageButton imgbMenuPopup;
	/**
	 * Only myAsyncTask assigns this, when it opens the finish screen; the other handlers use local
	 * intents.
	 */
	Intent i;
	String nameforpage;
	/**
	 * Shared text for the alert dialogs; createDialogBoxforNull and createDialogBoxforWrongPass
	 * read it when they build their dialog, so it must be set before either is called.
	 */
	String msgforDialog;
	Bundle extras;
	/**
	 * Passed on as the "id" extra to every screen this one starts, so the menu context carries
	 * through the flow.
	 */
	int MenuID;
	Typeface tf, tfLight;
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agent_send_money_continue);
		// getExtras returns null when the intent has no extras, so this screen has to be started
		// with both "id" and "name".
		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");
		
		// RegisterID must run first, because ChangeFont and CatchEvent use the view fields it
		// assigns.
		RegisterID();
		ChangeFont();
		CatchEvent();
    }
    
    private void RegisterID(){
    	tvWel = (TextView)findViewById(R.id.agent_s_m_con_tvWelcome);
    	tvWelname = (TextView)findViewById(R.id.agent_s_m_con_tvWelName);
    	tvSVABal = (TextView)findViewById(R.id.agent_s_m_con_tvSVABalance);
    	tvSVA = (TextView)findViewById(R.id.agent_s_m_con_tvSVA);
    	tvName = (TextView)findViewById(R.id.agent_s_m_con_tvName);
    	tvReview = (TextView)findViewById(R.id.agent_s_m_con_tvReview);
    	tvFrom = (TextView)findViewById(R.id.agent_s_m_con_tvFrom);
    	tvTo = (TextView)findViewById(R.id.agent_s_m_con_tvTo);
    	tvSender = (TextView)findViewById(R.id.agent_s_m_con_tvSender);
    	tvSenderName = (TextView)findViewById(R.id.agent_s_m_con_tvSenderName);
    	tvSenderPh = (TextView)findViewById(R.id.agent_s_m_con_tvSenderPh);
    	tvSenderPhNo = (TextView)findViewById(R.id.agent_s_m_con_tvSenderPhNo);
    	tvReceiver = (TextView)findViewById(R.id.agent_s_m_con_tvReceiver);
    	tvReceiverName = (TextView)findViewById(R.id.agent_s_m_con_tvReceiverName);
    	tvReceiverPh = (TextView)findViewById(R.id.agent_s_m_con_tvReceiverPh);
    	tvReceiverPhNo = (TextView)findViewById(R.id.agent_s_m_con_tvReceiverPhNo);
    	tvAmt = (TextView)findViewById(R.id.agent_s_m_con_tvAmt);
    	tvAmt2 = (TextView)findViewById(R.id.agent_s_m_con_tvAmt2);
    	tvFee = (TextView)findViewById(R.id.agent_s_m_con_tvFee);
    	tvFee2 = (TextView)findViewById(R.id.agent_s_m_con_tvFee2);
    	tvMsg = (TextView)findViewById(R.id.agent_s_m_con_tvMsg);
    	tvMsg2 = (TextView)findViewById(R.id.agent_s_m_con_tvMsg2);
    	bBack = (Button)findViewById(R.id.agent_s_m_con_bBack);
    	bCon = (Button)findViewById(R.id.agent_s_m_con_bConfirm);
    	imgbMenuPopup = (ImageButton)findViewById(R.id.agent_s_m_con_imgbMenuPopup);
    }
    
    private void ChangeFont() {
		
		// English uses the default regular font; any other language setting uses mmFont for
		// regular text, while the light font is the same in both cases.
		if((myKyat_LanguageSetting.MyLanguage).equals("English")) {
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);

		}else {
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);

		}
    		// The header lines (welcome, name, balance) use the light face; every transaction
    		// detail and both buttons use the regular face.
    		tvWel.setTypeface(tfLight);
    		tvWelname.setTypeface(tfLight);
    		tvSVABal.setTypeface(tfLight);
    		tvSVA.setTypeface(tfLight);
    		tvName.setTypeface(tf);
    		tvReview.setTypeface(tf);
    		tvFrom.setTypeface(tf);
    		tvTo.setTypeface(tf);
    		tvSender.setTypeface(tf);
    		tvSenderName.setTypeface(tf);
    		tvSenderPh.setTypeface(tf);
    		tvSenderPhNo.setTypeface(tf);
    		tvReceiver.setTypeface(tf);
    		tvReceiverName.setTypeface(tf);
    		tvReceiverPh.setTypeface(tf);
    		tvReceiverPhNo.setTypeface(tf);
    		tvAmt.setTypeface(tf);
    		tvAmt2.setTypeface(tf);
    		tvFee.setTypeface(tf);
    		tvFee2.setTypeface(tf);
    		tvMsg.setTypeface(tf);
    		tvMsg2.setTypeface(tf);
    		bBack.setTypeface(tf);
    		bCon.setTypeface(tf);
    		
    		tvWel.setText("WELCOME,");
        	tvSVA.setText("myKyat Balance");
        	tvWelname.setText(WebServiceControl.cItem.getDisplayName());
	        // The balance is turned into a Double, formatted by AutoFormat and followed by cItem's
	        // currency code.
	        tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " " + WebServiceControl.cItem.getCurrency());
	        tvName.setText(nameforpage);
	        tvReview.setText("Please review your transaction");
	        tvFrom.setText("From");
	        tvTo.setText("To");
	        tvSender.setText("Sender");
	        tvSenderName.setText(myKyatItem.mItem.getSenderName());
	        tvSenderPh.setText("Mobile");
	        tvSenderPhNo.setText(myKyatItem.mItem.getSenderPh());
	        tvReceiver.setText("Receiver");
	        // An empty receiver name is replaced by cItem's unknown display name and written back
	        // into the shared mItem, so later screens reading mItem see the replacement too;
	        // getReceiverName must not return null here.
	        if(myKyatItem.mItem.getReceiverName().equals("")){
	        	myKyatItem.mItem.setReceiverName(WebServiceControl.cItem.getUnknownDisplayName());
	        }
	        tvReceiverName.setText(myKyatItem.mItem.getReceiverName());
	        tvReceiverPh.setText("Mobile");
	        tvReceiverPhNo.setText(myKyatItem.mItem.getReceiverPh());
	        tvAmt.setText("Amount");
	        // The amount is shown in the currency chosen in mItem's spinner, while the fee below
	        // uses cItem's currency.
	        tvAmt2.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(myKyatItem.mItem.getAmt())) + " " + myKyatItem.mItem.getSpinnerCurrency());
	        tvFee.setText("Fee");
	        tvFee2.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getFee())) + " " + WebServiceControl.cItem.getCurrency());
	        tvMsg.setText("Message");
	        tvMsg2.setText(myKyatItem.mItem.getMessage());
    }
    
    private void CatchEvent(){
	    
	    imgbMenuPopup.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			    // Each tap builds a new popup anchored to the menu button.
			    PopupMenu popup = new PopupMenu(AgentSendMoney_Con.this, imgbMenuPopup);
			    MenuInflater inflater = popup.getMenuInflater();
			    inflater.inflate(R.menu.popup, popup.getMenu());
				
				// Force the popup menu to show icons via its hidden helper
				try {
					// Scans PopupMenu's declared fields for one named mPopup and stops at the
					// first match; if none exists, nothing changes and the menu simply shows
					// without forced icons.
					Field[] fields = popup.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popup);
							// The helper's runtime class is used to look up the public
							// setForceShowIcon(boolean) method, and any reflection failure is
							// caught below and only printed.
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
						switch (item.getItemId()) {
							case R.id.popup_Home:
								Intent i = new Intent(AgentSendMoney_Con.this, CusMenu.class);
								i.putExtra("id", MenuID);
								startActivity(i);
							return true;
							case R.id.popup_About:
								Intent n = new Intent(AgentSendMoney_Con.this, AboutUs.class);
								n.putExtra("id", MenuID);
								n.putExtra("name", "About");
								startActivity(n);
							return true;
							
							case R.id.popup_TermsOf:
								Intent t = new Intent(AgentSendMoney_Con.this, AboutUs.class);
								t.putExtra("id", MenuID);
								t.putExtra("name", "Term");
								startActivity(t);
								return true;
								
							case R.id.popup_selfcare:
								Intent s = new Intent(AgentSendMoney_Con.this, SelfCareMenu.class);
								s.putExtra("id", MenuID);
								s.putExtra("name", "Self Care");
								startActivity(s);
								return true;
								
							// Sign out has no return of its own: it falls through to the empty
							// default and then to the shared return true.
							case R.id.popup_SignOut:
								if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
									WebServiceControl.showAlertDialog(AgentSendMoney_Con.this, false);
									
								}else {
									myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
									myLogOut.execute();
								}
							default:
						}
						// Reports every click as handled, including ids that match no case.
						return true;
					}
				});
				popup.show();
			}
			
		});
	    
	    // Back opens AgentSendMoney_2 with the same id and name rather than finishing this
	    // activity, and only when a connection is present.
	    bBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(AgentSendMoney_Con.this, false);
					
				}else {
					Intent i = new Intent(AgentSendMoney_Con.this, AgentSendMoney_2.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
				}
		}});
	    
	    bCon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					WebServiceControl.showAlertDialog(AgentSendMoney_Con.this, false);
					
				}else {
					// A fresh password dialog is built on every click, so earlier input never
					// carries over.
					AlertDialog diaBox = createDialogBoxforRequestPassword();
					diaBox.show();
				}
			}});
    }
    
    /**
     * Builds a one-button alert from the current msgforDialog; OK only dismisses it and leaves the
     * user on this screen.
     */
    private AlertDialog createDialogBoxforNull() {
    	AlertDialog mySelect = new AlertDialog.Builder(this)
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
    
    private AlertDialog createDialogBoxforRequestPassword() {
    	final EditText etInput = new EditText(this);
    	// The text class plus password variation masks the characters as they are typed.
    	etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	AlertDialog myEnc = new AlertDialog.Builder(this)
    	    .setTitle("Enter your password")
    	    .setView(etInput)
    	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	
    	        public void onClick(DialogInterface dialog, int which) {
    	        	// The input is trimmed before comparing, so " abc " matches a stored "abc";
    	        	// the comparison is case-sensitive.
    	        	if(etInput.getText().toString().trim().equals(Home.sPass)){
    	        		myAsyncTask myRequest = new myAsyncTask();
    	        		myRequest.execute();
    	        	}else {
    	        		// The message is set before the dialog is created because the builder
    	        		// reads msgforDialog at creation time.
    	        		msgforDialog = "Your password and login password aren't match";
    	    	        AlertDialog diaBox = createDialogBoxforWrongPass();
    	    	        diaBox.show();
    	        	}
    	        }
    	
    	    })
    	    
    	    .create();
    	
    	    return myEnc;
    }
    
	/**
	 * Calls the logout web service, showing a non-cancelable progress dialog while the call runs.
	 */
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		
		/**
		 * Created with the task, so every execute needs a new task instance, as each caller
		 * provides.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(AgentSendMoney_Con.this);
		
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the progress dialog is still showing; if it was
			// dismissed elsewhere, the outcome is dropped.
			if(pdialog.isShowing()){
				pdialog.dismiss();
				
				// An empty error message means success and opens Home; otherwise the server
				// message is shown and the user stays here.
				if(result.getErrorMsg().equals("")){
					Intent i = new Intent(AgentSendMoney_Con.this, Home.class);
					startActivity(i);
				}else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}
			}
			super.onPostExecute(result);
	    }

	    protected void onPreExecute() {
	    	pdialog.setMessage("Logging out...");
	    	pdialog.setCancelable(false);
	    	pdialog.show();
	        super.onPreExecute();
	    }
	
	    /**
	     * Runs on a worker thread; only onPreExecute and onPostExecute touch the UI.
	     */
	    protected myKyatItem doInBackground(Void... arg0) {
	        return WebServiceControl.LogOut(getApplicationContext());
	    }
	
	}
	
	/**
	 * Unlike createDialogBoxforNull, OK here sends the user back to the first AgentSendMoney
	 * screen with the same id and name, so the transfer has to be entered again.
	 */
	private AlertDialog createDialogBoxforWrongPass() {
    	AlertDialog mySelect = new AlertDialog.Builder(this)
    	    .setTitle(Home.AlertTitle)
    	    .setMessage(msgforDialog)
    	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	
    	        public void onClick(DialogInterface dialog, int which) {
    	            Intent i = new Intent(AgentSendMoney_Con.this, AgentSendMoney.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
    	        }
    	
    	    })
    	    
    	    .create();
    	
    	    return mySelect;
    }
	
	/**
	 * Sends the confirmed transfer, with the same progress-dialog pattern and the same success
	 * rule as the logout task.
	 */
	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>{
		
		private final ProgressDialog pdialog = new ProgressDialog(AgentSendMoney_Con.this);
		
		protected void onPostExecute(myKyatItem result) {
			if(pdialog.isShowing()){
				pdialog.dismiss();
				
				// Success opens SendMoneyFinish and passes along the id and name extras.
				if(result.getErrorMsg().equals("")){
					
					i = new Intent (AgentSendMoney_Con.this, SendMoneyFinish.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					startActivity(i);
					
				}else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// The error text is already copied into the shown dialog, so it is cleared on
					// the returned item after display.
					result.setErrorMsg("");
				}
			}
			super.onPostExecute(result);
	    }

	    protected void onPreExecute() {
	    	pdialog.setMessage("Loading...");
	    	pdialog.setCancelable(false);
	    	pdialog.show();
	        super.onPreExecute();
	    }
	
	    protected myKyatItem doInBackground(Void... arg0) {
    	// Combines the preauthorisation id and origin currency from cItem with the receiver phone,
    	// amount and message from mItem.
    	return WebServiceControl.SendMoneyPreauthorisationContinue(getApplicationContext()
    			, WebServiceControl.cItem.getPreID()
    			, myKyatItem.mItem.getReceiverPh()
    			, WebServiceControl.cItem.getOrginCurrency()
    			, myKyatItem.mItem.getAmt()
    			, myKyatItem.mItem.getMessage());
	    }
	
	}
	
	/**
	 * Yes logs out when online, or shows the offline alert; No only dismisses the dialog.
	 */
	private AlertDialog createDialogBoxforBackButton() {
    	AlertDialog mySelect = new AlertDialog.Builder(this)
    	    .setTitle("Exit myKyat!!!")
    	    .setMessage("Are you sure you want to exit?")
    	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	
    	        public void onClick(DialogInterface dialog, int which) {
    	            
    	        	if(!ConnectionDetector.isConnectingToInternet(getApplicationContext())){
    	        		WebServiceControl.showAlertDialog(AgentSendMoney_Con.this, false);
    					
    				}else {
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
	 * Replaces the default back behaviour, so the back key never closes this screen directly and
	 * always asks about exiting instead.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
	    diaBoxBack.show();
	}
}
