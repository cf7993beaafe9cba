// Stand-in for the engine's function CreateObject: a component is an instance of the Java class of that name.
package lucee.runtime.functions.other;

import lucee.runtime.PageContext;
import lucee.runtime.exp.ExpressionException;

public final class CreateObject {
	public static Object call(PageContext pc, String type, String name) {
		try {
			return Class.forName(name).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ExpressionException("can't find the " + type + " [" + name + "]");
		}
	}
}
