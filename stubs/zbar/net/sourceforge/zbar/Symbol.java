/*
 * Stand-in for the ZBar Android SDK (net.sourceforge.zbar): one decoded code. Only the members
 * myKyat calls; decoding is handed to ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

public class Symbol {
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
