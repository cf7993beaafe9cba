// Stand-in for the engine's class lucee.runtime.op.Caster: CFML conversions.
package lucee.runtime.op;

import java.lang.reflect.Method;
import lucee.runtime.exp.ExpressionException;
import lucee.runtime.exp.PageException;
import lucee.runtime.type.Struct;

public final class Caster {
	/** a Struct as it is; a component as a Struct of its function names */
	public static Struct toStruct(Object o) {
		if (o instanceof Struct struct) return struct;
		Struct functions = new Struct();
		for (Method m : o.getClass().getMethods())
			if (m.getDeclaringClass() != Object.class) functions.put(m.getName(), m.getName());
		return functions;
	}

	public static String toString(Object o) {
		return o == null ? "" : o.toString();
	}

	public static boolean toBooleanValue(Object o) {
		if (o instanceof Boolean b) return b;
		String s = toString(o).trim().toLowerCase();
		if (s.equals("yes") || s.equals("true")) return true;
		if (s.equals("no") || s.equals("false")) return false;
		Double d = toNumber(o);
		if (d == null) throw new ExpressionException("can't cast [" + s + "] to a boolean value");
		return d != 0;
	}

	/** the number o stands for, or null */
	static Double toNumber(Object o) {
		try {
			// Java also parses forms such as 1d and 1f, which Lucee rejects.
			return o instanceof Number n ? n.doubleValue() : Double.valueOf(toString(o).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Boolean toBoolean(boolean b) {
		return b;
	}

	public static Object toRef(boolean b) {
		return b;
	}

	public static PageException toPageException(Throwable t) {
		return t instanceof PageException e ? e : new PageException(String.valueOf(t.getMessage()), t.getClass().getName());
	}
}
