// Stand-in for the engine's class lucee.runtime.config.NullSupportHelper: the value that stands for "not there".
package lucee.runtime.config;

import lucee.runtime.PageContext;

public final class NullSupportHelper {
	private static final Object NULL = new Object();

	public static Object NULL(PageContext pc) {
		// This stub always gives the marker, while Lucee gives null under full null support.
		return NULL;
	}
}
