/*
 * Part of the backend stand-in (see Backend): one request envelope, its data checked against its
 * checksum and decrypted, and the session it names.
 */
package backend;

import com.VALVOLIA.WebService.HmacSha1Signature;
import com.VALVOLIA.WebService.WebServiceControl;

import org.json.JSONObject;

public final class Request {
	public final JSONObject envelope;
	/** The plaintext data, or null when the envelope has none. */
	public final String data;
	private final String[] fields;
	private final State state;

	Request(Backend backend, JSONObject envelope, boolean plainData) throws Exception {
		this.envelope = envelope;
		this.state = backend.state;
		String d = envelope.optString("data", null);
		if (d != null) {
			if (!HmacSha1Signature.calculateCheckSum(d, WebServiceControl.APPID)
					.equals(envelope.optString("checkSum")))
				throw new Backend.Refusal("Checksum error");
			if (!plainData)
				d = HmacSha1Signature.decryptData(null, d);
		}
		data = d;
		fields = d == null ? new String[0] : d.split("~", -1);
	}

	/** Field i of the "~"-joined data ("" when absent). */
	public String f(int i) {
		return i < fields.length ? fields[i] : "";
	}

	public int fieldCount() {
		return fields.length;
	}

	/** The account of the envelope's authKey; refuses when there is no such session. */
	public State.Account user() {
		State.Account a = state.sessions.get(envelope.optString("authKey"));
		if (a == null)
			throw new Backend.Refusal("Your session has expired. Please log in again.");
		return a;
	}
}
