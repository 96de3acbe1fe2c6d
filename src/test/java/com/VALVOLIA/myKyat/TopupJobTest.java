/*
 * Drives airtime top-up from the customer menu and the background checks set off by a connectivity
 * change. It checks the screens, the in-memory backend State and Robolectric's shadows of the
 * system services. The topup helper runs the whole flow (number, amount radio, continue, discount
 * text and operator logo, confirm) and returns the finish screen, so a second top-up must start
 * from the CusMenu that the finish screen's continue opens. goOffline clears the active network
 * and hands back a Runnable that restores it, which lets one test compare offline and online
 * broadcasts.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Airtime top-up, and the background bill and version notifications. */
public class TopupJobTest extends JobTestBase {

	/**
	 * The Robolectric application, used for resource strings and for the connectivity,
	 * notification and alarm services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private AirtimeTopup openTopup(CusMenu menu) {
		// Row 3 of the customer menu opens airtime top-up.
		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 3).performClick();
		return next(menu, AirtimeTopup.class);
	}

	/** Tops up number with the amount radio, reviews and confirms; returns the finish screen. */
	private AirtimeTopupFinish topup(CusMenu menu, String number, int radio, int logo, String message) {
		AirtimeTopup topup = openTopup(menu);
		type(topup, R.id.airtimetopup_mobile, number);
		click(topup, radio);
		click(topup, R.id.airtimetopup_continue);
		AirtimeTopupContinue review = next(topup, AirtimeTopupContinue.class);
		assertEquals(message, text(review, R.id.airtime_topup_continue_message));
		// The ImageView holds only a Drawable, so the operator logo is compared by the resource id
		// it was created from.
		assertEquals(logo, shadowOf(((ImageView) review.findViewById(R.id.airtime_topup_continue_telco))
				.getDrawable()).getCreatedFromResId());
		click(review, R.id.airtime_topup_continue);
		AirtimeTopupFinish finish = next(review, AirtimeTopupFinish.class);
		assertEquals(app.getString(R.string.title_transaction_success), text(finish, R.id.airtime_topup_finish_message));
		return finish;
	}

	private static String dialogText(int id) {
		// Reads a view of the app's own alert layout in the latest dialog, since these errors do
		// not use a standard dialog message.
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Takes the device offline; returns what brings it back online. */
	private Runnable goOffline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The screens and the broadcast receiver treat a null active network as offline. The saved
		// NetworkInfo is what the returned Runnable puts back.
		shadowOf(cm).setActiveNetworkInfo(null);
		return () -> shadowOf(cm).setActiveNetworkInfo(online);
	}

	@Test
	public void customerTopsUpMecAndTelenorNumbersAndIsChargedAmountLessDiscount() {
		CusMenu menu = customerMenu();
		State.Account customer = backend.state.byUsername("customer");

		// A 3,000 Ks top-up with a 150 Ks discount charges 2,850, so 50,000 becomes 47,150. The
		// transaction message joins the operator name and the number as typed, space included.
		AirtimeTopupFinish finish = topup(menu, "09 31234567", R.id.airtimetopup_amount_3000, R.drawable.mectel,
				"You get a discount of 150 Ks.");
		assertEquals(50000 - 2850, customer.balance, 0);
		assertEquals("MEC 09 31234567", last(backend.state.txns).message);

		click(finish, R.id.airtime_topup_finish_continue);
		CusMenu again = next(finish, CusMenu.class);
		assertEquals("47,150.00 Ks", text(again, R.id.cus_menulist_tvSVABalance));
		// A 10,000 Ks top-up with a 300 Ks discount charges 9,700: 47,150 - 9,700 = 37,450.
		topup(again, "09791234567", R.id.airtimetopup_amount_10000, R.drawable.telenor, "You get a discount of 300 Ks.");
		assertEquals(47150 - 9700, customer.balance, 0);
		assertEquals("Telenor 09791234567", last(backend.state.txns).message);
	}

	@Test
	public void theContactButtonPutsThePickedNumberInTheMobileField() {
		// The picked URI names contact id 1, but the provider returns the same rows for any query,
		// so the field gets the first row's number, 09420000001.
		Robolectric.setupContentProvider(ServiceJobTest.Contacts.class, ContactsContract.AUTHORITY);
		AirtimeTopup topup = openTopup(customerMenu());
		click(topup, R.id.airtimetopup_imagecontact);
		// The contact button starts an ACTION_PICK for a result, and receiveResult delivers the
		// chosen URI back as if the picker had answered.
		Intent pick = shadowOf(topup).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(topup).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
		assertEquals("09420000001", text(topup, R.id.airtimetopup_mobile));
	}

	@Test
	public void topupErrorsShowInTheAppsDialog() {
		AirtimeTopup topup = openTopup(customerMenu());
		// Continue with an empty number shows the enter-phone alert.
		click(topup, R.id.airtimetopup_continue);
		assertEquals(app.getString(R.string.alert_enter_phone_no), dialogText(R.id.dialog_alert_message));

		type(topup, R.id.airtimetopup_mobile, "09 31234567");
		// The offline check comes only after the number is accepted, and it stops the flow before
		// any review screen starts.
		goOffline();
		click(topup, R.id.airtimetopup_continue);
		assertEquals(app.getString(R.string.error_no_internet_title), dialogText(R.id.dialog_alert_title));
		assertNull(shadowOf(topup).getNextStartedActivity());
	}

	@Test
	public void connectivityChangePostsBillAndVersionNotificationsOnlyWhenOnline() {
		// the agent has unpaid bills in the stand-in's seed
		login("agent", "agent1234", CusMenu.class);
		// With the backend reporting version 1.1, the service's check posts the new-version
		// notification asserted below.
		backend.state.versionName = "1.1";
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		Runnable backOnline = goOffline();
		// While offline, the connectivity broadcast starts no service and posts no notification.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, notes.size());

		backOnline.run();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(myKyatService.class.getName(), service.getComponent().getClassName());
		// The shadow only records the started service, so the test builds it from that intent and
		// runs startCommand itself to make it query the backend and notify.
		Robolectric.buildService(myKyatService.class, service).create().startCommand(0, 1);
		idle();
		// Notification id 1 carries the version and id 2 the bills, and these are the only two
		// posted.
		Notification version = notes.getNotification(1), bills = notes.getNotification(2);
		assertEquals("myKyat got new version", shadowOf(version).getContentTitle());
		assertEquals("You have bills.", shadowOf(bills).getContentText());
		assertEquals(2, notes.size());
		// an hour later the service checks again; no screen opens by itself
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).isService());
	}
}
