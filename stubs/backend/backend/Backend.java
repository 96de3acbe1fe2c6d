/*
 * Stand-in for the myKyat backend server (Home.SERVER_URL + path), which can't be had here. It
 * speaks the wire contract WebServiceControl implies: a form POST with one
 * parameter "request" holding a JSON envelope; "data" AES encrypted and HMAC-SHA1 checksummed with
 * the client's own HmacSha1Signature. Every answer is computed from the in-memory State.
 * Runs on a loopback port; tests start it in process, the start command through stubs/host.
 */
package backend;

import com.VALVOLIA.WebService.HmacSha1Signature;
import com.VALVOLIA.WebService.WebServiceControl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class Backend {

	/** How a call's answer goes on the wire. */
	public enum Kind {
		/** encrypted "status~field~..." text */
		TILDE,
		/** {"statusCode":"0", key:[...]} */
		LIST,
		/** a bare JSON object (/getVersion) */
		JSON
	}

	/** One server call: returns the tilde text, the list (JSONArray) or the JSON object. */
	public interface Call {
		Object answer(Request req) throws Exception;
	}

	/** Thrown by a call to answer with status "1" and this message. */
	public static final class Refusal extends RuntimeException {
		public Refusal(String message) {
			super(message);
		}
	}

	public static final String PATH = "/MobiliserHubPrd/rest";

	public final State state;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Map<String, Kind> kinds = new HashMap<String, Kind>();
	private final Map<String, String> listKeys = new HashMap<String, String>();
	/** Paths whose request data comes unencrypted (/updateNotification). */
	private final Map<String, Boolean> plainRequests = new HashMap<String, Boolean>();
	private HttpServer server;

	public Backend() {
		state = new State();
		CommonCalls.register(this);
		HistoryCalls.register(this);
		TopupCalls.register(this);
		RemittanceCalls.register(this);
		AccountCalls.register(this);
		SelfCareCalls.register(this);
		ServiceCalls.register(this);
		BillCalls.register(this);
	}

	/** Serves path with a TILDE or JSON answer. */
	public void on(String path, Kind kind, Call call) {
		calls.put(path, call);
		kinds.put(path, kind);
	}

	/** Serves path with a LIST answer whose array goes under listKey, e.g. "countryList". */
	public void onList(String path, String listKey, Call call) {
		on(path, Kind.LIST, call);
		listKeys.put(path, listKey);
	}

	public void plainRequest(String path) {
		plainRequests.put(path, Boolean.TRUE);
	}

	/** Starts on a free loopback port and returns the base URL the app's "prefUrlLink" takes. */
	public String start() throws Exception {
		return start(0);
	}

	public String start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH + "/", this::handle);
		server.start();
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + PATH;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		String reply;
		int code = 200;
		try {
			String path = ex.getRequestURI().getPath().substring(PATH.length());
			String json = formParam(readAll(ex.getRequestBody()), "request");
			synchronized (state) {
				reply = answer(path, json == null ? new JSONObject() : new JSONObject(json));
			}
		} catch (Exception e) {
			code = 500;
			reply = String.valueOf(e);
		}
		byte[] body = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Answers one request envelope. */
	private String answer(String path, JSONObject envelope) throws Exception {
		Call call = calls.get(path);
		if (call == null)
			throw new IllegalArgumentException("no such call " + path);
		Kind kind = kinds.get(path);
		Object result;
		try {
			result = call.answer(new Request(this, envelope, plainRequests.containsKey(path)));
		} catch (Refusal r) {
			if (kind == Kind.LIST)
				return new JSONObject().put("statusCode", "1").put("message", r.getMessage()).toString();
			result = "1~" + r.getMessage();
		}
		switch (kind) {
		case LIST:
			return new JSONObject().put("statusCode", "0").put(listKeys.get(path), (JSONArray) result).toString();
		case JSON:
			return result.toString();
		default:
			String data = HmacSha1Signature.encryptData(null, (String) result);
			return new JSONObject().put("data", data)
					.put("checkSum", HmacSha1Signature.calculateCheckSum(data, WebServiceControl.APPID)).toString();
		}
	}

	/** "0~a~b~...": a success answer; a null or empty field goes as "null". */
	public static String ok(Object... fields) {
		StringBuilder s = new StringBuilder("0");
		for (Object f : fields)
			s.append('~').append(f == null || "".equals(f.toString()) ? "null" : f);
		return s.toString();
	}

	/** An amount as the client reads it: plain digits, no grouping. */
	public static String amount(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	private static String formParam(String body, String name) throws Exception {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
		}
		return null;
	}
}
