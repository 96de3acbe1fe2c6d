/*
 * An Android screen that opens the camera, passes each preview frame to a ZBar scanner, and parses
 * a decoded QR payload of seven "label: value" lines into merchant, product, currency and amount
 * fields. When a payload is accepted, the camera is released. A "PUR" category then starts a
 * purchase preauthorisation request, and any other category opens BillPay. Parsed values are also
 * copied into public static *_bill fields. A header shows the user's name and balance from
 * WebServiceControl.cItem, and the popup menu and Back button navigate or log out. onResume
 * reopens the camera and registers a BeepManager receiver, which onPause and onStop undo.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.VALVOLIA.WebService.AutoFormat;
import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class QRCamera extends Activity {

	/**
	 * Read from the launching intent's "id" extra and forwarded as "id" in every intent this
	 * screen starts; a missing extra reads as 0.
	 */
	int MenuID;
	String nameforpage;
	LinearLayout MainLinear;
	TextView tvWel, tvWelname, tvSVABal, tvSVA;
	ImageButton imgbMenuPopup;
	ImageView imgNoti;
	FrameLayout preview;
	/**
	 * Read by createDialogBoxforHome and createDialogBoxforNull when they build, so it must be set
	 * before either is called.
	 */
	String msgforDialog;
	Bundle extras;
	Typeface tf, tfLight;
	/**
	 * sCurMain is the raw "Currency" line and sCurOrigin its value. sCur is set to "Ks" only when
	 * the value is MMK; otherwise it keeps its earlier value, null on a first scan.
	 */
	String sCurMain, sCur, sCurOrigin;
	String sProductRefMain, sProductRef;
	/**
	 * The static *_bill fields outlive this activity; each accepted scan overwrites them and a
	 * rejected one leaves them as they were.
	 */
	public static String sProductRef_bill = null;
	public static String sCur_bill = null;
	public static String sCurOrigi_bill = null;
	/**
	 * sAmountMain is the raw "Amount" line, sAmtComa the display amount with ".00" removed, and
	 * sAmount the same amount without commas.
	 */
	String sAmountMain, sAmount, sAmtComa;
	public static String sMCode_bill = null;
	public static String sMName_bill = null;
	public static String sAmt_bill = null;
	public static String sAmtComa_bill=null;
	String sCategoryMain, sMerchantCodeMain, sMerchantNameMain, sPCateMain;
	String sCategory, MerchantCode, MerchantName, sPCateName;
	/**
	 * Token count of the last symbol read; it is checked again after the symbol loop to choose the
	 * outcome.
	 */
	int QRFormatCount;
	/**
	 * Number of symbols ZBar found in the current frame; zero means nothing was decoded.
	 */
	int result;
	// create instance of mBeepManager
	private BeepManager mBeepManager;
	AudioManager mgr;

	public static myKyatItem cItem = new myKyatItem();

	static {
		// Native library loaded once at class initialisation, before onCreate builds the ZBar
		// scanner.
		System.loadLibrary("iconv");
	}

	/**
	 * Null after releaseCamera or when opening failed; onResume reopens the camera when it finds
	 * null here.
	 */
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	ImageScanner scanner;

	/**
	 * Set once an accepted payload is parsed; StartScanning clears it on the next delivered frame.
	 */
	private boolean barcodeScanned = false;
	/**
	 * Guards doAutoFocus so that no autofocus is requested after the preview stops or the camera
	 * is released.
	 */
	private boolean previewing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrscan_camera);

		// create mBeepManager
		mBeepManager = new BeepManager(QRCamera.this);

		extras = getIntent().getExtras();
		MenuID = extras.getInt("id");
		nameforpage = extras.getString("name");

		autoFocusHandler = new Handler();
		// May be null when the camera cannot be opened, and is handed to CameraPreview as it is.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		// Symbology 0 applies the setting to all code types; a density of 3 makes ZBar scan every
		// third pixel column and row.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		// Must run before the preview is added and before CatchEvent and ChangeFont, which use the
		// view fields it sets.
		RegisterID();

		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		preview.addView(mPreview);

		CatchEvent();

		/* Element default */
		MainLinear.setVisibility(View.GONE);

		// MainLinear stays hidden until ChangeFont has applied fonts and texts and made it visible
		// again.
		ChangeFont();
	}

	private void ChangeFont() {
		// English uses DefaultFont and other languages use mmFont for tf, but only tfLight is
		// applied to the four header views.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFont);
			tfLight = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFontLight);
		} else {
			tf = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.mmFont);
			tfLight = Typeface.createFromAsset(getAssets(), myKyat_LanguageSetting.DefaultFontLight);
		}

		/* Element start */
		tvWel.setTypeface(tfLight);
		tvWelname.setTypeface(tfLight);
		tvSVABal.setTypeface(tfLight);
		tvSVA.setTypeface(tfLight);

		/* Element end */

		/* Show the content after the fonts are set */
		/* Element start */

		tvWel.setText("WELCOME,");
		tvSVA.setText("myKyat Balance");
		tvWelname.setText(WebServiceControl.cItem.getDisplayName());
		// The balance is converted with Double.valueOf, formatted by AutoFormat, and followed by a
		// space and the currency text.
		tvSVABal.setText(AutoFormat
				.convertAmountWithFormat(Double.valueOf(WebServiceControl.cItem.getSVABalance())) + " "
				+ WebServiceControl.cItem.getCurrency());

		MainLinear.setVisibility(View.VISIBLE);
	}

	private void RegisterID() {
		tvWel = (TextView) findViewById(R.id.qrscan_tvWelcome);
		tvWelname = (TextView) findViewById(R.id.qrscan_tvWelName);
		tvSVABal = (TextView) findViewById(R.id.qrscan_tvSVABalance);
		tvSVA = (TextView) findViewById(R.id.qrscan_tvSVA);

		imgbMenuPopup = (ImageButton) findViewById(R.id.qrscan_imgbMenuPopup);
		imgNoti = (ImageView) findViewById(R.id.qrscan_imgNoti);

		MainLinear = (LinearLayout) findViewById(R.id.qrscan_MainLinear);

		preview = (FrameLayout) findViewById(R.id.qrscan_cameraPreview);

	}

	/**
	 * Each tap on the menu button builds a new PopupMenu with its own item listener.
	 */
	private void CatchEvent() {

		/* popup menu start */
		imgbMenuPopup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(QRCamera.this,
						imgbMenuPopup);

				// Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());

				// Force the popup menu to show its icons via reflection
				try {
					// Looks up PopupMenu's private field mPopup and calls setForceShowIcon(true)
					// on the helper it holds, stopping at the first match. Any failure is printed
					// and the menu shows without icons.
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

				/* Begin popup select event */
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						Intent i;

						// Home, Self Care, About and Terms all pass MenuID; About and Terms open
						// the same AboutUs screen and differ only in the "name" extra. Every item,
						// matched or not, returns true.
						switch (item.getItemId()) {

						case R.id.popup_Home:
							i = new Intent(QRCamera.this, CusMenu.class);
							i.putExtra("id", MenuID);
							startActivity(i);

							break;

						case R.id.popup_selfcare:
							i = new Intent(QRCamera.this,
									SelfCareMenu.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Self Care");
							startActivity(i);

							break;

						case R.id.popup_About:
							i = new Intent(QRCamera.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "About");
							startActivity(i);

							break;

						case R.id.popup_TermsOf:
							i = new Intent(QRCamera.this, AboutUs.class);
							i.putExtra("id", MenuID);
							i.putExtra("name", "Term");
							startActivity(i);
							break;

						case R.id.popup_SignOut:

							// Without a connection an alert is shown instead of logging out.
							if (!ConnectionDetector
									.isConnectingToInternet(getApplicationContext())) {
								WebServiceControl.showAlertDialog(QRCamera.this,
										false);
							} else {
								myLogOutAsyncTask myLogOut = new myLogOutAsyncTask();
								myLogOut.execute();
							}

							break;

						}
						return true;
					}
				});

				/* popup menu end */

				popup.show();

			}
		});

	}

	/**
	 * Acts only when a payload was accepted: it clears the flag, beeps and vibrates, then
	 * reattaches the frame callback, restarts the preview and starts the autofocus cycle.
	 * previewCb calls it at the start of every frame.
	 */
	private void StartScanning() {
		if (barcodeScanned) {
			barcodeScanned = false;
			// play beep
			BeepManager.mPlayBeep = true;
			BeepManager.mVibrate = true;
			mBeepManager.playBeepAndVibrate();
			mCamera.setPreviewCallback(previewCb);
			mCamera.startPreview();
			previewing = true;
			mCamera.autoFocus(autoFocusCB);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The camera, the beep receiver registered in onResume and the keep-screen-on flag added
		// there are all released here.
		releaseCamera();
		unregisterReceiver(mBeepManager);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance() {
		// Camera.open() with no argument opens the first back-facing camera; any exception is
		// swallowed, leaving null.
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	/**
	 * autoFocusCB posts this one second after each focus result, and the previewing check ends the
	 * cycle once the preview stops.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	/**
	 * Called for every preview frame. A frame with no symbols only returns; a frame with one or
	 * more stops scanning and decides where to go next.
	 */
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {

			StartScanning();
			
			// The frame size is read from the camera so the Image matches the buffer. "Y800" makes
			// ZBar read 8-bit luma only, the first width*height bytes of the default NV21 frame,
			// for example 307200 bytes at 640x480.
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			result = scanner.scanImage(barcode);

			if (result != 0) {
				// The callback is cleared and the preview stopped first so that no further frames
				// arrive while the result is handled.
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				// play beep

				unregisterReceiver(mBeepManager);
				// The receiver registered in onResume is swapped for a new BeepManager registered
				// for ringer mode changes, and the static flags turn on both beep and vibration
				// before it plays.
				mBeepManager = new BeepManager(QRCamera.this);
				registerReceiver(mBeepManager, new IntentFilter(
						"android.media.RINGER_MODE_CHANGED"));
				
				BeepManager.mPlayBeep = true;
				BeepManager.mVibrate = true;
				
				mBeepManager.playBeepAndVibrate();
				
				SymbolSet syms = scanner.getResults();

				// Each decoded symbol is parsed in turn, so fields set from a later symbol
				// overwrite those from an earlier one.
				for (Symbol sym : syms) {
					String s = sym.getData();
					// Only a payload of exactly seven non-empty lines is parsed, as the tokenizer
					// below reads them. Any other count skips parsing and ends in the "format is
					// incorrect" dialog below.
					QRFormatCount = new StringTokenizer(s, "\n").countTokens();
					if (QRFormatCount == 7) {
						StringTokenizer stringTokenizer = new StringTokenizer(
								s, "\n");
						// With exactly seven tokens this body runs once and takes the lines in
						// fixed order: Category, Merchant Code, Merchant Name, Product Category,
						// Product reference, Currency, Amount.
						while (stringTokenizer.hasMoreElements()) {
							sCategoryMain = stringTokenizer.nextElement()
									.toString();
							sMerchantCodeMain = stringTokenizer.nextElement()
									.toString();
							sMerchantNameMain = stringTokenizer.nextElement()
									.toString();
							sPCateMain = stringTokenizer.nextElement()
									.toString();
							sProductRefMain = stringTokenizer.nextElement()
									.toString();
							sCurMain = stringTokenizer.nextElement().toString();
							sAmountMain = stringTokenizer.nextElement()
									.toString();
						}
						// Each line must contain its label and a colon; the Amount line is checked
						// only for its label.
						if (sCategoryMain.contains("Category")
								&& sCategoryMain.contains(":")
								&& sMerchantCodeMain
										.contains("Merchant Code")
								&& sMerchantCodeMain.contains(":")
								&& sMerchantNameMain
										.contains("Merchant Name")
								&& sMerchantNameMain.contains(":")
								&& sPCateMain.contains("Product Category")
								&& sPCateMain.contains(":")
								&& sProductRefMain
										.contains("Product reference")
								&& sProductRefMain.contains(":")
								&& sCurMain.contains("Currency")
								&& sCurMain.contains(":")
								&& sAmountMain.contains("Amount")
								&& sAmountMain.contains("Amount")) {

							// Each tokenizer loop keeps the last colon-separated token, trimmed.
							// For example, "Category: PUR" yields "Category" then " PUR", so
							// sCategory becomes "PUR"; a value that contains its own colon keeps
							// only the part after the last one.
							StringTokenizer TokenCat = new StringTokenizer(
									sCategoryMain, ":");
							while (TokenCat.hasMoreElements()) {
								sCategory = TokenCat.nextElement().toString()
										.trim();
							}

							StringTokenizer TokenMCode = new StringTokenizer(
									sMerchantCodeMain, ":");
							while (TokenMCode.hasMoreElements()) {
								MerchantCode = TokenMCode.nextElement()
										.toString().trim();
								sMCode_bill = MerchantCode;
							}

							StringTokenizer TokenMName = new StringTokenizer(
									sMerchantNameMain, ":");
							while (TokenMName.hasMoreElements()) {
								MerchantName = TokenMName.nextElement()
										.toString().trim();
								sMName_bill = MerchantName;
							}

							StringTokenizer TokenProID = new StringTokenizer(
									sPCateMain, ":");
							while (TokenProID.hasMoreElements()) {
								sPCateName = TokenProID.nextElement()
										.toString().trim();
							}

							StringTokenizer TokenPRef = new StringTokenizer(
									sProductRefMain, ":");
							while (TokenPRef.hasMoreElements()) {
								sProductRef = TokenPRef.nextElement()
										.toString().trim();
								sProductRef_bill = sProductRef;
							}

							StringTokenizer TokenCur = new StringTokenizer(
									sCurMain, ":");
							while (TokenCur.hasMoreElements()) {
								sCurOrigin = TokenCur.nextElement().toString()
										.trim();
								sCurOrigi_bill = sCurOrigin;
							}

							StringTokenizer TokenAmt = new StringTokenizer(
									sAmountMain, ":");

							// Runs for the label token too and keeps the last result. For "Amount:
							// 1,500.00" the line contains ".00", so sAmtComa becomes "1,500", and
							// the comma branch gives sAmount "1500". For "Amount: 2500", sAmtComa
							// stays " 2500" untrimmed and sAmount becomes "2500".
							while (TokenAmt.hasMoreElements()) {
								if (sAmountMain.contains(".00")) {
									sAmtComa = TokenAmt.nextElement()
											.toString().trim()
											.replace(".00", "");
									sAmtComa_bill=sAmtComa;
								} else {
									sAmtComa = TokenAmt.nextElement()
											.toString();
									sAmtComa_bill=sAmtComa;
								}
								

								if (sAmountMain.contains(",")) {
									sAmount = sAmtComa.replace(",", "")
											.replace(".00", "").trim();
									sAmt_bill = sAmount;
								} else {
									sAmount = sAmtComa.replace(".00", "")
											.trim();
									sAmt_bill = sAmount;
								}

							}
							// Only MMK is mapped, to the display symbol "Ks".
							if (sCurOrigin.equalsIgnoreCase("MMK")) {
								sCur = "Ks";
								sCur_bill = sCur;
							}

							// After onResume reopens the camera, the first frame's StartScanning
							// sees this flag, beeps and restarts the preview.
							barcodeScanned = true;
							
						} else {
							// Seven lines with wrong labels show this dialog, whose OK opens
							// CusMenu.
							msgforDialog = "Your QR code format is incorrect for myKyat";
							AlertDialog diaBox = createDialogBoxforHome();
							diaBox.show();
						}
					}
				}
				
				// Released after all symbols are handled and before any navigation; onResume opens
				// it again.
				releaseCamera();
				// Repeats the label checks on the last symbol's fields. On a match it checks the
				// connection and routes by category. With seven lines but bad labels nothing
				// happens here, since the loop already showed the dialog; any other line count
				// shows the format dialog.
				if (QRFormatCount == 7) {
					if (sCategoryMain.contains("Category")
							&& sCategoryMain.contains(":")
							&& sMerchantCodeMain.contains("Merchant Code")
							&& sMerchantCodeMain.contains(":")
							&& sMerchantNameMain.contains("Merchant Name")
							&& sMerchantNameMain.contains(":")
							&& sPCateMain.contains("Product Category")
							&& sPCateMain.contains(":")
							&& sProductRefMain.contains("Product reference")
							&& sProductRefMain.contains(":")
							&& sCurMain.contains("Currency")
							&& sCurMain.contains(":")
							&& sAmountMain.contains("Amount")
							&& sAmountMain.contains("Amount")) {

						if (!ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							WebServiceControl.showAlertDialog(QRCamera.this, false);
						} else {

							// The category is compared ignoring case, so "pur" also starts the
							// preauthorisation request.
							if (sCategory.equalsIgnoreCase("PUR")) {
								myAsyncTask myRequest = new myAsyncTask();
								myRequest.execute();
							} else {
								// Any category other than PUR opens BillPay with "subname" set to
								// "QR".
								Intent i = new Intent(QRCamera.this, BillPay.class);
								i.putExtra("id", MenuID);
								i.putExtra("name", "Bill Payment");
								i.putExtra("subname", "QR");
								startActivity(i);
							}
						}
					} 
				} else {
					msgforDialog = "Your QR code format is incorrect for myKyat";
					AlertDialog diaBox = createDialogBoxforHome();
					diaBox.show();
				}
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Reschedules doAutoFocus one second after every focus result, successful or not,
			// giving a focus attempt about once a second while previewing.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * previewing is cleared first so a pending doAutoFocus makes no camera call. The callback is
	 * detached before release, and null marks the camera for reopening in onResume. A second call
	 * does nothing.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Does nothing for the camera if onPause already released it; the BeepManager created in
		// onResume is released here.
		releaseCamera();
		mBeepManager.release();
	}

	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A fresh BeepManager is created and registered for ringer mode changes on each resume.
		// onPause unregisters it and onStop releases it.
		mBeepManager = new BeepManager(QRCamera.this);
		registerReceiver(mBeepManager, new IntentFilter(
				"android.media.RINGER_MODE_CHANGED"));
		// onPause released the camera: it is opened again, with a new preview on it
		if (mCamera == null) {
			mCamera = getCameraInstance();
			previewing = true;
			// The old CameraPreview, bound to the released camera, is removed before a new one is
			// added for the reopened camera.
			preview.removeAllViews();
			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			preview.addView(mPreview);
		}
	}

	/* Popup Dialog Box make sure exit the app */

	private AlertDialog createDialogBoxforBackButton() {
		// Yes logs out, or shows the offline alert without a connection; No only closes the
		// dialog.
		AlertDialog mySelect = new AlertDialog.Builder(QRCamera.this)
				.setTitle("Exit myKyat!!!")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!ConnectionDetector
								.isConnectingToInternet(getApplicationContext())) {
							WebServiceControl.showAlertDialog(QRCamera.this, false);
						} else {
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
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; it asks first, and Yes leads to logout.
		AlertDialog diaBoxBack = createDialogBoxforBackButton();
		diaBoxBack.show();
	}
	
	private AlertDialog createDialogBoxforNull() {
		// OK only dismisses, leaving the user on this screen.
		AlertDialog mySelect = new AlertDialog.Builder(QRCamera.this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return mySelect;
	}

	private AlertDialog createDialogBoxforHome() {
		// OK starts CusMenu with MenuID; this activity is not finished.
		AlertDialog mySelect = new AlertDialog.Builder(QRCamera.this)
				.setTitle(Home.AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(QRCamera.this, CusMenu.class);
						i.putExtra("id", MenuID);
						startActivity(i);
					}
				}).create();
		return mySelect;
	}
	
	/*
	 * Calls the PurchasePreauthorisation Web Service on a background thread.
	 * Dismisses the progressDialog; on success starts SendMoneyContinue,
	 * else shows the error message with createDialogBoxforNull.
	 */

	private class myAsyncTask extends AsyncTask<Void, Void, myKyatItem> {

		/**
		 * Shown in onPreExecute and cannot be cancelled; onPostExecute acts only while it is still
		 * showing.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				QRCamera.this);

		@Override
		protected void onPostExecute(myKyatItem result) {

			if (pdialog.isShowing()) {
				pdialog.dismiss();

				// An empty error message means success; the scanned merchant, amounts, product and
				// display currency are passed to SendMoneyContinue with "subname" "QR".
				if (result.getErrorMsg().equals("")) {
					Intent i = new Intent(QRCamera.this,
							SendMoneyContinue.class);
					i.putExtra("id", MenuID);
					i.putExtra("name", nameforpage);
					i.putExtra("Cur", sCur);
					i.putExtra("subname", "QR");
					i.putExtra("MID", MerchantCode);
					i.putExtra("Reci", MerchantName);
					i.putExtra("Amt", sAmount);
					i.putExtra("AmtComa", sAmtComa);
					i.putExtra("ProdRef", sProductRef);
					i.putExtra("ProdCate", sPCateName);
					startActivity(i);
				} else {
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					// The error text is cleared on the returned item after it is shown.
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
			// Sends the merchant code, the comma-free amount, the static product reference and the
			// product category. The currency comes from WebServiceControl.cItem, not from the
			// scanned Currency line.
			return WebServiceControl.PurchasePreauthorisation(
					getApplicationContext(), MerchantCode, sAmount, WebServiceControl.cItem.getOrginCurrency(), sProductRef_bill,
					sPCateName);
		}
	}
	
	/*
	 * Calls the LogOut Web Service on a background thread.
	 * Dismisses the progressDialog.
	 * If result errorMsg is empty starts Home.
	 * Else shows the error message with createDialogBoxforNull.
	 */
	
	private class myLogOutAsyncTask extends AsyncTask<Void, Void, myKyatItem> {
		/**
		 * Same progress-dialog pattern as the purchase task, with a "Logging out..." message.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(
				QRCamera.this);

		@Override
		protected void onPostExecute(myKyatItem result) {

			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message means logout succeeded, and Home is started; otherwise
				// the error is shown and the user stays here.
				if (result.getErrorMsg().equals("")) {

					Intent i = new Intent(QRCamera.this, Home.class);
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
			// Runs on the background thread with the application context.
			return WebServiceControl.LogOut(getApplicationContext());
		}
	}
}
