/*
 * Checks the entry page: login with a wrong and then a right password, restart with and without a
 * login, and a page with no output.
 */
package admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import org.junit.jupiter.api.Test;

class EntryPageTest {
	@Test
	void wrongPasswordShowsTheErrorAndTheFormRightOneTheMenu() throws Exception {
		AdminClient admin = new AdminClient();
		// A fresh client has no session, so the wrong password reaches cfadmin connect and the
		// form comes back with its error.
		String wrong = admin.post("web.cfm", "login_password", "wrong").body();
		assertTrue(wrong.contains("password is invalid") && wrong.contains("name=\"login_password\""), wrong);
		String menu = admin.post("web.cfm", "login_password", AdminClient.PASSWORD).body();
		assertTrue(menu.contains("web.cfm?action=remote.clients") && menu.contains("restart.cfm?adminType=web"), menu);
		assertFalse(menu.contains("login_password"), menu);
	}

	@Test
	void restartStartsTheEngineAnewSoTheLoginIsAskedAgain() throws Exception {
		AdminClient admin = AdminClient.loggedIn();
		assertEquals(200, admin.get("restart.cfm?adminType=web").statusCode());
		// Same client and cookies after the restart, yet the login form is expected again.
		assertTrue(admin.get("web.cfm").body().contains("name=\"login_password\""));
	}

	@Test
	void restartWithoutLoginDumpsTheErrorNamingTheSessionKey() throws Exception {
		String dump = new AdminClient().get("restart.cfm?adminType=web").body();
		// Without a login the session has no passwordweb key, and the dump is expected to name it.
		assertTrue(dump.contains("message: key [passwordweb] doesn't exist"), dump);
	}

	@Test
	void spriteAnswersWithThePagesOutput() throws Exception {
		HttpResponse<String> sprite = new AdminClient().get("resources/img/admin-sprite.png.cfm");
		assertEquals(200, sprite.statusCode());
		assertEquals("", sprite.body());
	}
}
