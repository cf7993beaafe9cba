// Stand-in for the engine's tag cfadmin: checks the admin password, then runs the action.
package lucee.runtime.tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import lucee.runtime.exp.PageException;
import lucee.runtime.type.Struct;

public class Admin extends BaseTag {
	/** the remote clients of each admin type, in the order created */
	private static final Map<String, List<Struct>> CLIENTS = new ConcurrentHashMap<>();

	@Override
	public void doStartTag() {
		String password = System.getProperty("lucee.admin.password");
		if (password == null || !password.equals(attribute("password")))
			throw new PageException("No access, the password is invalid", "the password of the " + attribute("type") + " admin is wrong");
		List<Struct> clients = CLIENTS.computeIfAbsent(attribute("type"), type -> new ArrayList<>());
		// Unknown actions do nothing here, whereas Lucee's cfadmin throws for an invalid action.
		switch (attribute("action").toLowerCase()) {
			case "securitymanager" -> pc.us().put(attribute("returnVariable"), System.getProperty("lucee.security." + attribute("secType"), "yes"));
			case "restart" -> {
				pc.applicationScope().clear();
				pc.sessions.values().forEach(Struct::clear);
			}
			case "getremoteclients" -> pc.us().put(attribute("returnVariable"), new ArrayList<>(clients));
			// Clients live only in memory here; Lucee saves them to its configuration.
			case "updateremoteclient", "removeremoteclient" -> {
				clients.removeIf(client -> client.get("url").equals(attribute("url")));
				if (attribute("action").equalsIgnoreCase("updateRemoteClient")) {
					Struct client = new Struct();
					client.put("label", attribute("label"));
					client.put("url", attribute("url"));
					clients.add(client);
				}
			}
		}
	}
}
