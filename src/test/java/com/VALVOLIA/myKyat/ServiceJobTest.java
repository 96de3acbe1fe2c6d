/*
 * Drives the app's money screens end to end under Robolectric and checks both what the screens
 * show and what the in-memory backend State holds afterwards (balances, transactions,
 * pre-authorisations, notifications, KYC records). Each test opens a SendMoney form through
 * service or requestMoney, fills and sends it, takes the started screen with next, and confirms on
 * the review screen. The password prompt must be answered after the confirm click. Every balance
 * check depends on the seeded starting balances: 1,500,000 for the agent 09420000001 and 10,000
 * for Mya Receiver 09420000004, which the wrong-OTP test asserts unchanged.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import backend.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Request money from the customer menu; cash in, cash out, pickup,
 * KYC upgrade and guest upgrade from the agent's Customer Services.
 */
public class ServiceJobTest extends JobTestBase {

	/** The phone's contacts, as the contacts provider gives them. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returns the same two rows whatever the uri, projection, selection or order. Any
		 * narrowing a screen shows, such as one row after typing "mya", therefore comes from the
		 * app's own filtering.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "Aung Agent", "09420000001" });
			c.addRow(new Object[] { "Mya Receiver", "09420000004" });
			return c;
		}

		/**
		 * The write and type methods do nothing: nothing is stored, and getType gives null.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Runs what the screens posted, spinner selections (a layout pass away) included. */
	private static void settle() {
		// Advances the paused main looper by one second of fake time, which also runs delayed
		// posts. A spinner's selection callback fires only after a layout pass, so without this
		// the KYC form would still show the old country's states.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Row `position` of the agent's Customer Services, opened. */
	private static SendMoney service(int position) {
		// Row 0 of the agent's menu is Customer Services. The positions these tests use are 0 Cash
		// In, 1 Cash Out, 2 Pickup, 4 KYC upgrade and 5 guest upgrade, and each first lands on a
		// SendMoney form.
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 0).performClick();
		SelfCareMenu services = next(menu, SelfCareMenu.class);
		row((ListView) services.findViewById(R.id.sc_menulist_lvMenu), position).performClick();
		return next(services, SendMoney.class);
	}

