// Stand-in for the engine's function ExpandPath: /lucee_plugin_directory is the setting lucee.plugin.dir, other paths lie under the working directory.
package lucee.runtime.functions.system;

import java.io.File;
import lucee.runtime.PageContext;

public final class ExpandPath {
	private static final String PLUGINS = "/lucee_plugin_directory";

	public static String call(PageContext pc, String path) {
		boolean plugin = path.startsWith(PLUGINS);
		String dir = plugin ? System.getProperty("lucee.plugin.dir", "plugins") : System.getProperty("user.dir");
		return new File(dir, plugin ? path.substring(PLUGINS.length()) : path).getAbsolutePath();
	}
}
