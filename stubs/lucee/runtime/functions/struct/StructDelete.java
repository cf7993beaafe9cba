// Stand-in for the engine's function StructDelete.
package lucee.runtime.functions.struct;

import lucee.runtime.PageContext;
import lucee.runtime.type.Struct;

public final class StructDelete {
	public static boolean call(PageContext pc, Struct struct, String key) {
		struct.remove(key);
		return true;
	}
}
