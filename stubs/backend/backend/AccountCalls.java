/*
 * Part of the backend stand-in (see Backend): a new password on first login or after expiry,
 * customer sign-up and the forgotten password request.
 */
package backend;

import static backend.Backend.ok;

final class AccountCalls {

	static void register(final Backend b) {
		final State s = b.state;
		/* The customer Mya Receiver can ask for a forgotten password with this email. */
		s.byUsername("receiver").email = "mya@wallet.example";

		b.on("/setCredential", Backend.Kind.TILDE, req -> {
			State.Account a = req.user();
			a.password = req.f(0);
			a.status = State.NORMAL;
			return ok();
		});
		b.on("/createCustomer", Backend.Kind.TILDE, req -> {
			if (s.byPhone(req.f(0)) != null)
				throw new Backend.Refusal("The mobile number " + req.f(0) + " is already registered");
			if (s.byUsername(req.f(1)) != null)
				throw new Backend.Refusal("The user name " + req.f(1) + " is already taken");
			State.Account a = s.account(s.nextId(), State.CUSTOMER, req.f(1), req.f(2), req.f(3), req.f(0), 0);
			a.email = req.f(4);
			a.idType = req.f(5);
			a.idValue = req.f(6);
			a.pin = req.f(7);
			return ok(a.id);
		});
		b.on("/forgotPassword", Backend.Kind.TILDE, req -> {
			State.Account a = s.byPhone(req.f(0));
			if (a == null || a.email == null || !a.email.equalsIgnoreCase(req.f(1)))
				throw new Backend.Refusal("The mobile number and email address do not belong to one account");
			return ok();
		});
	}
}
