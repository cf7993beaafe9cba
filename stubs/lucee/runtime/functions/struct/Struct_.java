// Stand-in for the engine's function Struct: a Struct of the named arguments.
package lucee.runtime.functions.struct;

import lucee.runtime.PageContext;
import lucee.runtime.type.FunctionValueImpl;
import lucee.runtime.type.Struct;

public final class Struct_ {
	public static Struct call(PageContext pc, Object[] args) {
		Struct struct = new Struct();
		for (Object arg : args) struct.set(((FunctionValueImpl) arg).name(), ((FunctionValueImpl) arg).value());
		return struct;
	}
}
