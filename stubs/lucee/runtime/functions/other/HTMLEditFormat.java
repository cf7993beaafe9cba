// Stand-in for the engine's function HTMLEditFormat.
package lucee.runtime.functions.other;

import lucee.runtime.PageContext;

public final class HTMLEditFormat {
	public static String call(PageContext pc, String string) {
		return string.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
