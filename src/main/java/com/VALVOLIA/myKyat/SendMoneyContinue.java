/*
 * Shows a read-only review screen for a pending transaction (send money, request money, purchase,
 * cash in, cash out, pickup) or for one notification message. The screen is built from intent
 * extras and from the shared WebServiceControl.cItem state. onCreate reads the extras, RegisterID
 * binds the views, CatchEvent attaches listeners, and ChangeFont sets typefaces and fills and
 * relabels the rows for the flow named by nameforpage. Confirm asks for the login password, and
 * for Cash Out also an OTP that the server checks, before myAsyncTask sends the matching
 * preauthorisation-continue request and opens SendMoneyFinish. Notification deletion, notification
 * count, and logout run as separate background tasks whose results come back to the UI thread.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * All state lives in fields, so the click listeners, dialogs and AsyncTask inner classes read the
 * values that onCreate and ChangeFont stored, not copies taken when they were created.
 */
public class SendMoneyContinue extends Activity{

	/**
	 * Rows come in label/value pairs. For example, tvReci is bound to the ReciName label view and
	 * tvReciName to the ReciName2 value view, and ChangeFont rewrites the label texts for each
	 * flow.
	 */
	TextView tvWel,tvWelname,tvSVA,tvSVABal,tvName,tvReview,tvReciName,tvReciPh,tvReci,
			tvReciPh2,tvAmount,tvAmount2,tvFee,tvFee2,tvMsg,tvMsg2,tvPurFee,tvPurFee2,tvCoupon;
	Button bConfirm,bBack;
	ImageView imgNameLogo,imgReciName,imgReciPh,imgAmt,imgFee,imgMsg,imgPurFee,imgNoti;
	Bundle extras;
	/**
	 * nameforpage selects the flow everywhere in this class. It is compared against CusMenu
	 * constants (English and _mm variants) and against literal titles such as "Cash In", "Cash
	 * Out", "Pickup" and "Notifications".
	 */
	String nameforpage,MerchantPh;
	/**
	 * Passed back as the "id" extra to every activity this screen starts.
	 */
	int MenuID;
	LinearLayout linearReciph,linearReciphLine,linearAmt,linearAmtLine,
				linearFee,linearFeeLine,linearMsg,linearPurFee,linearPurFeeLine,
				linearCoupon,linearCouponLine;
	/**
	 * sAmount is the raw amount sent to the server, while sAmtComa is only displayed, with ".00"
	 * appended. sFee is either "0" or the fee formatted by AutoFormat. msgforDialog must be set
	 * before any message dialog is built.
	 */
	String sReci,sPh,sAmount,sAmtComa,sCur,sFee,sMsg,msgforDialog,sNotiMsg,sNotiID;
	DatabaseHelper dbHelper;
	Typeface tf,tfLight;
	ImageButton imgbMenuPopup;
	/**
	 * Taken from the "subname" extra; defaults to the literal text "null" so that the later
	 * name.equals("QR") checks have a non-null receiver.
	 */
	String name;
	/**
	 * Not used for display; it is handed back to SendMoney by the Back button so that screen can
	 * restore its selection.
	 */
	int spPos;//for QR
	/**
	 * sPassword holds the OTP typed in the cash-out dialog, which myCheckPinAsyncTask sends to the
	 * server together with sPh.
	 */
	String sMerchantID,sProdRef,sProdCateID,sMerCateName,sProdCateName,sPassword;//for purchase
	BadgeView badgeNoti;
	RelativeLayout relativeNoti;
	RadioButton radCouYes,radCouNo;
	/**
	 * Holds "true" or "false" as text and is passed unchanged to PurchasePreauthorisationContinue.
	 * The Confirm click sets it from the radio buttons.
	 */
	String sUseCoupon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_money_continue);

		dbHelper = new DatabaseHelper(this);
		
		// The caller must supply extras, because every read below dereferences the Bundle. A
		// missing int key reads as 0 and a missing string key as null.
		extras = getIntent().getExtras();
		MenuID=extras.getInt("id");
		nameforpage = extras.getString("name");
		sReci = extras.getString("Reci");
		sPh= extras.getString("Ph");
		sAmount=extras.getString("Amt");
		sAmtComa = extras.getString("AmtComa");
		sCur = extras.getString("Cur");
		spPos = extras.getInt("spPos");
		sMsg = extras.getString("Msg");
		MerchantPh = extras.getString("MPh");
		
		//for purchase
		sMerCateName = extras.getString("MCate");
		sProdCateName = extras.getString("ProdCate");
		sProdRef = extras.getString("ProdRef");
		sProdCateID = extras.getString("ProdCateID");
		sMerchantID = extras.getString("MID");
		// The "subname" extra is read again in ChangeFont, so both places see the same value.
		name = "null";
		if(extras.getString("subname")!= null)
		{
			name = extras.getString("subname");
		}
		
		// A null fee in cItem becomes "0". Otherwise the fee text is parsed as a double, so
		// non-numeric text would throw NumberFormatException. Later checks treat both "0" and
		// "0.00" as no fee.
		if(WebServiceControl.cItem.getFee() ==  null){
			sFee="0";
		}else{
			sFee= AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getFee()));
		}
		
		// RegisterID must run first, because CatchEvent and ChangeFont dereference the view fields
		// it assigns and would throw a NullPointerException on an unbound field.
		RegisterID();
		CatchEvent();
		ChangeFont();
		
		//check internet
		if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			WebServiceControl.showAlertDialog(SendMoneyContinue.this, false);
		}
		
		// The count request runs off the UI thread. Its onPostExecute builds the badge through
		// Call_Notification only when the response carries an empty error message.
		new myGetNotiAsyncTask().execute();
	}//end of oncreate
	
	/**
	 * Attaches a BadgeView to relativeNoti and shows cItem's notification count on it unless the
	 * count text is "0". The bell opens MyNoti with this screen's MenuID.
	 */
	private void Call_Notification(){
		badgeNoti = new BadgeView(SendMoneyContinue.this, relativeNoti);
		if(!WebServiceControl.cItem.getNoticount().equals("0"))
		{
			badgeNoti.setText(WebServiceControl.cItem.getNoticount());
			badgeNoti.setTextSize(11);
			badgeNoti.show();
		}
		
		imgNoti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same "not 0" test as above, so the badge is toggled only in the case
				// where it was shown.
				if(!WebServiceControl.cItem.getNoticount().equals("0"))
				{
					badgeNoti.toggle();
				}
				Intent i = new Intent(SendMoneyContinue.this,MyNoti.class);
				i.putExtra("id", MenuID);
				i.putExtra("name", "Notifications");
				startActivity(i);
			}
		});
	}//end of CallNotification
	
	/**
	 * Besides choosing typefaces, this fills and relabels every row. A first chain splits the
	 * flows into purchase, notifications and everything else, and sets values and row visibility.
	 * A second chain then sets the title text, labels and icon for specific flows and can override
	 * the first. Example: "Cash Out" with fee "0" hides the purchase-fee row and the fee row,
	 * shows cItem's payee name, and sets the message label to "Order ID". The second chain then
	 * sets the title "Please review cash out transaction" and the label "Customer".
	 */
	private void ChangeFont(){
		// Only the exact value "English" selects DefaultFont; every other language setting uses
		// mmFont. Both cases use the same light font.
		if(myKyat_LanguageSetting.MyLanguage.equals("English"))
		{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}else{
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}
		
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvName.setTypeface(tf);
		tvReview.setTypeface(tf);
		tvReci.setTypeface(tf);
		tvReciName.setTypeface(tf);
		tvReciPh.setTypeface(tf);
		tvReciPh2.setTypeface(tf);
		tvAmount.setTypeface(tf);
		tvAmount2.setTypeface(tf);
		tvFee.setTypeface(tf);
		tvFee2.setTypeface(tf);
		tvMsg.setTypeface(tf);
		tvMsg2.setTypeface(tf);
		bConfirm.setTypeface(tf);
		bBack.setTypeface(tf);
		tvPurFee.setTypeface(tf);
		tvPurFee2.setTypeface(tf);
		
		tvWel.setText("WELCOME,");
		
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance text must parse as a double. It is shown formatted, followed by a space and
		// cItem's currency.
		tvSVABal.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " "+WebServiceControl.cItem.getCurrency());
		
		tvName.setText(nameforpage);
		// For purchases the generic rows are reused: the recipient row shows the merchant
		// category, the phone row the merchant name, the amount row the product category, the fee
		// row the product reference, and the message row the amount. The real fee moves to the
		// separate linearPurFee row.
		if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm))
		{
			// The coupon row appears only when cItem reports hasCoupon as exactly "true".
			// Otherwise the Yes radio is cleared and coupon use is fixed to "false" up front.
			if(WebServiceControl.cItem.getHasCoupon().equals("true"))
			{
				linearCoupon.setVisibility(View.VISIBLE);
				linearCouponLine.setVisibility(View.VISIBLE);
				tvCoupon.setText("You have coupon "+WebServiceControl.cItem.getCouponID()+" with amount "+AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getCouponAmt()))+" "
						+WebServiceControl.cItem.getCurrency()+". Do you want to redeem it in this purchase?");
			}else{
				radCouYes.setChecked(false);
				sUseCoupon = "false";
			}
			
			tvReview.setText("Please review purchase transaction");
			imgNameLogo.setImageResource(R.drawable.purchase_w);
			tvReci.setText("Merchant Category");
			tvReciPh.setText("Merchant Name");
			tvAmount.setText("Product Category");
			tvFee.setText("Product Reference");
			imgReciName.setImageResource(R.drawable.recipient);
			imgReciPh.setImageResource(R.drawable.recipient);
			imgAmt.setImageResource(R.drawable.recipient);
			imgFee.setImageResource(R.drawable.recipient);
			imgMsg.setImageResource(R.drawable.amount);
			tvMsg.setText("Amount");
			if(extras.getString("subname")!=null)
			{
				tvReciName.setText(sMerCateName);
				tvReciPh2.setText(sReci);
				tvAmount2.setText(sProdCateName);
				tvFee2.setText(sProdRef);
				// ".00" is appended to the formatted amount text. For example, sAmtComa "5,000" is
				// shown as "5,000.00 " followed by sCur.
				tvMsg2.setText(sAmtComa + ".00 "+ sCur);
				
				// A zero fee hides both the fee row and its divider, but the fee label and value
				// are still set.
				if(sFee.equals("0.00") || sFee.equals("0"))
				{
					linearPurFee.setVisibility(View.GONE);
					linearPurFeeLine.setVisibility(View.GONE);
				}
				tvPurFee.setText("Fee");
				tvPurFee2.setText(sFee+" "+sCur);
			}else{
					tvReciName.setText(sMerCateName);
					tvReciPh2.setText(sReci);
					tvAmount2.setText(sProdCateName);
					tvFee2.setText(sProdRef);
					tvMsg2.setText(sAmtComa + ".00 "+ sCur);
					if(sFee.equals("0.00") || sFee.equals("0"))
					{
						linearPurFee.setVisibility(View.GONE);
						linearPurFeeLine.setVisibility(View.GONE);
					}
					tvPurFee.setText("Fee");
					tvPurFee2.setText(sFee+" "+sCur);
			}
			
		}
		else if(nameforpage.equals("Notifications"))
		{
			tvReview.setText("Please review notification message");
			sNotiMsg = extras.getString("notiMsg");
			sNotiID= extras.getString("notiID");
			tvReci.setText("Message");
			tvReciName.setText(sNotiMsg);
			imgReciName.setImageResource(R.drawable.message);
			bConfirm.setText("Delete");
			linearReciph.setVisibility(View.GONE);
			linearReciphLine.setVisibility(View.GONE);
			linearAmt.setVisibility(View.GONE);
			linearAmtLine.setVisibility(View.GONE);
			linearFee.setVisibility(View.GONE);
			linearFeeLine.setVisibility(View.GONE);
			linearMsg.setVisibility(View.GONE);
			linearPurFeeLine.setVisibility(View.GONE);
			linearPurFee.setVisibility(View.GONE);
		}else{
			// Non-purchase flows show the fee in the linearFee row, so the purchase-fee row is
			// always hidden here.
			linearPurFee.setVisibility(View.GONE);
			linearPurFeeLine.setVisibility(View.GONE);
			if(nameforpage.equals("Cash In") || nameforpage.equals("Cash Out"))
			{
				// For cash in and cash out the name comes from cItem rather than the extra. sReci
				// is overwritten too, so SendMoneyFinish and the Back button receive the payee
				// name.
				tvReciName.setText(WebServiceControl.cItem.getPayeeName());
				sReci = WebServiceControl.cItem.getPayeeName();
				tvMsg.setText("Order ID");
			}else{
				tvReciName.setText(sReci);
				tvMsg.setText("Message");
			}
			tvReciPh2.setText(sPh);
			tvAmount.setText("Amount");
			if(nameforpage.equals("Pickup"))
			{
				// Pickup shows cItem's pickup amount instead of the amount passed in the extras.
				tvAmount2.setText(AutoFormat.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getPickupAmt()))+" "+sCur);
			}else{
				tvAmount2.setText(sAmtComa + ".00 "+ sCur);
			}
			if(sFee.equals("0.00") || sFee.equals("0"))
			{
				linearFee.setVisibility(View.GONE);
				linearFeeLine.setVisibility(View.GONE);
			}
			tvFee.setText("Fee");
			tvFee2.setText(sFee+" "+sCur);
			tvMsg2.setText(sMsg);
		}
		
		// Only sets the title, labels and header icon. Values and visibility come from the first
		// chain above, except that Pickup also hides the fee divider and the message row here.
		if(nameforpage.equals(CusMenu.SendMoney) || nameforpage.equals(CusMenu.SendMoney_mm))
		{
			tvReview.setText("Please review send money transaction");
			tvReci.setText("Recipient");
			tvReciPh.setText("Mobile");
			imgNameLogo.setImageResource(R.drawable.sendmoney_w);
		}else if(nameforpage.equals(CusMenu.RequestMoney) || nameforpage.equals(CusMenu.RequestMoney_mm)) // RequestMoney
		{
			tvReview.setText("Please review request money transaction");
			tvReci.setText("Payer");
			tvReciPh.setText("Mobile");
			imgNameLogo.setImageResource(R.drawable.request_money_w);
		}else if(nameforpage.equals("Cash In")){
			tvReview.setText("Please review cash in transaction");
			tvReci.setText("Customer");
			tvReciPh.setText("Mobile");
			imgNameLogo.setImageResource(R.drawable.cashin_w);
		}else if (nameforpage.equals("Cash Out")){
			tvReview.setText("Please review cash out transaction");
			tvReci.setText("Customer");
			tvReciPh.setText("Mobile");
			imgNameLogo.setImageResource(R.drawable.cashout_w);
		}else if (nameforpage.equals("Pickup")){
			tvReview.setText("Please review pickup transaction");
			tvReci.setText("Customer");
			tvReciPh.setText("Mobile");
			tvAmount.setText("Amount");
			imgNameLogo.setImageResource(R.drawable.pickup_w);
			
			linearFeeLine.setVisibility(View.GONE);
			linearMsg.setVisibility(View.GONE);
		}
	}//end of ChangeFont
	
	/**
	 * Each id must exist in send_money_continue, because later code dereferences these fields
	 * without null checks.
	 */
	private void RegisterID(){
		tvWel = (TextView) findViewById(R.id.send_money_con_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.send_money_con_tvWelName);
		tvSVA = (TextView) findViewById(R.id.send_money_con_tvSVA);
		tvSVABal = (TextView) findViewById(R.id.send_money_con_tvSVABalance);
		tvName = (TextView) findViewById(R.id.send_money_con_tvName);
		tvReview = (TextView) findViewById(R.id.send_money_con_tvReview);
		tvReci = (TextView) findViewById(R.id.send_money_con_tvReciName);
		tvReciName = (TextView) findViewById(R.id.send_money_con_tvReciName2);
		tvReciPh = (TextView) findViewById(R.id.send_money_con_tvReciPh);
		tvReciPh2 = (TextView) findViewById(R.id.send_money_con_tvReciPh2);
		tvAmount = (TextView) findViewById(R.id.send_money_con_tvAmount);
		tvAmount2 = (TextView) findViewById(R.id.send_money_con_tvAmount2);
		tvFee = (TextView) findViewById(R.id.send_money_con_tvFee);
		tvFee2 = (TextView) findViewById(R.id.send_money_con_tvFee2);
		tvMsg = (TextView) findViewById(R.id.send_money_con_tvMsg);
		tvMsg2 = (TextView) findViewById(R.id.send_money_con_tvMsg2);
		bConfirm = (Button) findViewById(R.id.send_money_con_bConfirm);
		bBack = (Button) findViewById(R.id.send_money_con_bBack);
		linearReciph = (LinearLayout) findViewById(R.id.send_money_con_linearReciPh);
		linearReciphLine = (LinearLayout) findViewById(R.id.send_money_con_linearReciPhLine);
		linearAmt = (LinearLayout) findViewById(R.id.send_money_con_linearAmt);
		linearAmtLine = (LinearLayout) findViewById(R.id.send_money_con_linearAmtLine);
		linearMsg = (LinearLayout) findViewById(R.id.send_money_con_linearMsg);
		linearFee = (LinearLayout) findViewById(R.id.send_money_con_linearFee);
		linearFeeLine = (LinearLayout) findViewById(R.id.send_money_con_linearFeeLine);
		imgNameLogo = (ImageView) findViewById(R.id.send_money_con_imgNameLogo);
		imgReciPh = (ImageView) findViewById(R.id.send_money_con_imgReciPh);
		imgAmt = (ImageView) findViewById(R.id.send_money_con_imgAmount);
		imgbMenuPopup = (ImageButton) findViewById(R.id.send_money_con_imgbMenuPopup);
		imgReciName = (ImageView) findViewById(R.id.send_money_con_imgReciName);
		imgFee = (ImageView) findViewById(R.id.send_money_con_imgFee);
		imgMsg = (ImageView) findViewById(R.id.send_money_con_imgMsg);
		imgNoti = (ImageView) findViewById(R.id.send_money_con_imgNoti);
		relativeNoti = (RelativeLayout) findViewById(R.id.send_money_con_relativeNoti);
		
		linearPurFee = (LinearLayout) findViewById(R.id.send_money_con_linearPurFee);
		linearPurFeeLine= (LinearLayout) findViewById(R.id.send_money_con_linearPurFeeLine);
		imgPurFee = (ImageView) findViewById(R.id.send_money_con_imgPurFee);
		tvPurFee = (TextView) findViewById(R.id.send_money_con_tvPurFee);
		tvPurFee2 = (TextView) findViewById(R.id.send_money_con_tvPurFee2);
		
		tvCoupon = (TextView) findViewById(R.id.send_money_con_tvCoupon);
		linearCoupon = (LinearLayout) findViewById(R.id.send_money_con_linearCoupon);
		linearCouponLine = (LinearLayout) findViewById(R.id.send_money_con_linearCouponLine);
		radCouYes = (RadioButton) findViewById(R.id.send_money_con_radCouYes);
		radCouNo = (RadioButton) findViewById(R.id.send_money_con_radCouNo);
	}//end of RegisterID

	/**
	 * Wires three controls: the overflow menu, Back, and Confirm.
	 */
	private void CatchEvent(){
		
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(SendMoneyContinue.this, imgbMenuPopup);
			    popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
			    
			    // force the popup menu to show its item icons
			    try {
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
			            // Home, About, Terms and Self Care just start activities with MenuID and,
			            // where given, a name extra. Sign Out first checks connectivity and then
			            // runs the logout task. Every item returns true, so the click counts as
			            // handled.
			            switch (item.getItemId()) {
			            case R.id.popup_Home:
			            	Intent i = new Intent(SendMoneyContinue.this,CusMenu.class);
							i.putExtra("id",MenuID);
							startActivity(i);
			            	break;
			            case R.id.popup_About:
			            	Intent i2 = new Intent(SendMoneyContinue.this,AboutUs.class);
							i2.putExtra("id",MenuID);
							i2.putExtra("name", "About");
							startActivity(i2);
			            	break;
			            case R.id.popup_TermsOf:
			            	Intent i3 = new Intent(SendMoneyContinue.this,AboutUs.class);
							i3.putExtra("id",MenuID);
							i3.putExtra("name", "Term");
							startActivity(i3);
			            	break;
			            case R.id.popup_selfcare:
			            	Intent i4 = new Intent(SendMoneyContinue.this,SelfCareMenu.class);
							i4.putExtra("id",MenuID);
							i4.putExtra("name", "Self Care");
							startActivity(i4);
			            	break;
			            case R.id.popup_SignOut:
			            	if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
							{
								WebServiceControl.showAlertDialog(SendMoneyContinue.this, false);
							}
							else{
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
		
				
		bBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears any leftover error text in the shared cItem before leaving this screen.
				WebServiceControl.cItem.setErrorMsg("");
				
				// Back returns to where the flow came from: MyNoti for notifications, QRCamera
				// when subname was "QR", and otherwise SendMoney with the entered values so that
				// its form can be refilled.
				if(nameforpage.equals("Notifications")){
					Intent i = new Intent(SendMoneyContinue.this,MyNoti.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				}else{
					if(name.equals("QR")){
						Intent i = new Intent(SendMoneyContinue.this,QRCamera.class);
						i.putExtra("id",MenuID);
						i.putExtra("name",nameforpage);
						startActivity(i);
					}else{
						Intent i = new Intent(SendMoneyContinue.this,SendMoney.class);
						i.putExtra("id",MenuID);
						i.putExtra("name",nameforpage);
						i.putExtra("Reci", sReci);
						i.putExtra("Ph", sPh);
						i.putExtra("Amt", sAmount);
						i.putExtra("AmtComa", sAmtComa);
						i.putExtra("spPos", spPos);
						i.putExtra("Msg", sMsg);
						startActivity(i);
					}
				}
				
			}
		});
		
		bConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The coupon choice is read at confirm time. If neither radio is checked,
				// sUseCoupon keeps whatever value it already had, which is "false" when there was
				// no coupon and null when nothing set it.
				if(nameforpage.equals("Purchase") || nameforpage.equals(CusMenu.Purchase_mm))
				{
					if(radCouYes.isChecked()){
						sUseCoupon = "true";
					}else if(radCouNo.isChecked())
					{
						sUseCoupon = "false";
					}
				}
				
				// When offline, nothing is sent; the same alert as in onCreate is shown.
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
				{
					WebServiceControl.showAlertDialog(SendMoneyContinue.this, false);
				}else{
					// Deleting a notification skips the password step.
					if(nameforpage.equals("Notifications")){
						DeleteNotiAsyncTask myNoti = new DeleteNotiAsyncTask();
						myNoti.execute();
					}else{
						AlertDialog diaBox = createDialogBoxforRequestPassword();
						diaBox.show();
					}
				}
				
			}
		});
	}//end of CatchEvent
	
	/**
	 * Compares the trimmed input with Home.sPass. On a match, Cash Out goes on to the OTP dialog
	 * and every other flow starts myAsyncTask directly. On a mismatch, the wrong-password dialog
	 * is shown, which leaves this screen.
	 */
	private AlertDialog createDialogBoxforRequestPassword()
	{
		
		final EditText etInput = new EditText(this);
 		// Combines the text class with the password variation, so typed characters are masked.
 		etInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog myEnc = new AlertDialog.Builder(this)
		.setTitle("Enter your password")
		.setView(etInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(etInput.getText().toString().trim().equals(Home.sPass)){
					
					if(nameforpage.equals("Cash Out"))
					{
						// the server checks the customer's OTP
						AlertDialog diaBox = createDialogBoxforRequestCusPin_CashOut();
						diaBox.show();
					}else
					{
						myAsyncTask myRequest = new myAsyncTask();
						myRequest.execute();
					}
					
				}else{
					msgforDialog = "Your password and login password aren't match";
					AlertDialog diaBox = createDialogBoxforWrongPass();
					diaBox.show();
				}
			}
		})
		.create();
		
		return myEnc;
	}//end of createDialogBoxforRequestPassword
	
	/**
	 * Checks the input, ignoring case, against cItem's cash-out customer OTP, and starts
	 * myAsyncTask only on a match. Otherwise it reuses the wrong-password dialog with its own
	 * message.
	 */
	private AlertDialog createDialogBoxforRequestOTP()
	{
		
		final EditText etInput = new EditText(this);
		etInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog myEnc = new AlertDialog.Builder(this)
		.setTitle("Enter customer's OTP(One Time Password)")
		.setView(etInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(etInput.getText().toString().trim().equalsIgnoreCase(WebServiceControl.cItem.getCashOut_cusOTP()))
				{
					myAsyncTask myRequest = new myAsyncTask();
					myRequest.execute();
				}else{
					msgforDialog = "Customer's OTP(One Time Password) is wrong";
					AlertDialog diaBox = createDialogBoxforWrongPass();
					diaBox.show();
					
				}
			}
		})
		.create();
		
		return myEnc;
		
	}//end of createDialogBoxforRequestOTP
	
	/**
	 * An empty input shows the plain message dialog and stays on this screen. Any other input is
	 * stored in sPassword and checked by the server through myCheckPinAsyncTask, which starts the
	 * transaction request only after the server accepts it.
	 */
	private AlertDialog createDialogBoxforRequestCusPin_CashOut()
	{
		
		final EditText etInput = new EditText(this);
		etInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog myEnc = new AlertDialog.Builder(this)
		.setTitle("Enter OTP(One Time Password)")
		.setView(etInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sPassword = etInput.getText().toString().trim();
				if(sPassword.equals(""))
				{
					msgforDialog = "You must enter OTP(One Time Password)";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				}else{
					myCheckPinAsyncTask myCheckRequest = new myCheckPinAsyncTask();
					myCheckRequest.execute();
				}
			}
		})
		.create();
		
		return myEnc;
	
	}//end of createDialogBoxforRequestCusPin_CashOut
	
	/**
	 * msgforDialog is read when the dialog is built, so callers set it first. OK returns to
	 * QRCamera or SendMoney with only id and name, unlike Back, so the entered values are not
	 * passed along.
	 */
	private AlertDialog createDialogBoxforWrongPass()
	{
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle(Home.AlertTitle)
		.setMessage(msgforDialog)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(name.equals("QR"))
				{
					Intent i = new Intent(SendMoneyContinue.this,QRCamera.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				}else{
					Intent i = new Intent(SendMoneyContinue.this,SendMoney.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
				}
			}
		})
		.create();
		
		return mySelect;
		
	}//end of createDialogBoxforWrongPass
	
	/**
	 * Generic message dialog; OK only dismisses it and leaves the user on this screen.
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
	}//end of createDialogBoxforNull
	
    /**
     * Yes logs out through myLogOutAsyncTask when online, and shows the connectivity alert
     * otherwise. No just closes the dialog.
     */
    private AlertDialog createDialogBoxforBackButton()
	{
		AlertDialog mySelect = new AlertDialog.Builder(this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!ConnectionDetector.isConnectingToInternet(getApplicationContext()))
				{
					WebServiceControl.showAlertDialog(SendMoneyContinue.this, false);
				}else{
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
		})
		.create();
		return mySelect;
	}//end of CreateDialogBoxforBackButton
	
    /**
     * The back key never leaves this screen directly; it always asks for confirmation first.
     */
    @Override
	public void onBackPressed() {
    	AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}//onBackPressed
    
    /**
     * The progress dialog is non-cancelable, so the user cannot interact until the logout result
     * arrives. An empty error message leads to Home, and any other message is shown in a dialog.
     */
    private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		private final ProgressDialog pdialog = new ProgressDialog(SendMoneyContinue.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the progress dialog is still showing. getErrorMsg
			// is called on the result, so the web call must return an item.
			if(pdialog.isShowing())
			{
				pdialog.dismiss();
				if(result.getErrorMsg().equals(""))
				{
					Intent i = new Intent(SendMoneyContinue.this,Home.class);
					startActivity(i);
				}else{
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
	}//end of myLogOutAsyncTask
    
    /**
     * Sends the transaction chosen by nameforpage. An empty error message in the reply opens
     * SendMoneyFinish with the reviewed values, and anything else shows the error text.
     */
    private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		private final ProgressDialog pdialog = new ProgressDialog(SendMoneyContinue.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			if(pdialog.isShowing())
			{
				pdialog.dismiss();
				if(result.getErrorMsg().equals(""))
				{
					Intent i = new Intent(SendMoneyContinue.this,SendMoneyFinish.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					i.putExtra("Reci",sReci);
					i.putExtra("Ph", sPh);
					i.putExtra("Amt", sAmount);
					i.putExtra("AmtComa", sAmtComa);
					i.putExtra("Cur", sCur);
					startActivity(i);
				}else{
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
			// Each call continues a preauthorisation whose ID is already held in cItem. Request
			// money, cash in and cash out also send cItem's customer phone next to sPh, and cash
			// out also sends sFee. Pickup sends only the ID and cItem's pickup code. Any other
			// page name returns null.
			if(nameforpage.equals(CusMenu.RequestMoney) || nameforpage.equals(CusMenu.RequestMoney_mm))
			{
				return WebServiceControl.RequestPreauthorisationContinue(getApplicationContext(), WebServiceControl.cItem.getPreID(), 
						WebServiceControl.cItem.getCusPh(), sPh, WebServiceControl.cItem.getOrginCurrency(),
						sAmount, sMsg);// request money
			}else if(nameforpage.equals(CusMenu.SendMoney) || nameforpage.equals(CusMenu.SendMoney_mm)){
				return WebServiceControl.SendMoneyPreauthorisationContinue(getApplicationContext(), WebServiceControl.cItem.getPreID(), 
						sPh, WebServiceControl.cItem.getOrginCurrency(), sAmount, sMsg);// send money
				
			}else if(nameforpage.equals(CusMenu.Purchase) || nameforpage.equals(CusMenu.Purchase_mm)){
				return WebServiceControl.PurchasePreauthorisationContinue(getApplicationContext(), sMerchantID, WebServiceControl.cItem.getPreID(), WebServiceControl.cItem.getOrginCurrency(),
						sAmount, sProdRef, sProdCateName,sUseCoupon,WebServiceControl.cItem.getInstanceID(),WebServiceControl.cItem.getCouponID(),WebServiceControl.cItem.getCouponAmt());// purchase page
			}else if (nameforpage.equals("Cash In")){
				return WebServiceControl.CashInPreauthorisationContinue(getApplicationContext(), WebServiceControl.cItem.getPreID(), 
						WebServiceControl.cItem.getCusPh(), sPh, WebServiceControl.cItem.getOrginCurrency(),
						sAmount, sMsg);
			}else if (nameforpage.equals("Cash Out")){
				return WebServiceControl.CashOutPreauthorisationContinue(getApplicationContext(), WebServiceControl.cItem.getPreID(), 
						WebServiceControl.cItem.getCusPh(), sPh, WebServiceControl.cItem.getOrginCurrency(),
						sAmount, sFee, sMsg);
			}else if(nameforpage.equals("Pickup")){
				return WebServiceControl.PickupPreauthorisationContinue(getApplicationContext(), WebServiceControl.cItem.getPreID(), 
						WebServiceControl.cItem.getPickupCode());
			}else{
				return null;
			}
		}
	}//end of myAsyncTask
    
    /**
     * Runs without a progress dialog. Only a reply with an empty error message builds the badge;
     * otherwise the error text is shown.
     */
    private class myGetNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
    	@Override
    	protected void onPostExecute(myKyatItem result) {
    		if(result.getErrorMsg().equals("")){
    			
    			Call_Notification();
    		}else{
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
    			return WebServiceControl.GetCountNotifi(getApplicationContext(), WebServiceControl.cItem.getCusPh());//Get count for notifications
    	}
	}//end of myGetNotiAsyncTask
    
    /**
     * Chains the server-side OTP check in front of the transaction. Only an empty error message
     * starts myAsyncTask, which brings up its own progress dialog.
     */
    private class myCheckPinAsyncTask extends AsyncTask<Void, Void, myKyatItem>
	{
		private final ProgressDialog pdialog = new ProgressDialog(SendMoneyContinue.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			if(pdialog.isShowing())
			{
				pdialog.dismiss();
				if(result.getErrorMsg().equals(""))
				{
					myAsyncTask myRequest = new myAsyncTask();
					myRequest.execute();
				}else{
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
			pdialog.setMessage("Checking password...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(Void... params) {
			return WebServiceControl.CheckPassword(getApplicationContext(), sPh, sPassword);
		}
	}//end of myCheckPinAsyncTask
    
    /**
     * Sends the fixed action code "3" with the selected notification's ID. On success it returns
     * to MyNoti, and on failure it shows the server's message.
     */
    private class DeleteNotiAsyncTask extends AsyncTask<Void, Void, myKyatItem>
   	{
    	private final ProgressDialog pdialog = new ProgressDialog(SendMoneyContinue.this);
   		@Override
   		protected void onPostExecute(myKyatItem result) {
   			if(pdialog.isShowing())
   			{
   				pdialog.dismiss();
   				if(result.getErrorMsg().equals("")){
			    			
	   				Intent i = new Intent(SendMoneyContinue.this,MyNoti.class);
					i.putExtra("id",MenuID);
					i.putExtra("name",nameforpage);
					startActivity(i);
	   			}else{
	   				msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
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
   			return WebServiceControl.UpdateNotification(getApplicationContext(), "3", sNotiID);//Update Noti
   		}
   	}//end of DeleteNotiAsyncTask
}//end of SendMoneyContinue
