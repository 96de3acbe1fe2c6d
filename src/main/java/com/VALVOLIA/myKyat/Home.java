/*
 * Runs the login screen: on start it prepares the bundled database, loads the server address from
 * preferences, binds the views, attaches click handlers and applies a language-dependent typeface.
 * Pressing login checks that both fields are filled and that a connection exists, then runs a
 * background task that calls WebServiceControl.loginCustomer. The task's result decides whether to
 * open Registration (OTP or Expire page), open CusMenu, or show an error. The credentials, login
 * type and registration page are kept in public static fields, so they outlive this instance.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VALVOLIA.WebService.ConnectionDetector;
import com.VALVOLIA.WebService.WebServiceControl;

import java.io.IOException;

public class Home extends Activity {
	TextView tvRegister, tvForget, tvCopyRight;
	EditText etUser, etPassword;
	Button bLogin;
	protected Cursor cursor;
	DatabaseHelper dbHelper;
	String msgforDialog;

	/**
	 * Stays null until showUserSettings runs in onCreate, which happens before any login can be
	 * started.
	 */
	public static String SERVER_URL = null;
	/**
	 * Written by the login click handler and read by doInBackground, so they must be set before
	 * the task executes.
	 */
	public static String sUser = null;
	public static String sPass = null;
	/**
	 * Holds the app's mapped type, not the server's: server type "2" becomes 2 and "3" becomes 1;
	 * it stays 0 until a login sets it.
	 */
	public static int sLoginType = 0;
	public static String sRegiPage = null;
	public static String AlertTitle = "Error!";
	public static String WebserviceError = "Unexpected error";
	public static String UpgradeGuest = "Upgrade Guest to Customer";
	Typeface tf;
	private static final int RESULT_SETTINGS = 1;
	int MenuID, RegiCount;
	private int count = 0;
	private NotificationManager notifyMgr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		// A failed createDatabase is only printed; the screen still loads without the database
		// being ready.
		dbHelper = new DatabaseHelper(this);
		try {
			dbHelper.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// RegisterID must run before CatchEvent and ChangeFont, because both dereference the view
		// fields it assigns and would throw on null otherwise.
		showUserSettings();
		RegisterID();
		CatchEvent();
		ChangeFont();
	}

	private void showUserSettings() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The default address applies whenever "prefUrlLink" has never been saved.
		String url = sharedPrefs.getString("prefUrlLink",
				"https://service.example/MobiliserHubPrd/rest");

		// Trim off any spaces at the start or end of the URL.
		SERVER_URL = url.trim();

	}

	private void ChangeFont() {
		// Only the exact value "English" picks DefaultFont; any other value, including "english",
		// falls to mmFont.
		if (myKyat_LanguageSetting.MyLanguage.equals("English")) {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.DefaultFont);
		} else {
			tf = Typeface.createFromAsset(getAssets(),
					myKyat_LanguageSetting.mmFont);

		}

		tvCopyRight.setTypeface(tf);
		etUser.setTypeface(tf);
		etPassword.setTypeface(tf);
		tvRegister.setTypeface(tf);

		bLogin.setTypeface(tf);
		tvForget.setTypeface(tf);
	}

	private void RegisterID() {
		tvRegister = (TextView) findViewById(R.id.home_tvRegister);
		bLogin = (Button) findViewById(R.id.home_bLogin);
		etUser = (EditText) findViewById(R.id.home_etUser);
		etPassword = (EditText) findViewById(R.id.home_etPassword);
		tvCopyRight = (TextView) findViewById(R.id.home_tvCopyRight);
		tvForget = (TextView) findViewById(R.id.home_tvForgetPass);
	}

	private void CatchEvent() {
		tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sRegiPage = "first";
				Intent i = new Intent(Home.this, Registration.class);
				i.putExtra("page", sRegiPage);
				startActivity(i);
			}
		});

		tvForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Home.this, ForgetPassword.class);
				startActivity(i);
			}
		});

		bLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Stored in the static fields before validation, because the background task reads
				// them from there rather than from the views.
				sUser = etUser.getText().toString();
				sPass = etPassword.getText().toString();

				// Only a truly empty field is rejected; a field of spaces passes and is sent to
				// the server.
				if (sUser.equals("")) {
					msgforDialog = "Please enter username";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else if (sPass.equals("")) {
					msgforDialog = "Please enter password";
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
				} else {
					// When offline, no task runs and WebServiceControl shows its own alert with
					// status false.
					Boolean isInternetPresent = ConnectionDetector
							.isConnectingToInternet(getApplicationContext());
					if (isInternetPresent) {
						// A new task is built on each click, since an AsyncTask instance can be
						// executed only once.
						myAsyncTask myRequest = new myAsyncTask();
						myRequest.execute();
					} else {
						WebServiceControl
								.showAlertDialog(Home.this, false);
					}
				}
			}
		});
	}

	/**
	 * Builds a two-field password dialog whose checks run in a fixed order: empty, then length,
	 * then equality.
	 */
	private void CallDialog() {

		final EditText etPass = new EditText(this);
		final EditText etConPass = new EditText(this);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		etPass.setHint("New Password");
		etConPass.setHint("Confirm Password");
		etPass.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etConPass.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		AlertDialog.Builder myPassAlert = new AlertDialog.Builder(this);
		myPassAlert.setTitle("Please change your password to continue");
		layout.addView(etPass);
		layout.addView(etConPass);

		myPassAlert.setView(layout);

		myPassAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (etPass.getText().toString().equals("")) {
							msgforDialog = "Enter Password";
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						} else if (etConPass.getText().toString().equals("")) {
							msgforDialog = "Enter Confirm Password";
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						} else if (etPass.getText().toString().length() < 8) {
							msgforDialog = "Enter Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						} else if (etConPass.getText().toString().length() < 8) {
							msgforDialog = "Enter Confirm Password at least 8 numbers";
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						} else if (etPass.getText().toString()
								.compareTo(etConPass.getText().toString()) != 0) {
							msgforDialog = "Passwords do not Match";
							AlertDialog diaBox = createDialogBoxforNull();
							diaBox.show();
						} else {
							sRegiPage = "OTP";
							Intent i = new Intent(Home.this,
									Registration.class);
							i.putExtra("page", sRegiPage);
							startActivity(i);
						}
					}
				});

		myPassAlert.show();

	}

	/**
	 * Reads msgforDialog when the dialog is built, so each caller assigns the message first; every
	 * call creates a fresh dialog.
	 */
	private AlertDialog createDialogBoxforNull() {
		AlertDialog mySelect = new AlertDialog.Builder(this).setTitle(AlertTitle)
				.setMessage(msgforDialog)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).create();

		return mySelect;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		// A true status shows the success icon, false or any other shows the fail icon.
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// The empty listener still closes the dialog, as AlertDialog buttons dismiss by default.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}

	private class myAsyncTask extends
			AsyncTask<Void, Void, myKyatItem> {

		/**
		 * Created together with the task and shown in onPreExecute, so the spinner covers the
		 * whole network call.
		 */
		private final ProgressDialog pdialog = new ProgressDialog(Home.this);

		@Override
		protected void onPostExecute(myKyatItem result) {
			// The result is handled only while the spinner is still up; it is non-cancelable, so
			// normally this holds.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
				// An empty error message means the server answered. Status "2" leads to OTP and
				// "3" to Expire, both on Registration with the page and mapped id; other statuses
				// fall to the type checks.
				if (result.getErrorMsg().equals("")) {
					if (result.getLoginStatus().equals("2")) {
						sRegiPage = "OTP";
						if (result.getLoginType().equals("2")) {
							// Example: status "2" with type "3" sends page "OTP" and id 1.
							sLoginType = 2;
						} else if (result.getLoginType().equals("3")) {
							sLoginType = 1;
						}
						Intent i = new Intent(Home.this, Registration.class);
						i.putExtra("page", sRegiPage);
						i.putExtra("id", sLoginType);
						startActivity(i);
					} else if (result.getLoginStatus().equals("3")) {
						sRegiPage = "Expire";
						if (result.getLoginType().equals("2")) {
							sLoginType = 2;
						} else if (result.getLoginType().equals("3")) {
							sLoginType = 1;
						}
						Intent i = new Intent(Home.this, Registration.class);
						i.putExtra("page", sRegiPage);
						i.putExtra("id", sLoginType);
						startActivity(i);
					} else if (result.getLoginType().equals("2")) {
						msgforDialog = "Customer type cannot login";
						AlertDialog diaBox = createDialogBoxforNull();
						diaBox.show();
					} else if (result.getLoginType().equals("3")) {
						sLoginType = 1;
						Intent i = new Intent(Home.this, CusMenu.class);
						i.putExtra("id", sLoginType);
						i.putExtra("page", "Login");
						startActivity(i);
					}
				} else {
					// On error both fields are cleared and focus returns to the username, so the
					// next attempt starts from empty input.
					msgforDialog = result.getErrorMsg();
					AlertDialog diaBox = createDialogBoxforNull();
					diaBox.show();
					result.setErrorMsg("");
					etUser.setText("");
					etPassword.setText("");
					etUser.requestFocus();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pdialog.setMessage("Logging in...");
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected myKyatItem doInBackground(
				Void... arg0) {

			// Runs off the main thread, using the static credentials captured when login was
			// pressed.
			return WebServiceControl.loginCustomer(
					getApplicationContext(), sUser, sPass);
		}

	}

}
