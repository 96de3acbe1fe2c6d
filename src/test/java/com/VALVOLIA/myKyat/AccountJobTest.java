/*
 * Drives the account screens end to end against the backend state. Each test logs in or starts an
 * activity, types into fields, clicks, and follows each started activity in turn. It checks both
 * the visible texts and dialog messages and the accounts stored in backend.state afterwards.
 * Refused input is checked in two ways: the dialog message it raises, and the fact that no
 * activity was started and no stored value changed.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.State;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.InputStream;
import java.util.Scanner;

/**
 * First login and expired password, customer registration, forgotten
 * password, About / Terms of Use and the language setting.
 */
public class AccountJobTest extends JobTestBase {

	/** Types a new password twice on Registration's OTP or Expire page and sends it. */
	private static void newPassword(Registration page, String password, String again) {
		// Both Registration pages use the same field and button ids, so this helper works on
		// either the OTP page or the Expire page.
		type(page, R.id.pass_add_et1, password);
		type(page, R.id.pass_add_et2, again);
		click(page, R.id.pass_add_bSend);
	}

	/** The text of an asset the app shows. */
	private static String asset(Activity a, String name) throws Exception {
		InputStream in = a.getAssets().open(name);
		// The "\A" delimiter makes the whole stream a single token. An empty asset has no token,
		// so next() would throw.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void firstLoginAndExpiredPasswordSetANewPasswordAndOpenTheMenu() {
		// An account that must change its password on first login lands on Registration rather
		// than the menu.
		Registration otp = login("customer", "first1234", Registration.class);
		assertEquals("Please change your password to continue", text(otp, R.id.pass_add_tvName));
		newPassword(otp, "second123", "second123");
		CusMenu menu = next(otp, CusMenu.class);
		// The first-login customer is id 2, while the expired account checked further down is id
		// 1.
		assertEquals(2, menu.getIntent().getIntExtra("id", 0));
		assertEquals("WELCOME,", text(menu, R.id.cus_menulist_tvWelcome));
		assertEquals("Su Customer", text(menu, R.id.cus_menulist_tvWelName));
		assertEquals("50,000.00 Ks", text(menu, R.id.cus_menulist_tvSVABalance));
		ListView list = (ListView) menu.findViewById(R.id.cus_menulist_lvMenu);
		// The customer menu has four rows, with Send Money first.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Send Money", rowText(list, 0, R.id.cus_menulist_item_tv1));
		State.Account customer = backend.state.byUsername("customer");
		assertEquals("second123", customer.password);
		assertEquals(State.NORMAL, customer.status);

		// An expired password also leads to Registration, only with a different prompt.
		Registration expire = login("expired", "old12345", Registration.class);
		assertEquals("Your password has expired. Please enter a new password to continue",
				text(expire, R.id.pass_add_tvName));
		newPassword(expire, "newpass99", "newpass99");
		assertEquals(1, next(expire, CusMenu.class).getIntent().getIntExtra("id", 0));
		assertEquals("newpass99", backend.state.byUsername("expired").password);
		// Once the new password is stored, logging in again goes straight to CusMenu, with "Login"
		// as its page extra.
		assertEquals("Login", login("expired", "newpass99", CusMenu.class).getIntent().getStringExtra("page"));
	}

	@Test
	public void otpPageChecksTheNewPassword() {
		Registration otp = login("customer", "first1234", Registration.class);
		// "short" has only 5 characters, below the minimum of 8, so it is refused.
		newPassword(otp, "short", "short");
		assertEquals("Enter Password at least 8 numbers", lastDialogMessage());
		newPassword(otp, "second123", "second124");
		assertEquals("Passwords do not Match", lastDialogMessage());
		assertNull(shadowOf(otp).getNextStartedActivity());
		// Neither refused attempt changed the stored password or started an activity.
		assertEquals("first1234", backend.state.byUsername("customer").password);
	}

