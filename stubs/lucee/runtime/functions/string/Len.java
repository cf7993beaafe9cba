// Stand-in for the engine's function Len.
package lucee.runtime.functions.string;

import lucee.runtime.PageContext;
import lucee.runtime.op.Caster;

public final class Len {
	public static double call(PageContext pc, Object value) {
		// A Struct gives the length of its text, while Lucee counts its keys.
		return Caster.toString(value).length();
	}
}
