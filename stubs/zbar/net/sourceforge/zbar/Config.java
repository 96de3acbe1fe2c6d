/*
 * Stand-in for the ZBar Android SDK (net.sourceforge.zbar), whose decoder is native code that
 * can't be had here. Only the members myKyat calls; decoding is handed to ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

/** Decoder setting names, as ImageScanner.setConfig takes them. */
public class Config {
	public static final int ENABLE = 0;
	public static final int X_DENSITY = 256;
	public static final int Y_DENSITY = 257;
}
