/*
 * Exercises the remote clients list and create pages: creating, listing, deleting, escaping,
 * refusing a blank label and acting without access.
 */
package admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RemoteClientsTest {
	private static final String LIST = "web.cfm?action=remote.clients", CREATE = LIST + "&action2=create";

	@Test
	void createdClientsAreListedAndADeletedOneGoes() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		// A good create answers with a redirect whose Location is the list.
		assertEquals(LIST, admin.post(CREATE, "mainAction", "create", "label", "First", "url", "http://first").headers().firstValue("Location").orElse(null));
		admin.post(CREATE, "mainAction", "create", "label", "Second", "url", "http://second");
		String list = admin.get(LIST).body();
		assertTrue(list.contains("<td>First</td><td>http://first</td>") && list.contains("<td>Second</td><td>http://second</td>"), list);
		// Deleting posts the url as the client's identifier, and the returned page is the list
		// after the removal.
		list = admin.post(LIST, "mainAction", "delete", "url", "http://first").body();
		assertTrue(!list.contains("http://first") && list.contains("http://second"), list);
	}

	@Test
	void markupInALabelOrUrlIsShownAsText() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		admin.post(CREATE, "mainAction", "create", "label", "<b>Bold</b>", "url", "http://bold/?a=\"1\"");
		String list = admin.get(LIST).body();
		// Expects the label escaped in its cell, and the url escaped both in its cell and in the
		// delete form's hidden value.
		assertTrue(list.contains("<td>&lt;b&gt;Bold&lt;/b&gt;</td><td>http://bold/?a=&quot;1&quot;</td>") && list.contains("value=\"http://bold/?a=&quot;1&quot;\""), list);
	}

	@Test
	void anEmptyLabelIsRefused() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		// A label of one space counts as empty after trimming, so the form comes back with the
		// message.
		String form = admin.post(CREATE, "mainAction", "create", "label", " ", "url", "http://unlabelled").body();
		assertTrue(form.contains("The field [label] is empty") && form.contains("name=\"mainAction\" value=\"create\""), form);
		assertFalse(admin.get(LIST).body().contains("http://unlabelled"));
	}

	@Test
	void withoutAccessNothingIsCreatedOrDeleted() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		admin.post(CREATE, "mainAction", "create", "label", "Kept", "url", "http://kept");
		// With this property set, the pages are expected to treat the user as having no access: no
		// create link and no delete buttons.
		System.setProperty("lucee.security.remote", "none");
		try {
			String list = admin.get(LIST).body();
			assertTrue(list.contains("http://kept") && !list.contains("action2=create") && !list.contains("value=\"delete\""), list);
			assertTrue(admin.post(CREATE, "mainAction", "create", "label", "No", "url", "http://refused").body().contains("no access to create"));
			list = admin.post(LIST, "mainAction", "delete", "url", "http://kept").body();
			assertTrue(list.contains("no access to delete") && list.contains("http://kept") && !list.contains("http://refused"), list);
		} finally {
			// Cleared in finally because system properties are shared by the whole JVM, and the
			// one server serves every test.
			System.clearProperty("lucee.security.remote");
		}
	}
}
