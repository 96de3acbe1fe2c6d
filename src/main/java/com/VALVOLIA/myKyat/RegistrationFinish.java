/*
 * Shows the last screen of customer signup: it loads the pass_address_finish layout and hides the
 * balance strip, menu button and notification area that layout carries. It then sets a fixed
 * title, message and icon in a font chosen by language. Both the button and Back send the user to
 * Home. RegisterID has to fill the view fields before ChangeFont and CatchEvent run, since both of
 * them dereference those fields.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RegistrationFinish extends Activity{
	Button bHome;
	ImageView imgNameLogo;
	ImageButton imgbMenuPopup;
	LinearLayout linearSVA;
	TextView tvName,tvReview;
	Typeface tf;
	RelativeLayout relativeNoti;
	/**
	 * Order matters here. The no-title request has to come before setContentView, and RegisterID
	 * has to run before the other two helpers, or their view fields are still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pass_address_finish);
		RegisterID();
		ChangeFont();
		CatchEvent();
	}
	/**
	 * Any language setting other than the exact string "English" gets the Myanmar font. The texts
	 * shown are fixed English strings either way.
	 */
	private void ChangeFont() {
				linearSVA.setVisibility(View.GONE);
				imgbMenuPopup.setVisibility(View.GONE);
				relativeNoti.setVisibility(View.GONE);
				if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
					tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.DefaultFont);
				}else{
					tf = Typeface.createFromAsset(getAssets(),myKyat_LanguageSetting.mmFont);
				}				
				tvName.setTypeface(tf);
				tvReview.setTypeface(tf);
				
					tvReview.setText("myKyat Customer Signup Successful!");
					tvName.setText("Registration");
					imgNameLogo.setImageResource(R.drawable.registration_w);
			
	}
	/**
	 * Every id belongs to the pass_address_finish layout. A view missing from that layout leaves
	 * its field null, and the later setVisibility or setTypeface call on it throws.
	 */
	private void RegisterID() {
		imgbMenuPopup = (ImageButton)findViewById(R.id.pass_add_finish_imgbMenuPopup);
		relativeNoti = (RelativeLayout)findViewById(R.id.pass_add_finish_relativeNoti);
		linearSVA = (LinearLayout)findViewById(R.id.pass_add_finish_linearSVA);
		tvName = (TextView)findViewById(R.id.pass_add_finish_tvName);
		imgNameLogo = (ImageView)findViewById(R.id.pass_add_finish_imgNameLogo);
		tvReview = (TextView)findViewById(R.id.pass_add_finish_tvReview);
		bHome = (Button)findViewById(R.id.pass_add_finish_bHome);
	}
	private void CatchEvent() {
	
		// Uses the same CLEAR_TOP navigation to Home as Back, so the button and the system key
		// behave alike.
		bHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
						Intent i = new Intent(RegistrationFinish.this,Home.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				
		});
		
	}
	/**
	 * Back goes to the Home the registration started from, closing the registration screens
	 * above it, this one too.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(RegistrationFinish.this,Home.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	@SuppressWarnings("unused")
	private AlertDialog createDialogBoxforBackButton() {
		AlertDialog	 mySelect = new AlertDialog.Builder(RegistrationFinish.this)
		.setTitle("Exit myKyat!!!")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(RegistrationFinish.this,Home.class);
				startActivity(i);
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

}