	/** The customer's "Request Money" row, opened. */
	private static SendMoney requestMoney() {
		CusMenu menu = customerMenu();
		// Row 1 of the customer's own menu is Request Money, which opens on the same SendMoney
		// form the agent services use.
		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 1).performClick();
		return next(menu, SendMoney.class);
	}

	/**
	 * The phone field takes the receiver's or account's phone. For Pickup the amount field carries
	 * the pickup code (483920 in the remittance test). On valid input the send button starts the
	 * review screen.
	 */
	private static void fill(SendMoney form, String phone, String amount) {
		type(form, R.id.send_money_etPh, phone);
		type(form, R.id.send_money_etAmount, amount);
		click(form, R.id.send_money_bSend);
	}

	/** Confirms a review screen with the agent's password and opens the finish screen. */
	private static SendMoneyFinish confirm(SendMoneyContinue review) {
		// The password prompt appears only after the confirm click, so answer must follow click.
		// Only then does the finish screen start.
		click(review, R.id.send_money_con_bConfirm);
		answer("agent1234");
		return next(review, SendMoneyFinish.class);
	}

	private State.Account account(String phone) {
		// Reads the live account from the backend State, so the balances checked after a flow
		// reflect the server-side transfer rather than the screen's text.
		return backend.state.byPhone(phone);
	}

	private String cashOutOtp() {
		// The OTP exists only in a cashOut pre-authorisation, which is pending after the agent's
		// password is answered. This must therefore be called after that answer; it gives null
		// when no such pre-authorisation exists.
		for (State.Preauth p : backend.state.preauths.values())
			if (p.kind.equals("cashOut"))
				return p.extra.get("otp");
		return null;
	}

	@Test
	public void customerRequestsMoneyFromAContact() {
		// Registers the test contacts provider under the contacts authority before the form opens,
		// so the contact picker reads its two rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SendMoney form = requestMoney();

		// The recipient image opens the app's contact-list dialog. Typing "mya" in its search box
		// leaves only Mya Receiver, and clicking that row fills the recipient name.
		click(form, R.id.send_money_imgReci);
		Dialog contacts = ShadowDialog.getLatestDialog();
		((EditText) contacts.findViewById(R.id.contactslist_etSearch)).setText("mya");
		ListView list = (ListView) contacts.findViewById(R.id.contactslist_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("Mya Receiver", text(form, R.id.send_money_etReciName));
		type(form, R.id.send_money_etAmount, "2000");
		type(form, R.id.send_money_etMsg, "Lunch");
		click(form, R.id.send_money_bSend);

		SendMoneyContinue review = next(form, SendMoneyContinue.class);
		click(review, R.id.send_money_con_bConfirm);
		// The customer confirms with their own password rather than the agent's, so the confirm
		// helper cannot be used here.
		answer("first1234");
		SendMoneyFinish done = next(review, SendMoneyFinish.class);
		assertEquals("Request money was successful", text(done, R.id.send_money_finish_tvReview));
		State.Notification n = last(backend.state.notifications);
		// The myKyat ID in the text is the new notification's id, so the expected string is built
		// from the last notification instead of a fixed number.
		assertEquals("The request for 2,000.00 Ks to Mya Receiver, 09420000004. The myKyat ID is " + n.id + ".",
				text(done, R.id.send_money_finish_tvDes));
		// The request lands as a notification on the payer's account (Mya Receiver). It carries
		// the requester's name and phone, the amount in MMK and the typed message.
		assertEquals(account("09420000004").id, n.accountId);
		assertEquals("Su Customer (09420000002) requests 2,000.00 MMK: Lunch", n.message);
	}

	@Test
	public void requestMoneyNeedsAPhoneFromTheContacts() {
		SendMoney form = requestMoney();
		type(form, R.id.send_money_etAmount, "2000");
		click(form, R.id.send_money_bSend);
		// The recipient phone is left empty, and the form refuses it before any pre-authorisation
		// reaches the backend State.
		assertEquals("Please choose recipient phone number from contact list!", lastDialogMessage());
		assertTrue(backend.state.preauths.isEmpty());
	}

	@Test
	public void agentCashesInToACustomer() {
		SendMoney form = service(0);
		assertEquals("Cash In", text(form, R.id.send_money_tvName));
		// The order ID typed here is stored as the cash-in transaction's message.
		type(form, R.id.send_money_etOrderID, "ORD-17");
		fill(form, "09420000004", "5000");
		SendMoneyContinue review = next(form, SendMoneyContinue.class);
		assertEquals("Mya Receiver", text(review, R.id.send_money_con_tvReciName2));
		// The fee is 100 on 5,000. The agent pays amount plus fee, 1,500,000 - 5,000 - 100 =
		// 1,494,900, and the customer gets the full amount, 10,000 + 5,000 = 15,000.
		assertEquals("100.00 Ks", text(review, R.id.send_money_con_tvFee2));

		SendMoneyFinish done = confirm(review);
		assertEquals("Cash In was successful", text(done, R.id.send_money_finish_tvReview));
		assertEquals("1,494,900.00 Ks", text(done, R.id.send_money_finish_tvSVABalance));
		assertEquals(1494900, account("09420000001").balance, 0);
		assertEquals(15000, account("09420000004").balance, 0);
		assertEquals("ORD-17", last(backend.state.txns).message);
	}

	@Test
	public void agentCashesOutWithTheCustomersOtp() {
		// Cash out needs two prompts in this order: the agent's password, then the customer's OTP
		// read back from the pending pre-authorisation.
		SendMoney form = service(1);
		fill(form, "09420000004", "4000");
		SendMoneyContinue review = next(form, SendMoneyContinue.class);
		click(review, R.id.send_money_con_bConfirm);
		answer("agent1234");
		answer(cashOutOtp());
		SendMoneyFinish done = next(review, SendMoneyFinish.class);
		assertEquals("Cash Out was successful", text(done, R.id.send_money_finish_tvReview));
		// The money runs the other way from cash in. The agent gains 4,000 (1,504,000), and the
		// customer pays 4,000 plus the 100 fee, 10,000 - 4,100 = 5,900.
		assertEquals(1504000, account("09420000001").balance, 0);
		assertEquals(5900, account("09420000004").balance, 0);
		assertEquals("Cash Out", last(backend.state.txns).useCase);
	}

	@Test
	public void cashOutWithAWrongOtpMovesNoMoney() {
		SendMoney form = service(1);
		// Counting transactions before the attempt lets the end check that the wrong OTP records
		// none.
		int txns = backend.state.txns.size();
		fill(form, "09420000004", "4000");
		SendMoneyContinue review = next(form, SendMoneyContinue.class);
		click(review, R.id.send_money_con_bConfirm);
		answer("agent1234");
		// The "x" prefix makes the answer differ from the real OTP whatever its value.
		answer("x" + cashOutOtp());
		assertEquals("Customer's OTP(One Time Password) is wrong", lastDialogMessage());
		// Both balances stay at their seeded values, 1,500,000 and 10,000.
		assertEquals(1500000, account("09420000001").balance, 0);
		assertEquals(10000, account("09420000004").balance, 0);
		assertEquals(txns, backend.state.txns.size());
	}

	@Test
	public void agentPaysOutAHeldRemittanceOnce() {
		SendMoney form = service(2);
		// Phone 09420000008 with code 483920 names a held remittance. Its 20,000 shows as the
		// amount on review, and confirming credits the agent: 1,500,000 + 20,000 = 1,520,000.
		fill(form, "09420000008", "483920");
		SendMoneyContinue review = next(form, SendMoneyContinue.class);
		assertEquals("20,000.00 Ks", text(review, R.id.send_money_con_tvAmount2));
		SendMoneyFinish done = confirm(review);
		assertEquals("Pickup was successful", text(done, R.id.send_money_finish_tvReview));
		assertEquals(1520000, account("09420000001").balance, 0);

		// Sending the same form again is refused with the already-picked-up message and starts no
		// review screen, so a code pays out only once.
		click(form, R.id.send_money_bSend);
		assertEquals("Pickup code 483920 has already been picked up", lastDialogMessage());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void customerServicesAskForTheAmountAndThePickupCode() {
		// Each service checks its own missing field before the backend is called: cash in without
		// an amount, pickup without a code. The empty preauths map at the end shows that neither
		// request reached the backend.
		SendMoney cashIn = service(0);
		type(cashIn, R.id.send_money_etPh, "09420000004");
		click(cashIn, R.id.send_money_bSend);
		assertEquals("Please enter amount!", lastDialogMessage());

		// Back returns to the Customer Services list, so the pickup row can be opened without
		// logging in again.
		click(cashIn, R.id.send_money_bBack);
		SelfCareMenu services = next(cashIn, SelfCareMenu.class);
		row((ListView) services.findViewById(R.id.sc_menulist_lvMenu), 2).performClick();
		SendMoney pickup = next(services, SendMoney.class);
		type(pickup, R.id.send_money_etPh, "09420000008");
		click(pickup, R.id.send_money_bSend);
		assertEquals("Please enter pickup code!", lastDialogMessage());
		assertTrue(backend.state.preauths.isEmpty());
	}

	@Test
	public void agentUpgradesAKycRecordInAnotherCountry() {
		// KYC upgrade asks for the agent's password after send, then opens the prefilled KYC form
		// for 09420000004.
		SendMoney form = service(4);
		type(form, R.id.send_money_etPh, "09420000004");
		click(form, R.id.send_money_bSend);
		answer("agent1234");
		Change_Pass_Address kyc = next(form, Change_Pass_Address.class);
		// The form fills its fields and spinners from posted work. Without settling, the prefilled
		// "Mya" and the Yangon state would not be there yet.
		settle();
		assertEquals("Mya", text(kyc, R.id.pass_add_et2));
		Spinner country = (Spinner) kyc.findViewById(R.id.pass_add_sp6Country);
		Spinner state = (Spinner) kyc.findViewById(R.id.pass_add_sp7KYC_State);
		assertEquals("Yangon", ((myKyatItem) state.getSelectedItem()).getStateName());

		// Choosing country position 1 reloads the state spinner with that country's two states,
		// Bangkok and Chiang Mai.
		country.setSelection(1);
		settle();
		assertEquals(2, state.getAdapter().getCount());
		assertEquals("Bangkok", ((myKyatItem) state.getAdapter().getItem(0)).getStateName());
		assertEquals("Chiang Mai", ((myKyatItem) state.getAdapter().getItem(1)).getStateName());
		// Selecting Chiang Mai and settling lets the form load townships for it. The test never
		// picks a township, so "Mueang" in the saved record comes from that load.
		state.setSelection(1);
		settle();
		type(kyc, R.id.pass_add_etKYC_Street, "12 Nimman Road");
		((Spinner) kyc.findViewById(R.id.pass_add_sp14KYC_Level)).setSelection(2);
		// Level spinner position 2 is saved as level "3", and country position 1 as "TH", so the
		// record holds codes rather than the spinner labels.
		click(kyc, R.id.pass_add_bSend);

		Change_Pass_AddressFinish done = next(kyc, Change_Pass_AddressFinish.class);
		assertEquals("KYC upgrade was successful.", text(done, R.id.pass_add_finish_tvReview));
		java.util.Map<String, String> record = account("09420000004").kyc;
		assertEquals("TH", record.get("country"));
		assertEquals("Chiang Mai", record.get("state"));
		assertEquals("Mueang", record.get("township"));
		assertEquals("12 Nimman Road", record.get("street1"));
		assertEquals("3", record.get("level"));
	}

	private UpgradeGuest_1 guestForm() {
		// Guest upgrade first shows the SendMoney form for the guest's name and phone, then, after
		// the agent's password, UpgradeGuest_1. This fills every field except pass_add_et7, which
		// each test types to match or not match the PIN "1234" in pass_add_et6.
		SendMoney form = service(5);
		type(form, R.id.send_money_etReciName, "Guest Person");
		type(form, R.id.send_money_etPh, "09420000006");
		click(form, R.id.send_money_bSend);
		answer("agent1234");
		UpgradeGuest_1 guest = next(form, UpgradeGuest_1.class);
		type(guest, R.id.pass_add_et1, "Thida");
		type(guest, R.id.pass_add_et2, "Win");
		type(guest, R.id.pass_add_et3, "thida@example.com");
		type(guest, R.id.pass_add_etKYC_Street2, "12/ABC(N)123456");
		type(guest, R.id.pass_add_et6, "1234");
		// The user name "thida" and the password "thida1234" (typed twice) are what the upgraded
		// customer logs in with later.
		type(guest, R.id.pass_add_et8, "thida");
		type(guest, R.id.pass_add_et9KYC_Zip, "thida1234");
		type(guest, R.id.pass_add_et10, "thida1234");
		return guest;
	}

	@Test
	public void agentUpgradesAGuestToACustomerWhoCanLogIn() {
		UpgradeGuest_1 guest = guestForm();
		type(guest, R.id.pass_add_et7, "1234");
		click(guest, R.id.pass_add_bSend);
		Change_Pass_AddressFinish done = next(guest, Change_Pass_AddressFinish.class);
		assertEquals("Upgrade Guest to Customer was successful.", text(done, R.id.pass_add_finish_tvReview));
		State.Account a = account("09420000006");
		// The guest account keeps its phone but becomes a CUSTOMER, and its name joins the two
		// name fields, "Thida" + " " + "Win".
		assertEquals(State.CUSTOMER, a.loginType);
		assertEquals("Thida Win", a.name);

		// Logging in with the new credentials opens Registration rather than the customer menu.
		// The session map then holds the upgraded account.
		login("thida", "thida1234", Registration.class);
		assertTrue(backend.state.sessions.containsValue(a));
	}

	@Test
	public void guestUpgradeRefusesDifferentPins() {
		UpgradeGuest_1 guest = guestForm();
		type(guest, R.id.pass_add_et7, "4321");
		click(guest, R.id.pass_add_bSend);
		assertEquals("PINs do not match", lastDialogMessage());
		// The mismatch is caught before the backend changes anything, so the account is still a
		// GUEST.
		assertEquals(State.GUEST, account("09420000006").loginType);
	}
}
