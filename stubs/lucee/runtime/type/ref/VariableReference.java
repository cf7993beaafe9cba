// Stand-in for the engine's class lucee.runtime.type.ref.VariableReference: a dotted variable name to set.
package lucee.runtime.type.ref;

import lucee.runtime.PageContext;
import lucee.runtime.interpreter.VariableInterpreter;
import lucee.runtime.type.Struct;

public record VariableReference(String name) {
	public void set(PageContext pc, Object value) {
		String[] parts = name.split("\\.");
		Object parent = VariableInterpreter.walk(pc, parts, parts.length - 1, true);
		((Struct) parent).put(parts[parts.length - 1], value);
	}
}
