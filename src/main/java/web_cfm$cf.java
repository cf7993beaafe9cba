/*
 * Sets request.adminType to "web" and request.self to "web.cfm", defaults three settings with
 * param, and puts printError into the variables scope for the pages it includes. The admin
 * password lives in the session under "password" plus the admin type. A posted login_password is
 * checked with cfadmin connect and stored there only if it is accepted, and without that entry
 * nothing but the login form is written. For url.action "plugin" with a plugin name, the plugin's
 * strings are cached in application.pluginLanguage before the include.
 */
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import lucee.runtime.PageContext;
import lucee.runtime.PageContextImpl;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.config.NullSupportHelper;
import lucee.runtime.exp.Abort;
import lucee.runtime.exp.PageException;
import lucee.runtime.functions.file.FileExists;
import lucee.runtime.functions.string.Len;
import lucee.runtime.functions.struct.StructKeyExists;
import lucee.runtime.functions.struct.Struct_;
import lucee.runtime.functions.system.ExpandPath;
import lucee.runtime.interpreter.VariableInterpreter;
import lucee.runtime.op.Caster;
import lucee.runtime.op.Operator;
import lucee.runtime.tag.Admin;
import lucee.runtime.type.Collection;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.Struct;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.util.KeyConstants;

// web.cfm: the web admin's entry page; logs in, then runs the page of url.action or shows the menu
public final class web_cfm$cf extends PageImpl {
   /**
    * Interned keys by index: 0 ADMINTYPE, 1 SELF, 2 PRINTERROR, 3 LOGIN_PASSWORD, 4 PLUGIN, 5
    * PLUGINLANGUAGE, 6 LUCEE_ADMIN_LANG, 7 ERROR, 8 DETAIL.
    */
   private Collection.Key[] keys;

   public web_cfm$cf(PageSource source) {
      this.initKeys();
      this.udfs = new UDFProperties[]{new UDFProperties(this, 0, "error", "detail")};
      this.setPageSource(source);
   }

   public final long getVersion() {
      return -3667992527742311643L;
   }

   public final ImportDefintion[] getImportDefintions() {
      return new ImportDefintion[0];
   }

   public final long getSourceLastModified() {
      return 0L;
   }

   public final long getSourceLength() {
      return 0L;
   }

   public final long getCompileTime() {
      return 0L;
   }

   public final int getHash() {
      return 0;
   }

