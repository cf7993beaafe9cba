// A sample admin plugin, for the tests and the README's start: keeps one note in the plugin's application Struct.
package lucee_plugin_directory.note;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lucee.runtime.PageContext;
import lucee.runtime.exp.PageException;
import lucee.runtime.functions.system.ExpandPath;
import lucee.runtime.op.Caster;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.Struct;

public class Action {
	public void init(Struct lang, Struct app) {
	}

	public String save(Struct lang, Struct app, Struct req) {
		// The note is kept in the plugin's application struct, so every session sees the same
		// note.
		app.put("note", req.get(KeyImpl.init("note")));
		// The returned name is the next view. A "redirect:" prefix, as in clear, sends the browser
		// there instead.
		return "overview";
	}

	public String clear(Struct lang, Struct app, Struct req) {
		app.remove("note");
		return "redirect:overview";
	}

	public String _action(String action, Struct lang, Struct app, Struct req) {
		return switch (action.toLowerCase()) {
			case "save" -> save(lang, app, req);
			case "clear" -> clear(lang, app, req);
			// Action names are matched in lower case, so "Save" works too. Any other name throws.
			default -> throw new PageException("the note plugin has no action [" + action + "]", "");
		};
	}

	/** writes the template, each #name# replaced by the language entry of that name, #note# by the note kept */
	public void _display(PageContext pc, String template, Struct lang, Struct app, Struct req) throws Exception {
		Struct values = new Struct();
		values.putAll(lang);
		values.put("note", app.getOrDefault("note", ""));
		// Only names made of word characters are replaced. Other #...# text is written as it
		// stands.
		Matcher names = Pattern.compile("#(\\w+)#").matcher(Files.readString(Path.of(ExpandPath.call(pc, template))));
		// quoteReplacement keeps $ and \ in a value literal instead of reading them as group
		// references.
		pc.write(names.replaceAll(name -> Matcher.quoteReplacement(Caster.toString(values.get(KeyImpl.init(name.group(1)))))));
	}

	public String action(PageContext pc, String name) {
		// For example, with self "web.cfm" and name "save" this gives
		// web.cfm?action=plugin&plugin=note&pluginAction=save.
		return pc.requestScope().get(KeyImpl.init("self")) + "?action=plugin&plugin=note&pluginAction=" + name;
	}
}
