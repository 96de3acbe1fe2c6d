/*
 * Drives the transaction and notification screens as an agent and checks what they show against
 * the records and notifications held in the backend's state. Each test logs in through the base
 * class, taps list rows or buttons, and opens whichever screen was started with next(), so it
 * follows the app's own screen order. Rows are built straight from each list's adapter, and cell
 * and badge read their texts. date reformats a stored creation date into the pattern a screen
 * prints. Losing the network is simulated by clearing the shadow ConnectivityManager's active
 * network, after which the screens show a dialog instead of loading.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.State;

import com.VALVOLIA.WebService.WebServiceControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Transaction lists and detail, a customer's transactions, notifications. */
public class HistoryJobTest extends JobTestBase {

	/**
	 * Reads the text of one view inside a row built by row(); a missing id gives a
	 * NullPointerException and a view that isn't a TextView gives a ClassCastException.
	 */
	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The number the bell's badge shows, or null when no badge is visible. */
	private static String badge(Activity a, int bell) {
		// Scans only the bell's direct children and returns the text of the first visible
		// BadgeView, so a badge hidden after the bell is tapped counts as absent.
		ViewGroup g = (ViewGroup) a.findViewById(bell);
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof BadgeView && g.getChildAt(i).getVisibility() == View.VISIBLE)
				return ((TextView) g.getChildAt(i)).getText().toString();
		return null;
	}

	/**
	 * Parses the backend's "yyyy-MM-dd HH:mm:ss" form and prints it in the screen's pattern, both
	 * in Locale.US; for example, a time of 14:05:00 gives "02:05 PM" under "hh:mm a".
	 */
	private static String date(String creationDate, String pattern) throws Exception {
		return new SimpleDateFormat(pattern, Locale.US)
				.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(creationDate));
	}

	/**
	 * Looks the notification up in the backend by id, so its status can still be checked after it
	 * has left the screen's list; returns null when no id matches.
	 */
	private State.Notification noti(String id) {
		for (State.Notification n : backend.state.notifications)
			if (n.id.equals(id))
				return n;
		return null;
	}

	@Test
	public void agentSeesTodaysTransactionsAndTheDetailOfOne() throws Exception {
		State s = backend.state;
		// Both records are dated now, so they count as today's. The Rent one is recorded last and
		// is expected in the first row, the Books one in the second.
		s.record("Remittance", s.byUsername("agent"), s.byUsername("receiver"), 50, "USD", 1, "Books");
		State.Txn sent = s.record("Remittance", s.byUsername("agent"), s.byUsername("receiver"), 12500, "MMK", 125,
				"Rent");
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// Row 3 of the agent menu is Today's Transactions.
		row(list(menu, R.id.cus_menulist_lvMenu), 3).performClick();
		ViewTrans trans = next(menu, ViewTrans.class);
		assertEquals("Today's Transactions", text(trans, R.id.view_trans_tvName));

		ListView rows = list(trans, R.id.view_trans_lvView);
		// The list holds five rows: the two recorded above together with the agent's transactions
		// already in the backend's state.
		assertEquals(5, rows.getAdapter().getCount());
		View first = row(rows, 0);
		assertEquals("1", cell(first, R.id.view_trans_row_tvNo));
		assertEquals(date(sent.date, "dd/MM/yyyy"), cell(first, R.id.view_trans_row_tvDate));
		assertEquals("Remittance & Mya Receiver", cell(first, R.id.view_trans_row_tvUsecase));
		// 12500 MMK is shown as "12,500.00 Ks", with grouped thousands, two decimals and Ks for
		// the kyat.
		assertEquals("12,500.00 Ks", cell(first, R.id.view_trans_row_tvAmount));
		assertEquals("Cash Out & Mya Receiver", cell(row(rows, 2), R.id.view_trans_row_tvUsecase));
		assertEquals("3,000.00 Ks", cell(row(rows, 2), R.id.view_trans_row_tvAmount));
		// the row drawn last is in another currency than the one opened
		assertEquals("50.00 USD", cell(row(rows, 1), R.id.view_trans_row_tvAmount));

		// The detail button loads the transaction before it opens the detail screen, so idle()
		// must deliver that result before next() can find the started screen.
		first.findViewById(R.id.view_trans_row_imgbDetail).performClick();
		idle();
		ViewTransDetail detail = next(trans, ViewTransDetail.class);
		assertEquals(date(sent.date, "dd/MM/yyyy"), text(detail, R.id.view_trans_de_tvDate2));
		assertEquals(date(sent.date, "hh:mm a"), text(detail, R.id.view_trans_de_tvTime2));
		assertEquals(sent.id, text(detail, R.id.view_trans_de_tvID2));
		assertEquals("Mya Receiver", text(detail, R.id.view_trans_de_tvVName2));
		assertEquals("09420000004", text(detail, R.id.view_trans_de_tvPh2));
		assertEquals("12,500.00 Ks", text(detail, R.id.view_trans_de_tvAmt2));
		// The 125 recorded as the fee is shown in the bill reference field.
		assertEquals("125.00 Ks", text(detail, R.id.view_trans_de_tvBillRef2));

		// With no active network, tapping another row's detail shows the connection message and
		// starts no screen.
		shadowOf((ConnectivityManager) trans.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(rows, 1).findViewById(R.id.view_trans_row_imgbDetail).performClick();
		idle();
		assertEquals(WebServiceControl.ConnectionString, lastDialogMessage());
		assertNull(shadowOf(trans).getNextStartedActivity());
	}

	@Test
	public void agentSeesTheTransactionsWithOneCustomer() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// Row 0 (Customer Services) opens SelfCareMenu, and its row 3 leads to the phone entry on
		// the SendMoney screen.
		row(list(menu, R.id.cus_menulist_lvMenu), 0).performClick();
		SelfCareMenu services = next(menu, SelfCareMenu.class);
		View viewRow = row(list(services, R.id.sc_menulist_lvMenu), 3);
		assertEquals("View Transaction", cell(viewRow, R.id.sc_menulist_item_tv1));
		viewRow.performClick();
		SendMoney phone = next(services, SendMoney.class);

		// An empty phone field is rejected at once with a dialog.
		click(phone, R.id.send_money_bSend);
		assertEquals("Please choose recipient phone number from contact list!", lastDialogMessage());
		type(phone, R.id.send_money_etPh, "09420000077");
		click(phone, R.id.send_money_bSend);
		// An unknown number still opens ViewTrans, which then reports that no customer has it.
		// next() takes that start off the queue, so the later start can be checked on its own.
		next(phone, ViewTrans.class);
		assertEquals("No customer has the mobile number 09420000077", lastDialogMessage());
		type(phone, R.id.send_money_etPh, "09420000004");
		click(phone, R.id.send_money_bSend);
		ViewTrans trans = next(phone, ViewTrans.class);
		// The bell badge counts the agent's unread notifications, which are three in the backend's
		// state here.
		assertEquals("3", badge(trans, R.id.view_trans_relativeNoti));

		ListView rows = list(trans, R.id.view_trans_lvView);
		// Only the two transactions between the agent and Mya Receiver are listed.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Cash Out & Mya Receiver", cell(row(rows, 0), R.id.view_trans_row_tvUsecase));
		assertEquals("3,000.00 Ks", cell(row(rows, 0), R.id.view_trans_row_tvAmount));
		assertEquals("Cash In & Mya Receiver", cell(row(rows, 1), R.id.view_trans_row_tvUsecase));
		assertEquals("20,000.00 Ks", cell(row(rows, 1), R.id.view_trans_row_tvAmount));
	}

	@Test
	public void selectAllOnNotificationsThatDidNotLoadChangesNothing() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// The network is cleared before MyNoti starts, so its notification list never loads.
		shadowOf((ConnectivityManager) menu.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyNoti noti = start(MyNoti.class, new Intent(menu, MyNoti.class).putExtra("id", 1).putExtra("name", "Notifications"));
		click(noti, R.id.bill_pay_chkAll);
		// Select all with nothing loaded leaves the list without an adapter instead of failing.
		assertNull(list(noti, R.id.bill_pay_lvView).getAdapter());
	}

	@Test
	public void notificationsAreCountedListedReadAndDeleted() {
		State s = backend.state;
		// Adds a fourth notification for the agent on top of the three in state; the newest is
		// listed first.
		State.Notification request = s.notify(s.byUsername("agent"), "Mya Receiver requests 5,000.00 Ks.");
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		assertEquals("4", badge(menu, R.id.cus_menulist_relativeNoti));
		click(menu, R.id.cus_menulist_imgNoti);
		MyNoti noti = next(menu, MyNoti.class);
		ListView rows = list(noti, R.id.bill_pay_lvView);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("Mya Receiver requests 5,000.00 Ks.", cell(row(rows, 0), R.id.mynoti_tvMsg));

		// The bPay button acts on checked rows, so with none checked it only shows a dialog.
		click(noti, R.id.bill_pay_bPay);
		assertEquals("Please select one of these check boxes!", lastDialogMessage());

		// Opening a notification's detail marks it read (status "2") and lowers the badge from 4
		// to 3.
		row(rows, 0).findViewById(R.id.mynoti_bDetail).performClick();
		idle();
		SendMoneyContinue read = next(noti, SendMoneyContinue.class);
		assertEquals("Mya Receiver requests 5,000.00 Ks.", text(read, R.id.send_money_con_tvReciName2));
		assertEquals("2", request.status);
		assertEquals("3", badge(read, R.id.send_money_con_relativeNoti));

		// Confirming sets status "3" and returns to MyNoti, which no longer lists that
		// notification.
		click(read, R.id.send_money_con_bConfirm);
		noti = next(read, MyNoti.class);
		assertEquals("3", request.status);
		rows = list(noti, R.id.bill_pay_lvView);
		assertEquals(3, rows.getAdapter().getCount());
		// The id of row 1 is kept before deleting, because afterwards only the backend state can
		// show what happened to it.
		String second = ((myKyatItem) rows.getAdapter().getItem(1)).getNotiList_id();
		((CheckBox) row(rows, 0).findViewById(R.id.mynoti_chkSelect)).setChecked(true);
		((CheckBox) row(rows, 1).findViewById(R.id.mynoti_chkSelect)).setChecked(true);
		// bPay with rows 0 and 1 checked sets both to status "3" and reopens MyNoti with one
		// notification left.
		click(noti, R.id.bill_pay_bPay);
		assertEquals("3", noti(second).status);
		noti = next(noti, MyNoti.class);
		rows = list(noti, R.id.bill_pay_lvView);
		assertEquals(1, rows.getAdapter().getCount());

		// Select all followed by bPay empties the list, and the empty list is announced with a
		// toast.
		click(noti, R.id.bill_pay_chkAll);
		click(noti, R.id.bill_pay_bPay);
		noti = next(noti, MyNoti.class);
		assertEquals(0, list(noti, R.id.bill_pay_lvView).getAdapter().getCount());
		assertEquals("There is no notification", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLanguageScreensBellOpensTheNotifications() {
		login("agent", "agent1234", CusMenu.class);
		// The language screen is started directly with the extras a menu would pass: id 1 for the
		// agent, and a title.
		myKyat_LanguageSetting language = start(myKyat_LanguageSetting.class,
				new Intent().putExtra("id", 1).putExtra("name", "Language"));
		assertEquals("3", badge(language, R.id.lang_set_relativeNoti));
		click(language, R.id.lang_set_imgNoti);
		// Tapping the bell hides its badge before MyNoti opens.
		assertNull(badge(language, R.id.lang_set_relativeNoti));
		MyNoti noti = next(language, MyNoti.class);
		assertEquals(3, list(noti, R.id.bill_pay_lvView).getAdapter().getCount());
	}
}
