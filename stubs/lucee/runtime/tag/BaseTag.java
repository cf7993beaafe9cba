// Stand-in for the engine's tag base: the PageContext and the attributes that a page hands a tag.
package lucee.runtime.tag;

import lucee.runtime.PageContext;
import lucee.runtime.op.Caster;
import lucee.runtime.type.Collection;
import lucee.runtime.type.Struct;

public class BaseTag {
	public static final int SKIP_PAGE = 5, EVAL_PAGE = 6;
	public PageContext pc;
	protected final Struct attributes = new Struct();

	public void hasBody(boolean hasBody) {
	}

	public void setDynamicAttribute(String uri, Collection.Key name, Object value) {
		attributes.set(name, value);
	}

	protected String attribute(String name) {
		return Caster.toString(attributes.get(name));
	}

	public void doStartTag() throws Throwable {
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}
}
