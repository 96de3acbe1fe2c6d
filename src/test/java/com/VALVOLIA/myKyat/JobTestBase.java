package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import backend.Backend;

import com.VALVOLIA.WebService.WebServiceControl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Runs the app's own screens under Robolectric against the backend stand-in on a loopback port,
 * with the app's "prefUrlLink" setting pointing at it. AsyncTasks run at once; idle() delivers
 * their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
		String url = backend.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("prefUrlLink", url).commit();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WebServiceControl.cItem = new myKyatItem();
		myKyatItem.mItem = new myKyatItem();
		Home.sLoginType = 0;
		myKyat_LanguageSetting.MyLanguage = "English";
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return a;
	}

	/** The screen `from` started last, which must be `screen`, opened. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return start(screen, i);
	}

	/** Types user and password on Home and presses Login. */
	protected static void tryLogin(Home home, String user, String password) {
		type(home, R.id.home_etUser, user);
		type(home, R.id.home_etPassword, password);
		click(home, R.id.home_bLogin);
	}

	/** Logs in on Home and opens the screen it goes to. */
	protected static <T extends Activity> T login(String user, String password, Class<T> screen) {
		Home home = start(Home.class, new Intent());
		tryLogin(home, user, password);
		return next(home, screen);
	}

	/**
	 * The customer menu (id 2), reached as a customer reaches it: the seeded customer's first login
	 * sets a new password, here the same "first1234", on Registration's "OTP" page.
	 */
	protected static CusMenu customerMenu() {
		Registration otp = login("customer", "first1234", Registration.class);
		type(otp, R.id.pass_add_et1, "first1234");
		type(otp, R.id.pass_add_et2, "first1234");
		click(otp, R.id.pass_add_bSend);
		return next(otp, CusMenu.class);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message of the alert dialog shown last. */
	protected static String lastDialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog was shown", d);
		return shadowOf(d).getMessage().toString();
	}

	/** Types text into the input of the alert dialog shown last (a password, an OTP) and presses OK. */
	protected static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the popup behind the screen's menu button and chooses item. */
	protected static void popup(Activity a, int menuButton, int item) {
		click(a, menuButton);
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
		idle();
	}

	/** The newest entry of a stand-in list (its seed comes first). */
	protected static <T> T last(java.util.List<T> list) {
		return list.get(list.size() - 1);
	}

	/** Row `position` of a list the screen built, as its adapter makes it. */
	protected static View row(android.widget.ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of view id in row `position` of a list. */
	protected static String rowText(android.widget.ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
