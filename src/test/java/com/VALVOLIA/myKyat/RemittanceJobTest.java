/*
 * Walks an agent's remittance through its screens. AgentSendMoney takes the sender and
 * AgentSendMoney_2 takes the receiver's phone, the amount and a message. AgentSendMoney_3 asks for
 * the details of a receiver the backend doesn't know. AgentSendMoney_Con shows the receiver and
 * the fee and asks for the password, and SendMoneyFinish reports the result. The helpers fill each
 * page in that order and return the next screen; the tests then check balances and transactions in
 * the backend's state.
 */
package com.VALVOLIA.myKyat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import backend.State;

import org.junit.Test;

/** An agent's remittance to a registered and to an unknown receiver. */
public class RemittanceJobTest extends JobTestBase {

	/** Opens the agent menu row "Remittance". */
	private static AgentSendMoney remittance(CusMenu menu) {
		// Row 1 of the agent menu is Remittance.
		row((ListView) menu.findViewById(R.id.cus_menulist_lvMenu), 1).performClick();
		return next(menu, AgentSendMoney.class);
	}

	private static AgentSendMoney_2 sender(AgentSendMoney a) {
		// Fills the sender's name, phone, NRC and address, then presses Send and opens the
		// receiver page.
		type(a, R.id.agent_s_m_etSenderName, "Tin Sender");
		type(a, R.id.agent_s_m_etPh, "09450000010");
		type(a, R.id.agent_s_m_etNRC, "12/ABC(N)123456");
		type(a, R.id.agent_s_m_etAddress, "No. 5, Bo Aung Kyaw St");
		click(a, R.id.agent_s_m_bSend);
		return next(a, AgentSendMoney_2.class);
	}

	private static void receiver(AgentSendMoney_2 a, String phone) {
		type(a, R.id.agent_s_m_etPh, phone);
		// Always sends 2000 with a message; the phone decides whether the next screen is the
		// confirmation or AgentSendMoney_3.
		type(a, R.id.agent_s_m_etAmount, "2000");
		type(a, R.id.agent_s_m_etMsg, "for school");
		click(a, R.id.agent_s_m_bSend);
	}

	/** Confirm, then the password dialog's OK with password typed. */
	private static void confirm(AgentSendMoney_Con con, String password) {
		// Confirm raises the password dialog, which answer() fills and accepts.
		click(con, R.id.agent_s_m_con_bConfirm);
		answer(password);
	}

	/**
	 * Reads the account balance straight from the backend's state by phone number.
	 */
	private double balance(String phone) {
		return backend.state.byPhone(phone).balance;
	}

	@Test
	public void remittanceToARegisteredReceiver() {
		AgentSendMoney_2 second = sender(remittance(login("agent", "agent1234", CusMenu.class)));
		// the decimal separator and a trailing zero stay while an amount is typed
		type(second, R.id.agent_s_m_etAmount, "2000.");
		// Grouping is added while the amount is typed, so "2000." becomes "2,000.".
		assertEquals("2,000.", text(second, R.id.agent_s_m_etAmount));
		type(second, R.id.agent_s_m_etAmount, "2000.50");
		assertEquals("2,000.50", text(second, R.id.agent_s_m_etAmount));
		// receiver() then overwrites the amount with 2000.
		receiver(second, "09420000004");
		AgentSendMoney_Con con = next(second, AgentSendMoney_Con.class);
		assertEquals("Mya Receiver", text(con, R.id.agent_s_m_con_tvReceiverName));
		// A 2000 Ks remittance carries a 100 Ks fee.
		assertEquals("100.00 Ks", text(con, R.id.agent_s_m_con_tvFee2));
		confirm(con, "agent1234");

		SendMoneyFinish finish = next(con, SendMoneyFinish.class);
		State.Txn t = last(backend.state.txns);
		assertEquals("The amount 2,000.00 Ks successfully sent to Mya Receiver, 09420000004. The myKyat ID is "
				+ t.id + ".", text(finish, R.id.send_money_finish_tvDes));
		assertEquals("1,497,900.00 Ks", text(finish, R.id.send_money_finish_tvSVABalance));
		// The agent pays the amount plus the fee: 1500000 - 2000 - 100 = 1497900, which matches
		// the finish text. The receiver gains only the 2000.
		assertEquals(1500000 - 2000 - 100, balance("09420000001"), 0);
		assertEquals(10000 + 2000, balance("09420000004"), 0);
		// The sender name typed on the first page is kept on the transaction.
		assertEquals("Tin Sender", t.senderName);
	}

	@Test
	public void remittanceToAnUnknownReceiverAsksForTheReceiver() {
		CusMenu menu = login("agent", "agent1234", CusMenu.class);
		AgentSendMoney_2 second = sender(remittance(menu));
		receiver(second, "09420000099");
		// An unknown phone leads to AgentSendMoney_3 for the receiver's details.
		AgentSendMoney_3 third = next(second, AgentSendMoney_3.class);
		click(third, R.id.agent_s_m_bSend);
		assertEquals("Enter Receiver Name", lastDialogMessage());
		// On this page the sender name field's id holds the receiver's name.
		type(third, R.id.agent_s_m_etSenderName, "Hla New");
		type(third, R.id.agent_s_m_etNRC, "9/MKN(N)654321");
		type(third, R.id.agent_s_m_etAddress, "Mandalay");
		click(third, R.id.agent_s_m_bSend);
		AgentSendMoney_Con con = next(third, AgentSendMoney_Con.class);
		assertEquals("Hla New", text(con, R.id.agent_s_m_con_tvReceiverName));
		confirm(con, "agent1234");

		SendMoneyFinish finish = next(con, SendMoneyFinish.class);
		assertEquals("The amount 2,000.00 Ks successfully sent to Hla New, 09420000099. The myKyat ID is "
				+ last(backend.state.txns).id + ".", text(finish, R.id.send_money_finish_tvDes));
		// The new receiver's account holds only the 2000 sent.
		assertEquals(2000, balance("09420000099"), 0);

		// The next remittance, to a registered receiver, shows that receiver's name, not the last one.
		click(finish, R.id.send_money_finish_bHome);
		second = sender(remittance(next(finish, CusMenu.class)));
		receiver(second, "09420000004");
		assertEquals("Mya Receiver", text(next(second, AgentSendMoney_Con.class), R.id.agent_s_m_con_tvReceiverName));
	}

	@Test
	public void emptySenderNameAndWrongPasswordStopTheRemittance() {
		AgentSendMoney first = remittance(login("agent", "agent1234", CusMenu.class));
		// Transactions are counted first, so the test can show that a rejected remittance adds
		// none.
		int txns = backend.state.txns.size();
		click(first, R.id.agent_s_m_bSend);
		assertEquals("Enter Sender Name", lastDialogMessage());
		assertNull(shadowOf(first).getNextStartedActivity());

		AgentSendMoney_2 second = sender(first);
		receiver(second, "09420000004");
		AgentSendMoney_Con con = next(second, AgentSendMoney_Con.class);
		confirm(con, "wrong");
		// A wrong password leaves the transaction count and both balances as they were.
		assertEquals("Your password and login password aren't match", lastDialogMessage());
		assertEquals(txns, backend.state.txns.size());
		assertEquals(1500000, balance("09420000001"), 0);
		assertEquals(10000, balance("09420000004"), 0);
	}
}
