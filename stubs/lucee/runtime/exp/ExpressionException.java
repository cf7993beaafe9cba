// Stand-in for the engine's class lucee.runtime.exp.ExpressionException.
package lucee.runtime.exp;

public class ExpressionException extends PageException {
	public ExpressionException(String message) {
		super(message, "");
	}
}
