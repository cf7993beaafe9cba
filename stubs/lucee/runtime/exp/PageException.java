// Stand-in for the engine's class lucee.runtime.exp.PageException: an error with a message and a detail.
package lucee.runtime.exp;

public class PageException extends RuntimeException {
	public final String detail;

	public PageException(String message, String detail) {
		super(message);
		this.detail = detail;
	}
}
