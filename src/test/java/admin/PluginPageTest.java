/*
 * Drives the sample note plugin through web.cfm: saving, clearing with a redirect, the menu link,
 * and its error pages.
 */
package admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import org.junit.jupiter.api.Test;

class PluginPageTest {
	/**
	 * The plugin page URL without its action; each test appends one, such as save, clear or
	 * overview.
	 */
	private static final String NOTE = "web.cfm?action=plugin&plugin=note&pluginAction=";

	@Test
	void savedNoteIsShownUnderTheLanguageTextAndClearRedirectsToTheOverview() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		String saved = admin.post(NOTE + "save", "note", "hello").body();
		// The first text comes from the plugin's language file and the second from the note just
		// saved.
		assertTrue(saved.contains("Keeps a note for the admins.") && saved.contains("Note: hello"), saved);
		HttpResponse<String> cleared = admin.post(NOTE + "clear", "note", "");
		// clear answers redirect:overview, which is expected as a 302 to the overview action.
		assertEquals(302, cleared.statusCode());
		assertEquals(NOTE + "overview", cleared.headers().firstValue("Location").orElse(null));
		assertFalse(admin.get(NOTE + "overview").body().contains("hello"));
	}

	@Test
	void theMenuLinksThePluginAndARequestWithoutOneGoesBackThere() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		assertTrue(admin.get("web.cfm").body().contains("web.cfm?action=plugin&plugin=note"));
		HttpResponse<String> none = admin.get("web.cfm?action=plugin");
		assertEquals(302, none.statusCode());
		assertEquals("web.cfm", none.headers().firstValue("Location").orElse(null));
	}

	@Test
	void errorsOfThePluginPage() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		HttpResponse<String> outside = admin.get("web.cfm?action=plugin&plugin=../x");
		assertEquals(500, outside.statusCode());
		// A name that leaves the plugin directory is expected to fail the whole request, with the
		// bare message as the body.
		assertEquals("invalid plugin name [../x]", outside.body());
		String unknown = admin.get(NOTE + "nope").body();
		assertTrue(unknown.contains("<div class=\"error\">there is no action [nope]"), unknown);
		String broken = admin.get(NOTE + "broken").body();
		assertTrue(broken.contains("<div class=\"error\">key [missing] doesn't exist"), broken);
	}
}
