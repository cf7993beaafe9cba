// Stand-in for the engine's function IsDefined: whether a variable is set.
package lucee.runtime.functions.decision;

import lucee.runtime.PageContext;
import lucee.runtime.type.Collection;

public final class IsDefined {
	public static boolean call(PageContext pc, double scope, Collection.Key key) {
		// This stub looks only in the variables scope, while Lucee also searches other scopes.
		return pc.us().get(key.toString()) != null;
	}
}