   public final Object call(PageContext pc) throws Throwable {
      PageContextImpl tpl = (PageContextImpl)pc;
      pc.requestScope().set(this.keys[0], "web");
      pc.requestScope().set(this.keys[1], "web.cfm");
      param(tpl, "request.disableFrame", false);
      param(tpl, "session.lucee_admin_lang", "en");
      param(tpl, "session.alwaysNew", false);
      // Stored before any include, so included pages can call printError from the shared variables
      // scope.
      pc.us().set(this.keys[2], new UDF(this.udfs[0]));
      Collection.Key password = KeyImpl.init("password".concat(Caster.toString(pc.requestScope().get(this.keys[0]))));
      // Login is tried only when the session has no password yet and a login_password was posted;
      // with adminType "web" the session key is passwordweb.
      if (!StructKeyExists.call(pc, pc.sessionScope(), password) && StructKeyExists.call(pc, pc.formScope(), this.keys[3])) {
         PageException __cfcatch = pc.getCatch();

         try {
            Admin _tag0 = (Admin)tpl.use("lucee.runtime.tag.Admin", "cfadmin", 1, "web.cfm");

            try {
               _tag0.setDynamicAttribute(null, KeyConstants._action, "connect");
               _tag0.setDynamicAttribute(null, KeyConstants._type, pc.requestScope().get(this.keys[0]));
               _tag0.setDynamicAttribute(null, KeyConstants._password, pc.formScope().get(this.keys[3]));
               _tag0.doStartTag();
               if (_tag0.doEndTag() == Admin.SKIP_PAGE) {
                  throw Abort.newInstance(0);
               }
            } finally {
               tpl.reuse(_tag0);
            }

            // Reached only if connect did not throw, so a rejected password is never kept in the
            // session.
            pc.sessionScope().set(password, pc.formScope().get(this.keys[3]));
         } catch (Throwable t) {
            if (Abort.isAbort(t)) {
               throw t;
            }

            pc.setCatch(Caster.toPageException(t), true, true);
            // A rejected login prints cfcatch's message and detail; the session still lacks the
            // key, so the login form follows below.
            pc.getFunction(pc.us(), this.keys[2], new Object[]{pc.us().get(KeyConstants._CFCATCH)});
         } finally {
            pc.setCatch(__cfcatch);
         }
      }

      if (!StructKeyExists.call(pc, pc.sessionScope(), password)) {
         pc.write("<form method=\"post\" action=\"" + Caster.toString(pc.requestScope().get(this.keys[1]))
            + "\">Password <input type=\"password\" name=\"login_password\"> <input type=\"submit\" value=\"login\"></form>\n");
      } else if (StructKeyExists.call(pc, pc.urlScope(), KeyConstants._action)) {
         if (Operator.compare(pc.urlScope().get(KeyConstants._action), "plugin") == 0 && StructKeyExists.call(pc, pc.urlScope(), this.keys[4])) {
            // the plugin's language: the entries of its language_<lang>.properties
            String lang = Caster.toString(pc.sessionScope().get(this.keys[6]));
            String plugin = Caster.toString(pc.urlScope().get(this.keys[4]));
            // application.pluginLanguage.<lang> is created on first use; for lang "en" and plugin
            // "note" the strings end up in application.pluginLanguage.en.note.
            Object languages = pc.touch(pc.touch(pc.applicationScope(), this.keys[5]), KeyImpl.init(lang));
            // Loaded once per language and plugin for the application. A missing file caches an
            // empty struct, so a file added later is not read while that entry exists.
            if (!StructKeyExists.call(pc, Caster.toStruct(languages), plugin)) {
               Struct language = Struct_.call(pc, new Object[0]);
               String file = ExpandPath.call(pc, "/lucee_plugin_directory/" + plugin + "/language_" + lang + ".properties");
               if (FileExists.call(pc, file)) {
                  Properties properties = new Properties();
                  // Read as a UTF-8 string and loaded through a Reader, so the file's characters
                  // are taken as UTF-8, not as the ISO-8859-1 that Properties.load with an
                  // InputStream assumes.
                  properties.load(new StringReader(Files.readString(Path.of(file))));
                  properties.forEach((key, value) -> language.put((String)key, value));
               }

               pc.set(languages, KeyImpl.init(plugin), language);
            }
         }

         // The included page is the action plus .cfm, so action "remote.clients" includes
         // remote.clients.cfm.
         pc.doInclude(Caster.toString(pc.urlScope().get(KeyConstants._action)).concat(".cfm"), false);
      } else {
         pc.write("<a href=\"web.cfm?action=remote.clients\">Remote clients</a><br>\n<a href=\"restart.cfm?adminType=web\">Restart</a><br>\n");
         // One link per subfolder of the plugin directory. list gives null when the folder cannot
         // be read, and that becomes an empty array.
         String[] plugins = new File(ExpandPath.call(pc, "/lucee_plugin_directory")).list((dir, name) -> new File(dir, name).isDirectory());
         // String order is case-sensitive, so uppercase names come before lowercase ones.
         Arrays.sort(plugins = plugins == null ? new String[0] : plugins);
         for (String plugin : plugins) {
            pc.write("<a href=\"web.cfm?action=plugin&plugin=" + plugin + "\">Plugin " + plugin + "</a><br>\n");
         }
      }

      return null;
   }

   // printError(error [, detail]): the error's message and, unless detail is false, its detail
   public final Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable {
      Object error = pc.argumentsScope().get(this.keys[7]);
      // Nothing is written for an error whose message is empty.
      if (Len.call(pc, pc.get(error, KeyConstants._message)) > 0) {
         pc.write("<div class=\"error\">" + Caster.toString(pc.get(error, KeyConstants._message)));
         if (Caster.toBooleanValue(pc.argumentsScope().get(this.keys[8]))) {
            pc.write("<br>" + Caster.toString(pc.get(error, KeyConstants._detail)));
         }

         pc.write("</div>\n");
      }

      return null;
   }

   public final void threadCall(PageContext pc, int threadIndex) throws Throwable {
   }

   public final Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException {
      // Argument index 1 is detail, whose default is true, so printError(error) with one argument
      // prints the detail as well; every other argument keeps the default passed in.
      return argIndex == 1 ? Boolean.TRUE : defaultValue;
   }

   // <cfparam name="#name#" default="#defaultValue#">
   private static void param(PageContextImpl tpl, String name, Object defaultValue) {
      // The engine's null marker is the fallback here, so comparing with it tells subparam whether
      // the variable was missing.
      Object value = VariableInterpreter.getVariableEL(tpl, name, NullSupportHelper.NULL(tpl));
      tpl.subparam("any", name, defaultValue, Double.NaN, Double.NaN, null, -1, NullSupportHelper.NULL(tpl) == value);
   }

   private final void initKeys() {
      this.keys = new Collection.Key[]{
         KeyImpl.intern("ADMINTYPE"),
         KeyImpl.intern("SELF"),
         KeyImpl.intern("PRINTERROR"),
         KeyImpl.intern("LOGIN_PASSWORD"),
         KeyImpl.intern("PLUGIN"),
         KeyImpl.intern("PLUGINLANGUAGE"),
         KeyImpl.intern("LUCEE_ADMIN_LANG"),
         KeyImpl.intern("ERROR"),
         KeyImpl.intern("DETAIL")
      };
   }
}
