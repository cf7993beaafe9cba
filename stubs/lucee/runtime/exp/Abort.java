// Stand-in for the engine's class lucee.runtime.exp.Abort: ends the request without an error.
package lucee.runtime.exp;

public class Abort extends RuntimeException {
	public static Abort newInstance(int type) {
		// The type is ignored, whereas Lucee tells page and request aborts apart.
		return new Abort();
	}

	public static boolean isAbort(Throwable t) {
		return t instanceof Abort;
	}
}
