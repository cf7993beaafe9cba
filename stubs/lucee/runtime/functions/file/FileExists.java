// Stand-in for the engine's function FileExists.
package lucee.runtime.functions.file;

import java.io.File;
import lucee.runtime.PageContext;

public final class FileExists {
	public static boolean call(PageContext pc, String path) {
		// Relative paths resolve against the working directory, while Lucee resolves them against
		// the calling template.
		return new File(path).isFile();
	}
}
