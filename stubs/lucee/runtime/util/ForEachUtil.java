// Stand-in for the engine's class lucee.runtime.util.ForEachUtil: loops over the keys of a Struct.
package lucee.runtime.util;

import java.util.ArrayList;
import java.util.Iterator;
import lucee.runtime.op.Caster;

public final class ForEachUtil {
	public static Iterator<String> loopCollection(Object collection) {
		return new ArrayList<>(Caster.toStruct(collection).keySet()).iterator();
	}

	public static void reset(Iterator<?> it) {
	}
}
