/*
 * Part of the backend stand-in (see Backend): transaction history (/getTransactionList,
 * /getMobileNumberByCustomerId) and notifications (/getAllNotificationList, /updateNotification),
 * with a seed of the agent's own so the history tests run alone. The money calls add to both
 * through State.record and State.notify.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import org.json.JSONArray;
import org.json.JSONObject;

final class HistoryCalls {

	static void register(final Backend b) {
		final State s = b.state;
		seed(s);

		// "maxRecord" or "maxRecord~phone": the newest transactions of the session account, or
		// only those between it and the customer with that phone (an agent looking at a customer).
		b.onList("/getTransactionList", "transactionList", req -> {
			State.Account a = req.user();
			State.Account other = null;
			if (!req.f(1).isEmpty()) {
				other = s.byPhone(req.f(1));
				if (other == null)
					throw new Backend.Refusal("No customer has the mobile number " + req.f(1));
			}
			int max = req.f(0).matches("[0-9]+") ? Integer.parseInt(req.f(0)) : 20;
			JSONArray list = new JSONArray();
			for (int i = s.txns.size() - 1; i >= 0 && list.length() < max; i--) {
				State.Txn t = s.txns.get(i);
				if (party(t, a) && (other == null || party(t, other)))
					list.put(new JSONObject().put("txnId", t.id).put("creationDate", t.date)
							.put("useCaseId", t.useCase).put("payerId", text(t.payerId))
							.put("payerDisplayName", text(t.payerName)).put("payeeId", text(t.payeeId))
							.put("payeeDisplayName", text(t.payeeName)).put("amount", amount(t.amount))
							.put("currency", t.currency).put("fee", amount(t.fee))
							.put("message", text(t.message)));
			}
			return list;
		});
		b.on("/getMobileNumberByCustomerId", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account a = s.byId(req.f(0));
			if (a == null)
				throw new Backend.Refusal("Unknown customer");
			return ok(a.phone);
		});
		b.onList("/getAllNotificationList", "notificationList", req -> {
			State.Account a = req.user();
			JSONArray list = new JSONArray();
			for (int i = s.notifications.size() - 1; i >= 0; i--) {
				State.Notification n = s.notifications.get(i);
				if (n.accountId.equals(a.id) && !n.status.equals("3"))
					list.put(new JSONObject().put("id", n.id).put("message", text(n.message))
							.put("status", n.status));
			}
			return list;
		});
		// "status~id" or "3~id1~id2~...": "2" marks read, "3" deletes. The client sends this data
		// unencrypted.
		b.plainRequest("/updateNotification");
		b.on("/updateNotification", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			String status = req.f(0);
			if (!status.equals("2") && !status.equals("3"))
				throw new Backend.Refusal("Unknown notification status " + status);
			for (int i = 1; i < req.fieldCount(); i++) {
				if (req.f(i).isEmpty())
					continue;
				State.Notification n = notification(s, a, req.f(i));
				if (n == null)
					throw new Backend.Refusal("Unknown notification " + req.f(i));
			}
			for (int i = 1; i < req.fieldCount(); i++)
				if (!req.f(i).isEmpty())
					notification(s, a, req.f(i)).status = status;
			return ok();
		});
	}

	/** The agent's history: a cash in, a remittance and a cash out, and three unread notifications. */
	private static void seed(State s) {
		State.Account agent = s.byUsername("agent"), receiver = s.byUsername("receiver"),
				guest = s.byPhone("09420000006");
		s.record("Cash In", agent, receiver, 20000, "MMK", 200, "Cash in at the counter");
		s.record("Remittance", agent, guest, 5000, "MMK", 100, "For the family");
		s.record("Cash Out", receiver, agent, 3000, "MMK", 100, "Cash out at the counter");
		s.notify(agent, "Cash In of 20,000.00 Ks to Mya Receiver was successful.");
		s.notify(agent, "Guest Person received your remittance of 5,000.00 Ks.");
		s.notify(agent, "Cash Out of 3,000.00 Ks for Mya Receiver was successful.");
	}

	private static boolean party(State.Txn t, State.Account a) {
		return a.id.equals(t.payerId) || a.id.equals(t.payeeId);
	}

	private static State.Notification notification(State s, State.Account a, String id) {
		for (State.Notification n : s.notifications)
			if (n.id.equals(id) && n.accountId.equals(a.id) && !n.status.equals("3"))
				return n;
		return null;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
