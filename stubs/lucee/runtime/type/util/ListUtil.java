// Stand-in for the engine's class lucee.runtime.type.util.ListUtil.
package lucee.runtime.type.util;

import java.util.Arrays;

public final class ListUtil {
	/** the 0-based position of value in the list (any case), -1 when it is not there */
	public static int listFindForSwitch(String list, String value, String delimiter) {
		// The delimiter is split as a regex, while Lucee takes each delimiter character as a
		// separator.
		return Arrays.asList(list.toLowerCase().split(delimiter)).indexOf(value.toLowerCase());
	}
}
