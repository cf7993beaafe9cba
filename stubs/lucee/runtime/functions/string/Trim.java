// Stand-in for the engine's function Trim.
package lucee.runtime.functions.string;

import lucee.runtime.PageContext;

public final class Trim {
	public static String call(PageContext pc, String string) {
		return string.trim();
	}
}
