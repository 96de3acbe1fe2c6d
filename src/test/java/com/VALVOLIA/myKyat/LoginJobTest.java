/*
 * Checks the agent's path from Home into the customer menu. The tests cover the menu rows and
 * where each one leads, the header's name and balance, login errors, the local menu database kept
 * across starts, the layout on a phone-sized screen and signing out. Every test logs in through
 * the base class's Home helpers and takes each started screen from the shadow of the screen that
 * started it.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An agent logs in, sees the menus with the balance and signs out. */
public class LoginJobTest extends JobTestBase {

	@Test
	public void agentLogsInToTheAgentMenu() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// getIntExtra falls back to 0, so an intent without the id extra fails; 1 is the agent
		// menu's id.
		assertEquals(1, menu.getIntent().getIntExtra("id", 0));
		ListView list = (ListView) menu.findViewById(R.id.cus_menulist_lvMenu);
		String[] rows = { "Customer Services", "Remittance", "Bill Collection", "Today's Transactions", "Self Care" };
		// The count is checked first, so a missing or extra row fails before any texts are
		// compared.
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], rowText(list, i, R.id.cus_menulist_item_tv1));
	}

	/** Home copies the menu database once: a later start keeps what was saved, and no password in plain text. */
	@Test
	public void aSecondStartKeepsTheSavedDatabase() {
		Home home = start(Home.class, new Intent());
		// A registration row is written through DatabaseHelper and Home is started again. The row
		// must survive that start, and its Password column must not hold the typed text.
		new DatabaseHelper(home).AddRegistrationData("Hla", "Hla", 2, "09420000099", "hlahla123");
		start(Home.class, new Intent());
		Cursor c = new DatabaseHelper(home).getLogin("09420000099");
		assertTrue(c.moveToFirst());
		assertNotEquals("hlahla123", c.getString(c.getColumnIndex("Password")));
		c.close();
	}

	@Test
	public void loginErrorsAreShownAndClearTheFields() {
		Home home = start(Home.class, new Intent());
		// An empty form is rejected with a dialog that asks for the username.
		click(home, R.id.home_bLogin);
		assertEquals("Please enter username", lastDialogMessage());

		// A wrong password shows the error, empties the username field and starts no screen.
		tryLogin(home, "agent", "wrong");
		assertEquals("Invalid username or password", lastDialogMessage());
		assertEquals("", text(home, R.id.home_etUser));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void popupHomeShowsNameAndBalanceAndRowsOpenTheirScreens() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		popup(menu, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_Home);
		CusMenu main = next(menu, CusMenu.class);
		assertEquals("WELCOME,", text(main, R.id.cus_menulist_tvWelcome));
		assertEquals("Aung Agent", text(main, R.id.cus_menulist_tvWelName));
		// The agent's balance of 1500000 is printed with grouped thousands and two decimals.
		assertEquals("1,500,000.00 Ks", text(main, R.id.cus_menulist_tvSVABalance));

		ListView list = (ListView) main.findViewById(R.id.cus_menulist_lvMenu);
		// Rows 0 and 4 both open SelfCareMenu, and every row passes id 1 on.
		Class<?>[] screens = { SelfCareMenu.class, AgentSendMoney.class, Bill_Collect.class, ViewTrans.class,
				SelfCareMenu.class };
		for (int i = 0; i < screens.length; i++) {
			row(list, i).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own row started. The row's title serves as the failure message.
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(rowText(list, i, R.id.cus_menulist_item_tv1), screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(1, opened.getIntExtra("id", 0));
		}
	}

	/** On a phone's screen, the bell's badge leaves the header's texts and the rows their width. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void popupHomeLaysTheMenuOutOnAPhoneBesideTheBadge() {
		// The phone-sized qualifier and native graphics make the views really measure and lay out,
		// so the line counts and visible rectangles below are real.
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		popup(menu, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_Home);
		CusMenu main = next(menu, CusMenu.class);
		ViewGroup bell = (ViewGroup) main.findViewById(R.id.cus_menulist_relativeNoti);
		// The badge is the bell's second child and must be shown.
		assertTrue(bell.getChildAt(1) instanceof BadgeView && bell.getChildAt(1).isShown());
		// Each header text must fit on one line next to the badge.
		for (int id : new int[] { R.id.cus_menulist_tvWelcome, R.id.cus_menulist_tvWelName,
				R.id.cus_menulist_tvSVA, R.id.cus_menulist_tvSVABalance })
			assertEquals(1, ((TextView) main.findViewById(id)).getLineCount());
		ListView list = (ListView) main.findViewById(R.id.cus_menulist_lvMenu);
		assertEquals(5, list.getChildCount());
		Rect shown = new Rect();
		// A row counts as fully visible when its visible rectangle is as large as the row itself,
		// so no row is clipped by the screen edge or the badge.
		for (int i = 0; i < 5; i++) {
			View row = list.getChildAt(i);
			assertTrue(row.getGlobalVisibleRect(shown));
			assertEquals(row.getWidth() + "x" + row.getHeight(), shown.width() + "x" + shown.height());
		}
	}

	@Test
	public void signOutEndsTheSessionAndReturnsHome() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		// Logging in opens exactly one session in the backend, and signing out through the popup
		// removes it.
		assertEquals(1, backend.state.sessions.size());
		popup(menu, R.id.cus_menulist_imgbMenuPopUp, R.id.popup_SignOut);
		next(menu, Home.class);
		assertTrue(backend.state.sessions.isEmpty());
	}
}
