/*
 * Part of the backend stand-in (see Backend): send money and agent remittance:
 * an unknown receiver created as an account without login, the pre-authorisation with its fee,
 * the transfer itself and the walk-in sender's details attached to it.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import com.VALVOLIA.WebService.AutoFormat;

final class RemittanceCalls {

	static final String SEND = "sendMoney";

	static void register(final Backend b) {
		final State s = b.state;

		// ph~displayname~identityvalue~address: the receiver /getCustomerDataByMobileNumber did not know
		b.on("/updateUnknownReceiver", Backend.Kind.TILDE, req -> {
			req.user();
			if (State.phoneKey(req.f(0)).isEmpty())
				throw new Backend.Refusal("Enter Receiver Mobile");
			if (s.byPhone(req.f(0)) != null)
				throw new Backend.Refusal("This mobile number already has a myKyat account");
			State.Account a = s.account(s.nextId(), State.GUEST, null, null, req.f(1), req.f(0), 0);
			a.idValue = req.f(2);
			a.guestAddress = req.f(3);
			return ok();
		});
		// ph~cur~amt~msg -> 0~preId~payeePhone~payeeName~fee
		b.on("/sendMoneyPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account payer = req.user();
			State.Account payee = s.byPhone(req.f(0));
			if (payee == null)
				throw new Backend.Refusal("The receiver has no myKyat account");
			if (payee == payer)
				throw new Backend.Refusal("You cannot send money to yourself");
			double amt = State.amountOf(req.f(2));
			State.mustAfford(payer, amt + State.fee(amt));
			State.Preauth p = s.preauth(SEND, payer, payee.phone, req.f(1), amt, State.fee(amt), req.f(3));
			return ok(p.id, payee.phone, payee.name, amount(p.fee));
		});
		// preId~ph~cur~amt~msg -> 0~txnId
		b.on("/sendMoneyContinue", Backend.Kind.TILDE, req -> {
			State.Account payer = req.user();
			State.Preauth p = s.preauths.get(req.f(0));
			if (p == null || !SEND.equals(p.kind) || !p.accountId.equals(payer.id)
					|| !State.phoneKey(p.otherPhone).equals(State.phoneKey(req.f(1)))
					|| !p.currency.equals(req.f(2)) || p.amount != State.amountOf(req.f(3)))
				throw new Backend.Refusal("The transaction does not match its pre-authorisation");
			State.Account payee = s.byPhone(p.otherPhone);
			State.mustAfford(payer, p.amount + p.fee);
			s.preauths.remove(p.id);
			payer.balance -= p.amount + p.fee;
			payee.balance += p.amount;
			State.Txn t = s.record(State.AGENT.equals(payer.loginType) ? "Remittance" : "Send Money", payer,
					payee, p.amount, p.currency, p.fee, p.message);
			s.notify(payee, "You received " + AutoFormat.convertAmountWithFormat(p.amount) + " "
					+ ("MMK".equals(p.currency) ? "Ks" : p.currency) + " from " + payer.name
					+ ". The myKyat ID is " + t.id + ".");
			return ok(t.id);
		});
		// TransID~ph~displayname~identityvalue~address; the customer's path sends "null" for each
		b.on("/updateUnknownSender", Backend.Kind.TILDE, req -> {
			State.Account payer = req.user();
			State.Txn t = null;
			for (State.Txn x : s.txns)
				if (x.id.equals(req.f(0)) && payer.id.equals(x.payerId))
					t = x;
			if (t == null)
				throw new Backend.Refusal("No such transaction");
			t.senderPhone = given(req.f(1));
			t.senderName = given(req.f(2));
			t.senderNrc = given(req.f(3));
			t.senderAddress = given(req.f(4));
			return ok();
		});
	}

	/** A field the client sent, or null for "null" or nothing. */
	private static String given(String field) {
		return field.isEmpty() || field.equals("null") ? null : field;
	}
}
