// Stand-in for the engine's tag cfdump: writes its var as HTML, a key and its value a line.
package lucee.runtime.tag;

import lucee.runtime.type.Struct;

public class CFTagCore extends BaseTag {
	public void set__filename(String filename) {
	}

	public void set__name(String name) {
	}

	public void set__isweb(boolean isweb) {
	}

	public void set__mapping(String mapping) {
	}

	@Override
	public void doStartTag() {
		Object var = attributes.get("var");
		if (var instanceof Struct struct) struct.forEach((key, value) -> pc.write(key + ": " + value + "<br>\n"));
		else pc.write(attribute("var"));
	}
}
