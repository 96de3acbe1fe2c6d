/*
 * Part of the backend stand-in (see Backend): self care of the session's account: password,
 * security question and answer, address, marketing preference and balance alerts.
 */
package backend;

import static backend.Backend.ok;

import org.json.JSONArray;
import org.json.JSONObject;

final class SelfCareCalls {

	static final String[][] SECURITY_QUESTIONS = { { "1", "What is your mother's maiden name?" },
			{ "2", "What was the name of your first school?" }, { "3", "In which town were you born?" } };
	static final String[][] LANGUAGES = { { "en", "English" }, { "my", "Myanmar" } };

	static void register(final Backend b) {
		final State s = b.state;

		b.on("/changePassword", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			if (!req.f(0).equals(a.password))
				throw new Backend.Refusal("Your old password is incorrect");
			a.password = req.f(1);
			return ok();
		});
		b.onList("/getAllSecurityQuestions", "securityList", req -> {
			req.user();
			return idNames(SECURITY_QUESTIONS);
		});
		b.on("/changeSecurity", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			if (name(SECURITY_QUESTIONS, req.f(0)) == null)
				throw new Backend.Refusal("Unknown security question");
			a.securityQuestion = req.f(0);
			a.securityAnswer = req.f(1);
			return ok();
		});
		// status~customerId~houseNo~street1~street2~township~state~zip~country~email
		b.on("/getAddressByCustomer", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Address d = a.address;
			return ok(a.id, d.houseNo, d.street1, d.street2, d.township, d.state, d.zip, d.country, a.email);
		});
		// houseNo~street1~street2~township~state~zip~country~email; no township or state comes as "null"
		b.on("/changeAddress", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Address d = a.address;
			d.houseNo = req.f(0);
			d.street1 = req.f(1);
			d.street2 = req.f(2);
			d.township = orNull(req.f(3));
			d.state = orNull(req.f(4));
			d.zip = req.f(5);
			d.country = req.f(6);
			a.email = req.f(7);
			return ok();
		});
		b.on("/getPreference", Backend.Kind.TILDE, req -> ok(req.user().notiMode));
		b.on("/changePreference", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			if (!req.f(0).matches("[0-3]"))
				throw new Backend.Refusal("Unknown notification mode");
			a.notiMode = req.f(0);
			return ok();
		});
		b.onList("/getAllLanguages", "languageList", req -> {
			req.user();
			return idNames(LANGUAGES);
		});
		// threshold~mobile~email~transaction~lang~country
		b.on("/createBalanceAlert", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			try {
				Double.parseDouble(req.f(0));
			} catch (NumberFormatException e) {
				throw new Backend.Refusal("Invalid threshold");
			}
			State.BalanceAlert al = new State.BalanceAlert();
			al.id = s.nextId();
			al.accountId = a.id;
			al.threshold = req.f(0);
			al.mobile = req.f(1);
			al.email = req.f(2);
			al.transaction = req.f(3);
			al.lang = req.f(4);
			al.country = req.f(5);
			s.balanceAlerts.add(al);
			return ok(al.id);
		});
	}

	private static JSONArray idNames(String[][] table) throws Exception {
		JSONArray list = new JSONArray();
		for (String[] row : table)
			list.put(new JSONObject().put("id", row[0]).put("name", row[1]));
		return list;
	}

	private static String name(String[][] table, String id) {
		for (String[] row : table)
			if (row[0].equals(id))
				return row[1];
		return null;
	}

	private static String orNull(String value) {
		return "null".equals(value) ? null : value;
	}
}
