/*
 * Part of the backend stand-in (see Backend): airtime top-up (the discount quote, MEC's direct
 * top-up and the other telcos' top-up) and the app version the background service checks.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import org.json.JSONObject;

import java.util.Arrays;

final class TopupCalls {

	/** The discount rule: vendor "MEC" gives 5% of the amount, "MyanPay" 3%, nothing below 1,000. */
	static double discount(String vendor, double amt) {
		if (!vendor.equals("MEC") && !vendor.equals("MyanPay"))
			throw new Backend.Refusal("Unknown top-up vendor " + vendor);
		if (amt < 1000)
			return 0;
		return Math.rint(amt * (vendor.equals("MEC") ? 5 : 3) / 100);
	}

	static void register(final Backend b) {
		final State s = b.state;

		b.on("/getDiscountAmount", Backend.Kind.TILDE, req -> {
			req.user();
			double d = discount(req.f(0), number(req.f(1)));
			return ok("MMK", amount(d), "You get a discount of " + amount(d) + " Ks.",
					"လျှော့ငွေ " + amount(d) + " ကျပ် ရပါမည်။");
		});
		b.on("/directTopup", Backend.Kind.TILDE, req -> topup(s, req, "MEC", "MEC"));
		b.on("/airtimeTopup", Backend.Kind.TILDE, req -> {
			if (!Arrays.asList("Telenor", "Ooredoo", "MPT").contains(req.f(4)))
				throw new Backend.Refusal("Unknown provider " + req.f(4));
			return topup(s, req, "MyanPay", req.f(4));
		});
		b.on("/getVersion", Backend.Kind.JSON,
				req -> new JSONObject().put("versionCode", s.versionCode).put("versionName", s.versionName));
	}

	/** ph~cur~amt~discountAmt[~provider]: debits the user amt less the vendor's discount. */
	private static String topup(State s, Request req, String vendor, String telco) {
		State.Account a = req.user();
		if (req.f(0).replaceAll("[^0-9]", "").length() < 7)
			throw new Backend.Refusal("Invalid mobile number");
		double amt = number(req.f(2)), d = discount(vendor, amt);
		if (number(req.f(3)) != d)
			throw new Backend.Refusal("The discount has changed. Please try again.");
		State.mustAfford(a, amt - d);
		a.balance -= amt - d;
		return ok(s.record("Airtime Topup", a, null, amt - d, a.currency, 0, telco + " " + req.f(0)).id);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new Backend.Refusal("Invalid amount");
		}
	}
}
