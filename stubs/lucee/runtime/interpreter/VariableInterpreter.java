// Stand-in for the engine's class lucee.runtime.interpreter.VariableInterpreter: dotted variable names.
package lucee.runtime.interpreter;

import lucee.runtime.PageContext;
import lucee.runtime.type.Struct;
import lucee.runtime.type.ref.VariableReference;

public final class VariableInterpreter {
	public static Object getVariableEL(PageContext pc, String name, Object defaultValue) {
		String[] parts = name.split("\\.");
		Object value = walk(pc, parts, parts.length, false);
		return value == null ? defaultValue : value;
	}

	public static VariableReference getVariableReference(PageContext pc, String name) {
		return new VariableReference(name);
	}

	/** follows the first count parts from the scope the first part names (else variables), creating missing Structs when create is set; null when one is missing */
	public static Object walk(PageContext pc, String[] parts, int count, boolean create) {
		// Unscoped names look only in variables, while Lucee cascades through other scopes.
		Object value = pc.scopes.containsKey(parts[0]) ? pc.scopes : pc.us();
		for (int i = 0; i < count && value != null; i++)
			value = !(value instanceof Struct s) ? null : create ? s.computeIfAbsent(parts[i], k -> new Struct()) : s.get(parts[i]);
		return value;
	}
}
