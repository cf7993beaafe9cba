// Stand-in for the engine's function StructKeyExists.
package lucee.runtime.functions.struct;

import lucee.runtime.PageContext;
import lucee.runtime.type.Struct;

public final class StructKeyExists {
	public static boolean call(PageContext pc, Struct struct, Object key) {
		return struct.containsKey(key.toString());
	}
}
