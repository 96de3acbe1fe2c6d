/*
 * Fills each Self Care form as a user would, then checks what the backend's state holds. A
 * customer reaches Self Care through customerMenu and the popup, and an agent through login and
 * the popup. open() taps the row with a given title, and the form is filled with type, click and
 * select. confirm() presses the button and returns the finish screen's text. select idles after
 * each spinner change so dependent spinners refill before the next step, and reopening a form
 * checks that it loads what was saved.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import backend.State;

import org.junit.Test;

/**
 * From the popup's Self Care, change the password, the security question and
 * answer, the address and the marketing preference (customer menu) and set a balance alert
 * (agent menu), each ending on Change_Pass_AddressFinish.
 */
public class SelfCareJobTest extends JobTestBase {

	/** The customer menu's Self Care. */
	private static SelfCareMenu customerSelfCare() {
		// customerMenu leaves the customer's password as "first1234", which later tests use as the
		// old password.
		CusMenu menu = customerMenu();
		popup(menu, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_selfcare);
		return next(menu, SelfCareMenu.class);
	}

	/** Taps the Self Care row named `name` and opens the screen it starts. */
	private static <T extends Activity> T open(SelfCareMenu menu, String name, Class<T> screen) {
		// Adapter items are compared with the title by equals. When no item matches, nothing is
		// started and next() fails.
		ListView list = (ListView) menu.findViewById(R.id.sc_menulist_lvMenu);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).equals(name))
				row(list, i).performClick();
		return next(menu, screen);
	}

	/** Confirms the form and returns the success text of the finish screen it opens. */
	private static String confirm(Activity page, int button) {
		// The finish screen's review text is the only success signal returned.
		click(page, button);
		return text(next(page, Change_Pass_AddressFinish.class), R.id.pass_add_finish_tvReview);
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Idling lets the selection's listener run, for example the country spinner reloading the
		// state spinner.
		idle();
	}

	private static String selected(Activity a, int spinner) {
		// Reads the shown selection from the selected row's view, in its sp_coun_tvCountry text.
		return ((TextView) ((Spinner) a.findViewById(spinner)).getSelectedView()
				.findViewById(R.id.sp_coun_tvCountry)).getText().toString();
	}

	@Test
	public void customerChangesPasswordAndOnlyTheNewOneLogsIn() {
		SelfCareMenu menu = customerSelfCare();
		assertEquals(5, ((ListView) menu.findViewById(R.id.sc_menulist_lvMenu)).getAdapter().getCount());
		Change_Pass_Address page = open(menu, "Change Password", Change_Pass_Address.class);
		type(page, R.id.pass_add_et1, "first1234");
		type(page, R.id.pass_add_et2, "newpass99");
		type(page, R.id.pass_add_et3, "newpass99");
		assertEquals("Change password was successful.", confirm(page, R.id.pass_add_bSend));
		// The backend stores the new password as typed.
		assertEquals("newpass99", backend.state.byUsername("customer").password);

		// the new password is accepted (and a customer is then told it can't log in on Home)
		Home home = start(Home.class, new Intent());
		tryLogin(home, "customer", "newpass99");
		// This message appears only after the password is accepted, so it proves the new password
		// works; the old one is then rejected.
		assertEquals("Customer type cannot login", lastDialogMessage());
		tryLogin(home, "customer", "first1234");
		assertEquals("Invalid username or password", lastDialogMessage());
	}

	@Test
	public void customerChangesSecurityQuestionAndAnswer() {
		Change_Pass_Address page = open(customerSelfCare(), "Change Security Question & Answer",
				Change_Pass_Address.class);
		Spinner questions = (Spinner) page.findViewById(R.id.pass_add_spSecurity);
		// There are three questions; position 1 is stored as question "2".
		assertEquals(3, questions.getCount());
		select(page, R.id.pass_add_spSecurity, 1);
		type(page, R.id.pass_add_et2Security, "Kyauktada");
		assertEquals("Change security question & answer was successful.", confirm(page, R.id.pass_add_bSend));
		State.Account a = backend.state.byUsername("customer");
		assertEquals("2", a.securityQuestion);
		assertEquals("Kyauktada", a.securityAnswer);
	}

	@Test
	public void customerChangesAddressThroughCountryStateAndTownship() {
		SelfCareMenu menu = customerSelfCare();
		Change_Pass_Address page = open(menu, "Change Address", Change_Pass_Address.class);
		// The form opens on Myanmar and Yangon.
		assertEquals("Myanmar", selected(page, R.id.pass_add_sp4Country));
		assertEquals("Yangon", selected(page, R.id.pass_add_sp5Lang));
		select(page, R.id.pass_add_sp4Country, 1);
		// Choosing country position 1 refills the state spinner, whose first entry is then
		// Bangkok.
		assertEquals("Bangkok", selected(page, R.id.pass_add_sp5Lang));
		select(page, R.id.pass_add_sp5Lang, 1);
		select(page, R.id.pass_add_sp6Country, 1);
		type(page, R.id.pass_add_et1, "12B");
		type(page, R.id.pass_add_et2, "Nimmanhaemin Road");
		type(page, R.id.pass_add_et3, "Soi 7");
		type(page, R.id.pass_add_et7, "50210");
		type(page, R.id.pass_add_et8, "su@example.com");
		assertEquals("Change address was successful.", confirm(page, R.id.pass_add_bSend));
		State.Address d = backend.state.byUsername("customer").address;
		// The spinner choices are saved as the names San Sai and Chiang Mai and the country as the
		// code "TH", alongside the typed fields.
		assertEquals("12B|Nimmanhaemin Road|Soi 7|San Sai|Chiang Mai|50210|TH", String.join("|", d.houseNo,
				d.street1, d.street2, d.township, d.state, d.zip, d.country));

		// Reopening the form from the same menu loads the saved address back into the fields and
		// spinners.
		Change_Pass_Address again = open(menu, "Change Address", Change_Pass_Address.class);
		assertEquals("12B", text(again, R.id.pass_add_et1));
		assertEquals("Soi 7", text(again, R.id.pass_add_et3));
		assertEquals("su@example.com", text(again, R.id.pass_add_et8));
		assertEquals("Thailand", selected(again, R.id.pass_add_sp4Country));
		assertEquals("Chiang Mai", selected(again, R.id.pass_add_sp5Lang));
		assertEquals("San Sai", selected(again, R.id.pass_add_sp6Country));
	}

	@Test
	public void customerChangesMarketingPreference() {
		SelfCareMenu menu = customerSelfCare();
		Change_Pref page = open(menu, "Change Preference", Change_Pref.class);
		// The preference is No before the customer changes anything.
		assertTrue(((RadioButton) page.findViewById(R.id.c_pref_radNo)).isChecked());
		click(page, R.id.c_pref_radYes);
		click(page, R.id.c_pref_chkSMS);
		click(page, R.id.c_pref_chkEmail);
		assertEquals("Change preference was successful.", confirm(page, R.id.c_pref_bCon));
		// Yes with both SMS and Email checked is stored as notiMode "3".
		assertEquals("3", backend.state.byUsername("customer").notiMode);

		Change_Pref again = open(menu, "Change Preference", Change_Pref.class);
		assertTrue(((RadioButton) again.findViewById(R.id.c_pref_radYes)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.c_pref_chkSMS)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.c_pref_chkEmail)).isChecked());
	}

	@Test
	public void agentSetsBalanceAlert() {
		CusMenu cus = login("agent", "agent1234", CusMenu.class);
		popup(cus, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_selfcare);
		SelfCareMenu menu = next(cus, SelfCareMenu.class);
		// The agent's Self Care holds only the Balance Alert row.
		assertEquals(1, ((ListView) menu.findViewById(R.id.sc_menulist_lvMenu)).getAdapter().getCount());
		Change_Pass_Address page = open(menu, "Balance Alert", Change_Pass_Address.class);
		type(page, R.id.pass_add_et1, "100000");
		type(page, R.id.pass_add_et2, "aung@example.com");
		type(page, R.id.pass_add_et3, "09420000001");
		((CheckBox) page.findViewById(R.id.pass_add_chkYes)).setChecked(false);
		select(page, R.id.pass_add_sp5Lang, 1);
		select(page, R.id.pass_add_sp6Country, 1);
		assertEquals("Change balance Alert was successful.", confirm(page, R.id.pass_add_bSend));
		State.BalanceAlert al = backend.state.balanceAlerts.get(0);
		// Language position 1 is saved as "my" and country position 1 as "TH"; 1001 is the account
		// id stored for the agent who set the alert.
		assertEquals("1001|100000|09420000001|aung@example.com|false|my|TH", String.join("|", al.accountId,
				al.threshold, al.mobile, al.email, al.transaction, al.lang, al.country));
	}

	@Test
	public void passwordErrorsShowTheirMessages() {
		Change_Pass_Address page = open(customerSelfCare(), "Change Password", Change_Pass_Address.class);
		type(page, R.id.pass_add_et1, "first1234");
		type(page, R.id.pass_add_et2, "newpass99");
		type(page, R.id.pass_add_et3, "newpass98");
		// The new and confirmed passwords differ, so the mismatch is reported even though the old
		// password is right.
		click(page, R.id.pass_add_bSend);
		assertEquals("Passwords do not Match", lastDialogMessage());

		// With the new passwords matching, a wrong old one is reported, no screen opens and the
		// stored password stays the same.
		type(page, R.id.pass_add_et1, "wrong1234");
		type(page, R.id.pass_add_et3, "newpass99");
		click(page, R.id.pass_add_bSend);
		assertEquals("Your old password is incorrect", lastDialogMessage());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("first1234", backend.state.byUsername("customer").password);
	}

	@Test
	public void formErrorsShowTheirMessages() {
		SelfCareMenu menu = customerSelfCare();
		Change_Pass_Address security = open(menu, "Change Security Question & Answer", Change_Pass_Address.class);
		// Each form rejects its own missing or bad field: an empty answer, a malformed email, an
		// empty threshold.
		click(security, R.id.pass_add_bSend);
		assertEquals("Enter security answer", lastDialogMessage());

		Change_Pass_Address address = open(menu, "Change Address", Change_Pass_Address.class);
		type(address, R.id.pass_add_et8, "su.example.com");
		click(address, R.id.pass_add_bSend);
		assertEquals("Invalid Email Address", lastDialogMessage());

		Change_Pass_Address alert = open(menu, "Balance Alert", Change_Pass_Address.class);
		click(alert, R.id.pass_add_bSend);
		assertEquals("Enter Threshold", lastDialogMessage());
		// The rejected balance alert form stores no alert.
		assertTrue(backend.state.balanceAlerts.isEmpty());
	}
}
