// Stand-in for the engine's function FindNoCase: the 1-based position, 0 when not found.
package lucee.runtime.functions.string;

import lucee.runtime.PageContext;

public final class FindNoCase {
	public static double call(PageContext pc, String substring, String string) {
		return string.toLowerCase().indexOf(substring.toLowerCase()) + 1;
	}
}
