// Stand-in for the engine's class lucee.runtime.type.Struct: a map whose keys are case-insensitive.
package lucee.runtime.type;

import java.util.TreeMap;
import lucee.runtime.exp.ExpressionException;

public class Struct extends TreeMap<String, Object> implements Collection {
	public Struct() {
		// Keys iterate in case-insensitive alphabetical order, unlike Lucee's default struct,
		// which is unordered.
		super(String.CASE_INSENSITIVE_ORDER);
	}

	public Object get(Collection.Key key) {
		Object value = get(key.toString());
		if (value == null) throw new ExpressionException("key [" + key + "] doesn't exist");
		return value;
	}

	public Object getCollection(Collection.Key key) {
		return get(key);
	}

	public Object set(Collection.Key key, Object value) {
		put(key.toString(), value);
		return value;
	}
}
