// Stand-in for the engine's class lucee.runtime.type.FunctionValueImpl: a named argument.
package lucee.runtime.type;

public record FunctionValueImpl(Collection.Key name, Object value) {
	public static FunctionValueImpl newInstance(Collection.Key name, Object value) {
		return new FunctionValueImpl(name, value);
	}
}
