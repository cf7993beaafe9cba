// Stand-in for the engine's tag cfsetting.
package lucee.runtime.tag;

public class Setting extends BaseTag {
	public void setShowdebugoutput(boolean show) {
		attributes.put("showdebugoutput", show);
	}
}
