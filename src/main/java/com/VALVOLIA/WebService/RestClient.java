/*
 * Collects name/value pairs, then Execute sends them as one UTF-8 form-urlencoded body with the
 * chosen method and stores the reply text for getResponse. Before the first successful Execute the
 * response is null, and a call that throws leaves the previous response in place.
 */
package com.VALVOLIA.WebService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Posts the named parameters, form-urlencoded, to a URL and keeps the reply body. */
public class RestClient {

	public enum RequestMethod {
		POST
	}

	private final String url;
	private final ArrayList<String[]> params = new ArrayList<String[]>();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	public void Execute(RequestMethod method) throws Exception {
		StringBuilder query = new StringBuilder();
		for (String[] p : params) {
			if (query.length() > 0)
				query.append('&');
			// Pairs keep the order they were added in, are URL-encoded and joined with "&". For
			// example, name "a" with value "b c" is sent as "a=b+c".
			query.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1], "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method.name());
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = con.getOutputStream();
		out.write(query.toString().getBytes("UTF-8"));
		out.close();
		// Statuses of 400 and above read the error body instead, and when there is none the
		// response becomes an empty string.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				body.write(buffer, 0, n);
			in.close();
		}
		con.disconnect();
		response = body.toString("UTF-8");
	}
}
