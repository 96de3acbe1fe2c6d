/*
 * Stand-in for the ZBar Android SDK (net.sourceforge.zbar): an image to scan. Only the members
 * myKyat calls; decoding is handed to ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	final String format;
	byte[] data;

	/** format "Y800": 8-bit greyscale, one byte a pixel (the luminance plane of an NV21 frame). */
	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
