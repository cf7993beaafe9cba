// Stand-in for the engine's class lucee.runtime.type.KeyImpl: a key by its name.
package lucee.runtime.type;

/**
 * Equality is case-sensitive here, while Lucee keys compare in any case.
 */
public record KeyImpl(String name) implements Collection.Key {
	public static Collection.Key init(String name) {
		return new KeyImpl(name);
	}

	public static Collection.Key intern(String name) {
		return new KeyImpl(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
