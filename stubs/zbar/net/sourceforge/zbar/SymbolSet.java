/*
 * Stand-in for the ZBar Android SDK (net.sourceforge.zbar): the codes found in the last scan.
 * Only the members myKyat calls; decoding is handed to ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
	private final List<Symbol> symbols = new ArrayList<Symbol>();

	void add(Symbol s) {
		symbols.add(s);
	}

	public int size() {
		return symbols.size();
	}

	@Override
	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}
}
