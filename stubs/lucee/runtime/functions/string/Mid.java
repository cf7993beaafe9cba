// Stand-in for the engine's function Mid: count characters from the 1-based start.
package lucee.runtime.functions.string;

import lucee.runtime.PageContext;

public final class Mid {
	public static String call(PageContext pc, String string, double start, double count) {
		int from = Math.min((int) start - 1, string.length());
		return string.substring(from, (int) Math.min(from + count, string.length()));
	}
}
