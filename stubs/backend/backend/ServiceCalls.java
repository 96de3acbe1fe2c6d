/*
 * Part of the backend stand-in (see Backend): request money, the agent's customer services (cash
 * in, cash out with the customer's one-time password, pickup of held remittances), the KYC record
 * and its upgrade, and the upgrade of a guest to a customer.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import com.VALVOLIA.WebService.AutoFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

final class ServiceCalls {

	/** Risk categories: the KYC levels /upgradeKYCLevel accepts (id, name). */
	static final String[][] KYC_LEVELS = { { "1", "Level 1 - Basic" }, { "2", "Level 2 - Standard" },
			{ "3", "Level 3 - Full" } };
	/** The fields of a KYC record, in the order /getCustomerInfo answers them after the id. */
	static final String[] KYC_FIELDS = { "phone", "fname", "lname", "street1", "street2", "country", "state",
			"township", "zip", "idType", "idValue", "issuer", "expiry", "level" };

	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		final State s = b.state;
		// Remittances held for pickup: sent by Mya Receiver to walk-in customers without an account.
		held(s, "483920", "1004", "09420000008", 20000, "Family support");
		held(s, "731506", "1004", "09420000009", 15000, "School fees");

		b.on("/requestMoneyPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Account payer = other(s, a, req.f(0));
			State.Preauth p = preauth(s, a, "request", payer.phone, req.f(1), req.f(2), 0, req.f(3));
			return ok(p.id, payer.phone, payer.name, amount(p.fee));
		});
		b.on("/requestMoneyContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = take(s, req, a, "request");
			State.Account payer = s.byPhone(p.otherPhone);
			State.Notification n = s.notify(payer, a.name + " (" + a.phone + ") requests "
					+ AutoFormat.convertAmountWithFormat(p.amount) + " " + p.currency + ": " + p.message);
			return ok(n.id);
		});

		b.on("/cashInPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Account customer = other(s, a, req.f(0));
			double amt = State.amountOf(req.f(2));
			State.mustAfford(a, amt + State.fee(amt));
			State.Preauth p = preauth(s, a, "cashIn", customer.phone, req.f(1), req.f(2), State.fee(amt), req.f(3));
			return ok(p.id, customer.phone, a.name, customer.name, p.currency, amount(p.fee));
		});
		b.on("/cashInContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = take(s, req, a, "cashIn");
			State.Account customer = s.byPhone(p.otherPhone);
			State.mustAfford(a, p.amount + p.fee);
			a.balance -= p.amount + p.fee;
			customer.balance += p.amount;
			return ok(s.record("Cash In", a, customer, p.amount, p.currency, p.fee, p.message).id);
		});

		b.on("/cashOutPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Account customer = other(s, a, req.f(0));
			double amt = State.amountOf(req.f(2));
			State.mustAfford(customer, amt + State.fee(amt));
			State.Preauth p = preauth(s, a, "cashOut", customer.phone, req.f(1), req.f(2), State.fee(amt), req.f(3));
			// The customer gets this by SMS, not the agent's app; the agent types in what the
			// customer tells, and /checkConsumerPassword checks it.
			p.extra.put("otp", String.format("%06d", RANDOM.nextInt(1000000)));
			return ok(p.id, customer.phone, customer.name, a.name, p.currency, amount(p.fee), "SMS");
		});
		// "phone~OTP": the one-time password of the user's pending cash out for that customer
		b.on("/checkConsumerPassword", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			for (State.Preauth p : s.preauths.values())
				if (p.kind.equals("cashOut") && p.accountId.equals(a.id) && p.extra.get("otp").equals(req.f(1))
						&& State.phoneKey(p.otherPhone).equals(State.phoneKey(req.f(0)))) {
					p.extra.put("otpChecked", "true");
					return ok();
				}
			throw new Backend.Refusal("Customer's OTP(One Time Password) is wrong");
		});
		b.on("/cashOutContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = take(s, req, a, "cashOut");
			if (!p.extra.containsKey("otpChecked"))
				throw new Backend.Refusal("Customer's OTP(One Time Password) is wrong");
			// The client sends the fee as it showed it, e.g. "1,000.00".
			if (!AutoFormat.convertAmountWithFormat(p.fee).equals(req.f(4)))
				throw new Backend.Refusal("The fee has changed. Please start again.");
			State.Account customer = s.byPhone(p.otherPhone);
			State.mustAfford(customer, p.amount + p.fee);
			customer.balance -= p.amount + p.fee;
			a.balance += p.amount;
			return ok(s.record("Cash Out", customer, a, p.amount, p.currency, p.fee, p.message).id);
		});

		b.on("/pickupPreauthorise", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth h = s.pickups.get(req.f(1));
			if (h == null)
				throw new Backend.Refusal("Pickup code " + req.f(1) + " is not valid");
			if (h.extra.containsKey("pickedUp"))
				throw new Backend.Refusal("Pickup code " + req.f(1) + " has already been picked up");
			if (!State.phoneKey(h.otherPhone).equals(State.phoneKey(req.f(0))))
				throw new Backend.Refusal("Pickup code " + req.f(1) + " is not for " + req.f(0));
			State.Preauth p = preauth(s, a, "pickup", h.otherPhone, req.f(2), amount(h.amount), 0, h.message);
			p.extra.put("code", req.f(1));
			return ok(p.id, req.f(1), s.byId(h.accountId).name, amount(h.amount), amount(p.fee));
		});
		b.on("/pickupContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = take(s, req, a, "pickup");
			State.Preauth h = s.pickups.get(p.extra.get("code"));
			if (!p.extra.get("code").equals(req.f(1)) || h.extra.containsKey("pickedUp"))
				throw new Backend.Refusal("Pickup code " + req.f(1) + " has already been picked up");
			a.balance += h.amount;
			State.Txn t = s.record("Pickup", s.byId(h.accountId), a, h.amount, h.currency, 0, h.message);
			h.extra.put("pickedUp", t.id);
			return ok(t.id);
		});

		b.on("/getCustomerInfo", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account c = s.byPhone(req.f(0));
			if (c == null)
				throw new Backend.Refusal("No myKyat account has the mobile number " + req.f(0));
			Object[] fields = new Object[KYC_FIELDS.length + 1];
			fields[0] = c.id;
			for (int i = 0; i < KYC_FIELDS.length; i++)
				fields[i + 1] = kyc(c).get(KYC_FIELDS[i]);
			return ok(fields);
		});
		b.onList("/getAllRiskCategoryList", "riskCategoryList", req -> {
			req.user();
			JSONArray list = new JSONArray();
			for (String[] l : KYC_LEVELS)
				list.put(new JSONObject().put("id", l[0]).put("name", l[1]));
			return list;
		});
		b.on("/upgradeKYCLevel", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account c = s.byPhone(req.f(0));
			if (c == null)
				throw new Backend.Refusal("No myKyat account has the mobile number " + req.f(0));
			boolean known = false;
			for (String[] l : KYC_LEVELS)
				known |= l[0].equals(req.f(13));
			if (!known)
				throw new Backend.Refusal("Please choose a KYC level");
			for (int i = 1; i < KYC_FIELDS.length; i++)
				kyc(c).put(KYC_FIELDS[i], req.f(i));
			return ok();
		});

		b.on("/upgradeGuesttoCustomer", Backend.Kind.TILDE, req -> {
			req.user();
			State.Account g = s.byPhone(req.f(0));
			if (g == null || !State.GUEST.equals(g.loginType))
				throw new Backend.Refusal(req.f(0) + " is not a guest");
			if (s.byUsername(req.f(1)) != null)
				throw new Backend.Refusal("The username " + req.f(1) + " is already taken");
			if (!req.f(8).matches("[0-9]{4,6}"))
				throw new Backend.Refusal("The PIN must have 4 to 6 digits");
			g.username = req.f(1);
			g.password = req.f(2);
			g.name = req.f(3) + " " + req.f(4);
			g.email = req.f(5);
			g.idType = req.f(6);
			g.idValue = req.f(7);
			g.pin = req.f(8);
			g.loginType = State.CUSTOMER;
			// A new customer sets a password of their own at the first login (Home's "OTP" page).
			g.status = State.FIRST_LOGIN;
			return ok();
		});
	}

	/** The account of phone, which must not be the user's own. */
	private static State.Account other(State s, State.Account user, String phone) {
		State.Account o = s.byPhone(phone);
		if (o == null)
			throw new Backend.Refusal("No myKyat account has the mobile number " + phone);
		if (o == user)
			throw new Backend.Refusal("Please enter another mobile number than your own");
		return o;
	}

	private static State.Preauth preauth(State s, State.Account user, String kind, String phone, String currency,
			String amt, double fee, String message) {
		if (!user.currency.equals(currency))
			throw new Backend.Refusal("Currency " + currency + " is not supported");
		return s.preauth(kind, user, phone, currency, State.amountOf(amt), fee, message);
	}

	/** The user's preauthorisation of this kind named by field 0, for the phone in field 1 if any. */
	private static State.Preauth take(State s, Request req, State.Account user, String kind) {
		State.Preauth p = s.preauths.get(req.f(0));
		if (p == null || !p.kind.equals(kind) || !p.accountId.equals(user.id)
				|| !kind.equals("pickup") && !State.phoneKey(p.otherPhone).equals(State.phoneKey(req.f(1))))
			throw new Backend.Refusal("This transaction has expired. Please start again.");
		s.preauths.remove(p.id);
		return p;
	}

	private static void held(State s, String code, String senderId, String phone, double amount, String message) {
		State.Preauth h = new State.Preauth();
		h.id = s.nextId();
		h.kind = "held";
		h.accountId = senderId;
		h.otherPhone = phone;
		h.currency = "MMK";
		h.amount = amount;
		h.message = message;
		s.pickups.put(code, h);
	}

	/** The account's KYC record, started from what the account knows. */
	private static Map<String, String> kyc(State.Account c) {
		if (c.kyc.isEmpty()) {
			int space = c.name.indexOf(' ');
			c.kyc.put("phone", c.phone);
			c.kyc.put("fname", space < 0 ? c.name : c.name.substring(0, space));
			c.kyc.put("lname", space < 0 ? "" : c.name.substring(space + 1));
			c.kyc.put("idType", c.idType);
			c.kyc.put("idValue", c.idValue);
			c.kyc.put("level", KYC_LEVELS[0][0]);
		}
		return c.kyc;
	}
}
