/*
 * Stand-in for the ZBar Android SDK (net.sourceforge.zbar), whose scanner is native code that
 * can't be had here. Only the members myKyat calls; the QR code in a Y800 frame is decoded by
 * ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class ImageScanner {
	private SymbolSet results = new SymbolSet();

	/** ZXing reads every row and column, so the density settings have no effect. */
	public void setConfig(int symbology, int config, int value) {
	}

	/** Scans the image and returns the number of codes found. */
	public int scanImage(Image image) {
		results = new SymbolSet();
		if (image.data == null || image.data.length < image.width * image.height)
			return 0;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
				image.height, 0, 0, image.width, image.height, false);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			results.add(new Symbol(new QRCodeReader()
					.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText()));
		} catch (ReaderException e) {
			// no code in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