	/** Home "Register", Registration's first page filled and "Next" pressed; returns that page. */
	private static Registration personalData(String phone, String email) {
		Home home = start(Home.class, new Intent());
		click(home, R.id.home_tvRegister);
		Registration first = next(home, Registration.class);
		type(first, R.id.pass_add_et1, "Hla Hla");
		type(first, R.id.pass_add_et2, phone);
		type(first, R.id.pass_add_et3, email);
		((Spinner) first.findViewById(R.id.pass_add_sp4Country)).setSelection(1);
		type(first, R.id.pass_add_etKYC_Street2, "12/ABC(N)123456");
		click(first, R.id.pass_add_bSend);
		return first;
	}

	/** Fills Registration's second page and registers. */
	private static void loginData(Registration second, String username, String pin, String pinAgain) {
		type(second, R.id.pass_add_et1, username);
		type(second, R.id.pass_add_et2, "hlahla123");
		type(second, R.id.pass_add_et3, "hlahla123");
		type(second, R.id.pass_add_etKYC_Street, pin);
		type(second, R.id.pass_add_etKYC_Street2, pinAgain);
		click(second, R.id.pass_add_bSend);
	}

	@Test
	public void aNewCustomerRegisters() {
		Registration second = next(personalData("09420000099", "hla@mail.example"), Registration.class);
		assertEquals("Please supply your login data", text(second, R.id.pass_add_tvName));
		loginData(second, "hlahla", "1234", "1234");
		RegistrationFinish finish = next(second, RegistrationFinish.class);
		assertEquals("myKyat Customer Signup Successful!", text(finish, R.id.pass_add_finish_tvReview));
		// Back closes the registration screens down to the Home it started from
		finish.onBackPressed();
		Intent home = shadowOf(finish).getNextStartedActivity();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		State.Account a = backend.state.byUsername("hlahla");
		assertEquals("09420000099", a.phone);
		assertEquals("hlahla123", a.password);
		assertEquals("Hla Hla", a.name);
		assertEquals("hla@mail.example", a.email);
		assertEquals("0", a.idType);
		assertEquals("12/ABC(N)123456", a.idValue);
		assertEquals("1234", a.pin);
		assertEquals(State.CUSTOMER, a.loginType);
		// A newly registered customer starts with a zero balance.
		assertEquals(0, a.balance, 0);
	}

	@Test
	public void registrationErrorsAreShown() {
		// An email address with no dot in its domain is refused.
		personalData("09420000099", "hla@mail");
		assertEquals("Invalid Email Address", lastDialogMessage());
		Registration first = personalData("09420000099", "hla@mail.example");
		((Spinner) first.findViewById(R.id.pass_add_sp4Country)).setSelection(0);
		// personalData already started the second page with valid data. Clearing the started
		// activities here means the null check below sees only the retry made with position 0.
		shadowOf(first).clearNextStartedActivities();
		click(first, R.id.pass_add_bSend);
		assertEquals("Choose identity type", lastDialogMessage());
		assertNull(shadowOf(first).getNextStartedActivity());

		Registration second = next(personalData("09420000099", "hla@mail.example"), Registration.class);
		loginData(second, "hlahla", "1234", "1235");
		assertEquals("PINs do not Match", lastDialogMessage());

		// "receiver" is an existing user name, and 09420000004 is a mobile number that is already
		// registered. The same number passes the forgotten-password check further down.
		loginData(second, "receiver", "1234", "1234");
		assertEquals("The user name receiver is already taken", lastDialogMessage());
		Registration again = next(personalData("09420000004", "hla@mail.example"), Registration.class);
		loginData(again, "hlahla", "1234", "1234");
		assertEquals("The mobile number 09420000004 is already registered", lastDialogMessage());
		// None of the refused attempts created the account.
		assertNull(backend.state.byUsername("hlahla"));
	}

