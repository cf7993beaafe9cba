// Stand-in for the engine's class lucee.runtime.type.util.KeyConstants: keys the pages use.
package lucee.runtime.type.util;

import lucee.runtime.type.Collection.Key;
import lucee.runtime.type.KeyImpl;

public final class KeyConstants {
	public static final Key _ACCESS = KeyImpl.init("ACCESS"), _CFCATCH = KeyImpl.init("CFCATCH"), _DETAIL = KeyImpl.init("DETAIL"),
			_ERROR = KeyImpl.init("ERROR"), _KEY = KeyImpl.init("KEY"), _MESSAGE = KeyImpl.init("MESSAGE"), _SCT = KeyImpl.init("SCT"),
			_TEXT = KeyImpl.init("TEXT"), _action = KeyImpl.init("action"), _component = KeyImpl.init("component"),
			_detail = KeyImpl.init("detail"), _fieldnames = KeyImpl.init("fieldnames"), _init = KeyImpl.init("init"),
			_message = KeyImpl.init("message"), _password = KeyImpl.init("password"), _text = KeyImpl.init("text"),
			_type = KeyImpl.init("type"), _var = KeyImpl.init("var");
}
