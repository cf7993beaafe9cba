// Stand-in for the engine's class lucee.runtime.PageContextImpl: cfparam and tags.
package lucee.runtime;

import java.util.Map;
import lucee.runtime.interpreter.VariableInterpreter;
import lucee.runtime.tag.BaseTag;
import lucee.runtime.type.Struct;

public class PageContextImpl extends PageContext {
	public PageContextImpl(Struct application, Map<String, Struct> sessions, Struct session) {
		super(application, sessions, session);
	}

	/** sets the variable to the param's value when the default was used */
	public void subparam(String type, String name, Object value, double min, double max, String pattern, int maxLength, boolean defaultUsed) {
		// Checks no type, range or pattern, unlike Lucee's cfparam, which throws.
		if (defaultUsed) VariableInterpreter.getVariableReference(this, name).set(this, value);
	}

	public BaseTag use(String className, String tagName, int attrType, String source) throws ReflectiveOperationException {
		BaseTag tag = (BaseTag) Class.forName(className).getConstructor().newInstance();
		tag.pc = this;
		return tag;
	}

	public void reuse(BaseTag tag) {
	}
}
