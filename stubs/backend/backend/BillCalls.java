/*
 * Part of the backend stand-in (see Backend): Yangon bill collection, pending bills (invoices) and
 * QR bills, and QR purchases with coupons; with the seed those tests start from.
 */
package backend;

import static backend.Backend.ok;
import static backend.Backend.amount;

import java.util.Arrays;
import java.util.List;

final class BillCalls {

	/** The Yangon billers Bill_Collect lists (YCDC is defined there but not listed). */
	static final List<String> YANGON_BILLERS = Arrays.asList("YGN-E", "YGN-MPT", "YGN-YCDC");

	static void register(final Backend b) {
		final State s = b.state;

		// Golden Shop bills through one invoice configuration; the agent has two unpaid invoices
		// and a coupon of 500 at the shop.
		State.Account shop = s.byPhone("09420000005");
		s.invoiceConfigs.put("GOLD-INV", shop);
		invoice(s, "8001", "2026-12-01 09:30:00", "1001", 12000, "GS-DEC-001");
		invoice(s, "8002", "2026-12-05 14:00:00", "1001", 4500, "GS-DEC-002");
		State.Coupon coupon = new State.Coupon();
		coupon.id = "CPN-GOLD-500";
		coupon.instanceId = "9001";
		coupon.holderId = "1001";
		coupon.merchantId = shop.id;
		coupon.amount = 500;
		s.coupons.add(coupon);

		b.on("/payYangonBillPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			if (!YANGON_BILLERS.contains(req.f(0)))
				throw new Backend.Refusal("Unknown biller " + req.f(0));
			if (req.f(1).isEmpty())
				throw new Backend.Refusal("Choose township from township list");
			if (req.f(2).isEmpty())
				throw new Backend.Refusal("Enter customer reference number");
			double amt = State.amountOf(req.f(5));
			State.Preauth p = preauth(s, "yangonBill", a, amt, req.f(4));
			p.extra.put("bill", req.f(0) + "~" + req.f(1) + "~" + req.f(2) + "~" + req.f(3));
			State.mustAfford(a, amt + p.fee);
			return ok(p.id, p.currency, amount(amt), amount(p.fee));
		});
		b.on("/payYangonBillContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = find(s, req.f(0), "yangonBill", a);
			if (!p.extra.get("bill").equals(req.f(1) + "~" + req.f(2) + "~" + req.f(3) + "~" + req.f(4)))
				throw new Backend.Refusal("The bill does not match its pre-authorisation");
			State.mustAfford(a, p.amount + p.fee);
			s.preauths.remove(p.id);
			a.balance -= p.amount + p.fee;
			return ok(s.record("Bill Collection", a, null, p.amount, p.currency, p.fee,
					req.f(1) + " " + req.f(2) + " " + req.f(3)).id);
		});

		b.on("/payBillPreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p;
			State.Account merchant;
			if (req.f(1).isEmpty()) {
				// a QR bill: the payment is made from the QR's merchant, currency and amount
				merchant = merchant(s, req.f(0));
				p = preauth(s, "bill", a, State.amountOf(req.f(4)), req.f(3));
				p.message = req.f(2);
			} else {
				State.Invoice i = invoice(s, req.f(1), a);
				merchant = s.invoiceConfigs.get(i.configId);
				if (!merchant.id.equals(req.f(0)))
					throw new Backend.Refusal("Invoice " + i.id + " is not from merchant " + req.f(0));
				p = preauth(s, "bill", a, i.amount, i.currency);
				p.extra.put("invoice", i.id);
				p.message = i.reference;
			}
			p.otherPhone = merchant.phone;
			State.mustAfford(a, p.amount + p.fee);
			return ok(p.id, merchant.phone, merchant.name, amount(p.fee));
		});
		b.on("/payBillContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = find(s, req.f(0), "bill", a);
			State.Account merchant = s.byPhone(p.otherPhone);
			State.Invoice i = p.extra.containsKey("invoice") ? invoice(s, p.extra.get("invoice"), a) : null;
			State.mustAfford(a, p.amount + p.fee);
			s.preauths.remove(p.id);
			s.invoices.remove(i);
			a.balance -= p.amount + p.fee;
			merchant.balance += p.amount;
			return ok(s.record("Bill Payment", a, merchant, p.amount, p.currency, p.fee, p.message).id);
		});
		b.on("/cancelPayInvoice", Backend.Kind.TILDE, req -> {
			s.invoices.remove(invoice(s, req.f(0), req.user()));
			return ok();
		});

		b.on("/purchasePreauthorisation", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Account merchant = merchant(s, req.f(0));
			State.Preauth p = preauth(s, "purchase", a, State.amountOf(req.f(2)), req.f(1));
			p.otherPhone = merchant.phone;
			p.message = req.f(3) + " " + req.f(4);
			State.mustAfford(a, p.amount + p.fee);
			State.Coupon c = coupon(s, a, merchant);
			if (c == null)
				return ok(p.id, merchant.phone, a.currency, amount(p.fee), "false", "null", "null", "0");
			return ok(p.id, merchant.phone, a.currency, amount(p.fee), "true", c.instanceId, c.id, amount(c.amount));
		});
		b.on("/purchaseContinue", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			State.Preauth p = find(s, req.f(0), "purchase", a);
			State.Account merchant = merchant(s, req.f(1));
			if (!merchant.phone.equals(p.otherPhone))
				throw new Backend.Refusal("The merchant does not match the pre-authorisation");
			double paid = p.amount;
			State.Coupon c = null;
			if ("true".equals(req.f(6))) {
				c = coupon(s, a, merchant);
				if (c == null || !c.id.equals(req.f(8)) || !c.instanceId.equals(req.f(7)))
					throw new Backend.Refusal("This coupon can't be redeemed");
				paid = Math.max(0, paid - c.amount);
			}
			State.mustAfford(a, paid + p.fee);
			s.preauths.remove(p.id);
			s.coupons.remove(c);
			a.balance -= paid + p.fee;
			merchant.balance += paid;
			return ok(s.record("Purchase", a, merchant, paid, p.currency, p.fee, p.message).id);
		});
	}

	private static void invoice(State s, String id, String date, String payerId, double amount, String ref) {
		State.Invoice i = new State.Invoice();
		i.id = id;
		i.date = date;
		i.configId = "GOLD-INV";
		i.payerId = payerId;
		i.amount = amount;
		i.reference = ref;
		s.invoices.add(i);
	}

	/** The unpaid invoice id of payer a. */
	private static State.Invoice invoice(State s, String id, State.Account a) {
		for (State.Invoice i : s.invoices)
			if (i.id.equals(id) && i.payerId.equals(a.id))
				return i;
		throw new Backend.Refusal("Invoice " + id + " is not pending");
	}

	/** The merchant whose id a QR code or purchase names. */
	private static State.Account merchant(State s, String id) {
		State.Account m = s.byId(id);
		if (m == null || !State.MERCHANT.equals(m.loginType))
			throw new Backend.Refusal("Unknown merchant " + id);
		return m;
	}

	/** The coupon buyer a holds at merchant m, or null. */
	private static State.Coupon coupon(State s, State.Account a, State.Account m) {
		for (State.Coupon c : s.coupons)
			if (c.holderId.equals(a.id) && c.merchantId.equals(m.id))
				return c;
		return null;
	}

	private static State.Preauth preauth(State s, String kind, State.Account a, double amt, String currency) {
		return s.preauth(kind, a, null, currency, amt, State.fee(amt), null);
	}

	/** a's pre-authorisation id of this kind (its Continue removes it once done). */
	private static State.Preauth find(State s, String id, String kind, State.Account a) {
		State.Preauth p = s.preauths.get(id);
		if (p == null || !p.kind.equals(kind) || !p.accountId.equals(a.id))
			throw new Backend.Refusal("Unknown pre-authorisation " + id);
		return p;
	}
}
