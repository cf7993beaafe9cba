// Stand-in for the engine's interface lucee.runtime.type.Collection.
package lucee.runtime.type;

public interface Collection {
	interface Key {
	}
}
