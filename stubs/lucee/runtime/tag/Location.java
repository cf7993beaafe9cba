// Stand-in for the engine's tag cflocation: records the redirect and skips the rest of the page.
package lucee.runtime.tag;

public class Location extends BaseTag {
	public void setUrl(String url) {
		attributes.put("url", url);
	}

	/**
	 * This is ignored, while Lucee adds the session tokens to the URL when it is true.
	 */
	public void setAddtoken(boolean addtoken) {
	}

	@Override
	public int doEndTag() {
		pc.redirect = attribute("url");
		return SKIP_PAGE;
	}
}