	@Test
	public void aForgottenPasswordIsRequested() throws Exception {
		Home home = start(Home.class, new Intent());
		click(home, R.id.home_tvForgetPass);
		ForgetPassword forget = next(home, ForgetPassword.class);
		type(forget, R.id.fp_etMobile, "09420000004");
		// The mobile number and email given here belong to one account, so the request is
		// accepted.
		type(forget, R.id.fp_etEmail, "mya@wallet.example");
		click(forget, R.id.fp_bSend);
		ForgetPasswordFinish finish = next(forget, ForgetPasswordFinish.class);
		WebView page = (WebView) finish.findViewById(R.id.fp_com_wvText);
		assertEquals("file:///android_asset/forgetPassword.html", shadowOf(page).getLastLoadedUrl());
		// The finish page loads its text from a local asset, and that text must contain the
		// contact email.
		assertTrue(asset(finish, "forgetPassword.html").contains(myConstants.myKyat_email));
	}

	@Test
	public void forgottenPasswordErrorsAreShown() {
		Home home = start(Home.class, new Intent());
		click(home, R.id.home_tvForgetPass);
		ForgetPassword forget = next(home, ForgetPassword.class);
		// Sending with every field empty gets the mobile number prompt first.
		click(forget, R.id.fp_bSend);
		assertEquals("Please enter mobile number!", lastDialogMessage());
		type(forget, R.id.fp_etMobile, "09420000004");
		// A real number paired with another account's email is refused, and no activity is
		// started.
		type(forget, R.id.fp_etEmail, "other@wallet.example");
		click(forget, R.id.fp_bSend);
		assertEquals("The mobile number and email address do not belong to one account", lastDialogMessage());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void aboutUsAndTermsOfUseShowTheirPages() throws Exception {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// About Us is reached from the menu's popup, not from a menu row.
		popup(menu, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_About);
		AboutUs about = next(menu, AboutUs.class);
		WebView page = (WebView) about.findViewById(R.id.about_wvText);
		assertEquals("file:///android_asset/AboutUs.html", shadowOf(page).getLastLoadedUrl());
		String html = asset(about, "AboutUs.html");
		assertTrue(html.contains(myConstants.myKyat_address) && html.contains(myConstants.myKyat_email));

		popup(about, R.id.about_imgbMenuPopUp, R.id.popup_TermsOf);
		// Terms of Use opens another AboutUs activity, which loads a different asset.
		AboutUs terms = next(about, AboutUs.class);
		page = (WebView) terms.findViewById(R.id.about_wvText);
		assertEquals("file:///android_asset/TermsOfUse.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(asset(terms, "TermsOfUse.html").contains(myConstants.myKyat_email));
	}

	@Test
	public void choosingMyanmarShowsTheMenuInMyanmar() {
		Registration otp = login("customer", "first1234", Registration.class);
		newPassword(otp, "second123", "second123");
		next(otp, CusMenu.class);
		myKyat_LanguageSetting setting = start(myKyat_LanguageSetting.class,
				new Intent().putExtra("id", 2).putExtra("name", "Language"));
		setting.findViewById(R.id.lang_set_radMyan).performClick();
		click(setting, R.id.lang_set_bSend);
		// MyLanguage is static, so the choice holds for every screen opened later.
		assertEquals(myConstants.MYANMAR, myKyat_LanguageSetting.MyLanguage);
		CusMenu menu = next(setting, CusMenu.class);
		ListView list = (ListView) menu.findViewById(R.id.cus_menulist_lvMenu);
		TextView first = (TextView) row(list, 0).findViewById(R.id.cus_menulist_item_tv1);
		assertEquals(CusMenu.SendMoney_mm, first.getText().toString());
		// Robolectric's legacy typeface shadow gives the family name, which is how the test checks
		// the Myanmar font on the first row.
		ShadowLegacyTypeface font = Shadow.extract(first.getTypeface());
		assertEquals(myKyat_LanguageSetting.mmFont, font.getFontDescription().getFamilyName());
	}
}
