// Stand-in for the engine's function Duplicate: a deep copy of Structs.
package lucee.runtime.functions.struct;

import lucee.runtime.PageContext;
import lucee.runtime.type.Struct;

public final class Duplicate {
	public static Object call(PageContext pc, Object value) {
		// Arrays are shared, whereas Lucee copies them too.
		if (!(value instanceof Struct struct)) return value;
		Struct copy = new Struct();
		struct.forEach((key, v) -> copy.put(key, call(pc, v)));
		return copy;
	}
}
