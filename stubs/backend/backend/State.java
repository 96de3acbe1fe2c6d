/*
 * Part of the backend stand-in (see Backend): everything the server keeps, in memory, and the
 * seed it starts with.
 */
package backend;

import com.VALVOLIA.WebService.AutoFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class State {

	/** Login types (login answer field 7). */
	public static final String AGENT = "3", CUSTOMER = "2", GUEST = "1", MERCHANT = "5";
	/** Login statuses (login answer field 0): normal, first login (OTP), password expired. */
	public static final String NORMAL = "0", FIRST_LOGIN = "2", EXPIRED = "3";

	/** A customer, agent, merchant or guest (an account without login). */
	public static final class Account {
		public String id, phone, username, password, pin, name, email, idType, idValue;
		public String currency = "MMK", loginType, status = NORMAL;
		public String securityQuestion, securityAnswer;
		public double balance;
		/** The one-line address /updateUnknownReceiver gives for a receiver it creates. */
		public String guestAddress;
		/** Self care: the postal address (its email is the account's email) and the marketing notice mode. */
		public final Address address = new Address();
		public String notiMode = "0";
		/** The KYC record by field name (ServiceCalls: /getCustomerInfo, /upgradeKYCLevel). */
		public final Map<String, String> kyc = new HashMap<String, String>();
	}

	/** A money movement, as /getTransactionList shows it. */
	public static final class Txn {
		public String id, date, useCase, payerId, payerName, payeeId, payeeName, currency, message;
		public double amount, fee;
		/** The walk-in sender of a remittance, attached by /updateUnknownSender (null when "null"). */
		public String senderPhone, senderName, senderNrc, senderAddress;
	}

	/** A notification of one account; status "2" read, "3" deleted, else unread. */
	public static final class Notification {
		public String id, accountId, message, status = "1";
	}

	/** An unpaid bill of payerId to the merchant its invoice configuration names. */
	public static final class Invoice {
		public String id, date, configId, payerId, currency = "MMK", reference;
		public double amount;
	}

	/** A pre-authorised transaction waiting for its Continue call. */
	public static final class Preauth {
		public String id, kind, accountId, otherPhone, currency, message;
		public double amount, fee;
		public final Map<String, String> extra = new HashMap<String, String>();
	}

	public final List<Account> accounts = new ArrayList<Account>();
	public final Map<String, Account> sessions = new HashMap<String, Account>();
	public final List<Txn> txns = new ArrayList<Txn>();
	public final List<Notification> notifications = new ArrayList<Notification>();
	public final List<Invoice> invoices = new ArrayList<Invoice>();
	/** invoiceConfigurationId -> the merchant it bills for. */
	public final Map<String, Account> invoiceConfigs = new LinkedHashMap<String, Account>();
	public final Map<String, Preauth> preauths = new HashMap<String, Preauth>();
	private int nextId = 5000;

	State() {
		account("1001", AGENT, "agent", "agent1234", "Aung Agent", "09420000001", 1500000);
		account("1002", CUSTOMER, "customer", "first1234", "Su Customer", "09420000002", 50000).status = FIRST_LOGIN;
		account("1003", AGENT, "expired", "old12345", "Kyaw Expired", "09420000003", 200000).status = EXPIRED;
		account("1004", CUSTOMER, "receiver", "recv12345", "Mya Receiver", "09420000004", 10000);
		account("1005", MERCHANT, null, null, "Golden Shop", "09420000005", 0);
		account("1006", GUEST, null, null, "Guest Person", "09420000006", 3000);
	}

	public Account account(String id, String loginType, String username, String password, String name,
			String phone, double balance) {
		Account a = new Account();
		a.id = id;
		a.loginType = loginType;
		a.username = username;
		a.password = password;
		a.name = name;
		a.phone = phone;
		a.balance = balance;
		accounts.add(a);
		return a;
	}

	public String nextId() {
		return String.valueOf(nextId++);
	}

	/** The form of a phone number that ignores "09...", "959..." and "+959...". */
	public static String phoneKey(String phone) {
		String p = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		if (p.startsWith("95"))
			return p.substring(2);
		return p.startsWith("0") ? p.substring(1) : p;
	}

	public Account byPhone(String phone) {
		for (Account a : accounts)
			if (phoneKey(a.phone).equals(phoneKey(phone)) && !phoneKey(phone).isEmpty())
				return a;
		return null;
	}

	public Account byUsername(String username) {
		for (Account a : accounts)
			if (a.username != null && a.username.equals(username))
				return a;
		return null;
	}

	public Account byId(String id) {
		for (Account a : accounts)
			if (a.id.equals(id))
				return a;
		return null;
	}

	public static String now() {
		return new SimpleDateFormat(AutoFormat.SERVER_DATE, Locale.US).format(new Date());
	}

	/** The stand-in's fee: 1% of the amount, at least 100 and at most 5,000. */
	public static double fee(double amount) {
		return Math.min(5000, Math.max(100, Math.rint(amount / 100)));
	}

	/** Records a transaction between payer and payee (either may be null, e.g. a bill). */
	public Txn record(String useCase, Account payer, Account payee, double amount, String currency,
			double fee, String message) {
		Txn t = new Txn();
		t.id = nextId();
		t.date = now();
		t.useCase = useCase;
		if (payer != null) {
			t.payerId = payer.id;
			t.payerName = payer.name;
		}
		if (payee != null) {
			t.payeeId = payee.id;
			t.payeeName = payee.name;
		}
		t.amount = amount;
		t.currency = currency;
		t.fee = fee;
		t.message = message;
		txns.add(t);
		return t;
	}

	public Notification notify(Account to, String message) {
		Notification n = new Notification();
		n.id = nextId();
		n.accountId = to.id;
		n.message = message;
		notifications.add(n);
		return n;
	}

	/** Keeps a pre-authorisation of account for its Continue call. */
	public Preauth preauth(String kind, Account account, String otherPhone, String currency, double amount,
			double fee, String message) {
		Preauth p = new Preauth();
		p.id = nextId();
		p.kind = kind;
		p.accountId = account.id;
		p.otherPhone = otherPhone;
		p.currency = currency;
		p.amount = amount;
		p.fee = fee;
		p.message = message;
		preauths.put(p.id, p);
		return p;
	}

	/** An amount the client sent, as a number above zero; else a refusal. */
	public static double amountOf(String text) {
		try {
			double v = Double.parseDouble(text);
			if (v > 0)
				return v;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Backend.Refusal("Invalid amount " + text);
	}

	/** Refuses unless the account can pay amount. */
	public static void mustAfford(Account a, double amount) {
		if (a.balance < amount)
			throw new Backend.Refusal("Insufficient balance");
	}

	/** The app version /getVersion offers (TopupCalls); a versionName other than the app's is a new version. */
	public String versionCode = "1", versionName = "1.0";

	/** Self care: an address as /changeAddress sends it (township and state by name, country by id). */
	public static final class Address {
		public String houseNo, street1, street2, township, state, zip, country;
	}

	/** Self care: a balance alert of one account, as /createBalanceAlert sends it. */
	public static final class BalanceAlert {
		public String id, accountId, threshold, mobile, email, transaction, lang, country;
	}

	public final List<BalanceAlert> balanceAlerts = new ArrayList<BalanceAlert>();

	/** Remittances held for pickup, by pickup code (ServiceCalls: /pickupPreauthorise). */
	public final Map<String, Preauth> pickups = new HashMap<String, Preauth>();

	/** For QR purchases (BillCalls): a merchant's coupon a buyer holds, taken off one purchase. */
	public static final class Coupon {
		public String id, instanceId, holderId, merchantId;
		public double amount;
	}

	public final List<Coupon> coupons = new ArrayList<Coupon>();
}
