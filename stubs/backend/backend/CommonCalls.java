/*
 * Part of the backend stand-in (see Backend): login and session, balance, notification count,
 * pending bills, account lookups and the country/state/township lists.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class CommonCalls {

	/** Country id -> states; "State_Country" -> townships. */
	static final String[][] COUNTRIES = { { "MM", "Myanmar" }, { "TH", "Thailand" } };
	static final String[][] STATES = { { "MM", "Yangon", "Mandalay" }, { "TH", "Bangkok", "Chiang Mai" } };
	static final String[][] TOWNSHIPS = { { "Yangon_MM", "Ahlone", "Bahan", "Hlaing" },
			{ "Mandalay_MM", "Chanayethazan", "Aungmyethazan" }, { "Bangkok_TH", "Bang Rak", "Pathum Wan" },
			{ "Chiang Mai_TH", "Mueang", "San Sai" } };

	static void register(final Backend b) {
		final State s = b.state;

		b.on("/authenticateByPassword", Backend.Kind.TILDE, req -> {
			State.Account a = s.byUsername(req.f(0));
			if (a == null || a.password == null || !a.password.equals(req.f(1)))
				throw new Backend.Refusal("Invalid username or password");
			String authKey = UUID.randomUUID().toString().replace("-", "");
			s.sessions.put(authKey, a);
			return a.status + "~" + authKey + "~" + a.id + "~" + a.name + "~" + a.phone + "~" + a.currency
					+ "~" + amount(a.balance) + "~" + a.loginType;
		});
		b.on("/logoutUser", Backend.Kind.TILDE, req -> {
			req.user();
			s.sessions.remove(req.envelope.optString("authKey"));
			return ok();
		});
		b.on("/getSVABalance", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			return ok(a.currency, amount(a.balance));
		});
		b.on("/countNotification", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			int unread = 0;
			for (State.Notification n : s.notifications)
				if (n.accountId.equals(a.id) && !n.status.equals("2") && !n.status.equals("3"))
					unread++;
			return ok(unread);
		});
		b.onList("/getBillPaymentList", "billPaymentList", req -> {
			State.Account a = req.user();
			JSONArray list = new JSONArray();
			for (State.Invoice i : s.invoices)
				if (i.payerId.equals(a.id))
					list.put(new JSONObject().put("id", i.id).put("date", i.date)
							.put("invoiceConfigurationId", i.configId).put("amount", amount(i.amount))
							.put("currency", i.currency).put("reference", i.reference));
			return list;
		});
		b.on("/getCustomerDataByInvoiceConfigId", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account m = s.invoiceConfigs.get(req.f(0));
			if (m == null)
				throw new Backend.Refusal("Unknown invoice configuration");
			return ok(m.phone, m.name, m.id);
		});
		b.on("/getCustomerDataByMobileNumber", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account a = s.byPhone(req.f(0));
			if (a == null)
				return "4";
			return ok(a.id, a.name, a.securityQuestion, a.securityAnswer);
		});
		b.onList("/getAllCountries", "countryList", req -> {
			req.user();
			JSONArray list = new JSONArray();
			for (String[] c : COUNTRIES)
				list.put(new JSONObject().put("id", c[0]).put("name", c[1]));
			return list;
		});
		b.onList("/getAllStatesByCountry", "stateList", req -> names(STATES, req.f(0), req));
		b.onList("/getAllCitiesByState", "cityList", req -> names(TOWNSHIPS, req.f(0), req));
	}

	/** The names listed under key, as [{"name":...}]. */
	private static JSONArray names(String[][] table, String key, Request req) throws Exception {
		req.user();
		JSONArray list = new JSONArray();
		for (String[] row : table)
			if (row[0].equals(key))
				for (int i = 1; i < row.length; i++)
					list.put(new JSONObject().put("name", row[i]));
		if (list.length() == 0)
			throw new Backend.Refusal("Nothing is listed for " + key);
		return list;
	}
}
