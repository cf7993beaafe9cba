/*
 * Renders an administrator plugin page. It checks the plugin name from the URL against the plugin
 * directory and creates or reuses that plugin's Action component in the application scope. It then
 * runs an action method and a display template on that component, and reports problems through
 * printError. call runs top to bottom and passes state through application.plugin[name], the
 * session language and the unscoped variables plugin, req, app, lang, hasAction, rtnAction,
 * dspFile and hasDisplay. The key array built by initKeys must exist before call runs, because
 * every lookup through this.keys uses a fixed position. isWithinDirectory bounds both the plugin
 * name and the display template path.
 */
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import lucee.runtime.CIPage;
import lucee.runtime.PageContext;
import lucee.runtime.PageContextImpl;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.config.NullSupportHelper;
import lucee.runtime.exp.Abort;
import lucee.runtime.exp.ExpressionException;
import lucee.runtime.exp.PageException;
import lucee.runtime.functions.decision.IsDefined;
import lucee.runtime.functions.file.FileExists;
import lucee.runtime.functions.other.CreateObject;
import lucee.runtime.functions.string.FindNoCase;
import lucee.runtime.functions.string.Len;
import lucee.runtime.functions.string.Mid;
import lucee.runtime.functions.string.Trim;
import lucee.runtime.functions.struct.Duplicate;
import lucee.runtime.functions.struct.StructDelete;
import lucee.runtime.functions.struct.StructKeyExists;
import lucee.runtime.functions.struct.Struct_;
import lucee.runtime.functions.system.ExpandPath;
import lucee.runtime.interpreter.VariableInterpreter;
import lucee.runtime.op.Caster;
import lucee.runtime.op.Operator;
import lucee.runtime.tag.Location;
import lucee.runtime.type.Collection;
import lucee.runtime.type.FunctionValueImpl;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.ref.VariableReference;
import lucee.runtime.type.util.KeyConstants;
import lucee.runtime.util.ForEachUtil;

public final class plugin_cfm$cf extends PageImpl {
   private final ImportDefintion[] imports;
   /**
    * Interned keys in the order initKeys lists them; call reaches them only by index, e.g. keys[2]
    * is PLUGIN and keys[16] is RTNACTION, so inserting or reordering an entry shifts every later
    * use.
    */
   private Collection.Key[] keys;
   private CIPage[] subs;

   public plugin_cfm$cf(PageSource source) {
      // Keys are filled first so they exist before call can run; udfs stays empty because this
      // page declares no functions.
      this.initKeys();
      this.imports = new ImportDefintion[0];
      this.udfs = new UDFProperties[0];
      this.setPageSource(source);
   }

   public final long getVersion() {
      return -3667992527742311643L;
   }

   public final ImportDefintion[] getImportDefintions() {
      return new ImportDefintion[0];
   }

   public final long getSourceLastModified() {
      return 1582567471000L;
   }

   public final long getSourceLength() {
      return 2791L;
   }

   public final long getCompileTime() {
      return 1582623042928L;
   }

   public final int getHash() {
      return 1152410175;
   }

   public final Object call(PageContext pc) throws Throwable {
      PageContextImpl tpl = (PageContextImpl)pc;
      // Follows the cfparam pattern: read the variable with the NULL sentinel as fallback, and
      // only when the sentinel comes back use a new empty struct as the default and set
      // defaultUsed; subparam then stores the value with type any and no range, since both bounds
      // are NaN.
      Object paramValue = VariableInterpreter.getVariableEL(pc, "application.plugin", NullSupportHelper.NULL(pc));
      boolean defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         if ((paramValue = Struct_.call(pc, new Object[0])) == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("application.plugin").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "application.plugin", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      paramValue = VariableInterpreter.getVariableEL(pc, "application.pluginLanguage.de", NullSupportHelper.NULL(pc));
      defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         if ((paramValue = Struct_.call(pc, new Object[0])) == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("application.pluginLanguage.de").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "application.pluginLanguage.de", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      paramValue = VariableInterpreter.getVariableEL(pc, "application.pluginLanguage.en", NullSupportHelper.NULL(pc));
      defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         if ((paramValue = Struct_.call(pc, new Object[0])) == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("application.pluginLanguage.en").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "application.pluginLanguage.en", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      // url.pluginAction defaults to the string overview, so a request without it runs the
      // overview action and looks for overview.cfm as its display.
      paramValue = VariableInterpreter.getVariableEL(pc, "url.pluginAction", NullSupportHelper.NULL(pc));
      defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         paramValue = "overview";
         if ("overview" == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("url.pluginAction").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "url.pluginAction", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      // A request whose URL scope has no plugin key is redirected to request.self without a token;
      // when the tag's end reports SKIP_PAGE, Abort ends the page here.
      if ((StructKeyExists.call(pc, Caster.toStruct(pc.urlScope()), this.keys[0]) ? 0 : 1) != 0) {
         pc.write("\n\t");
         Location _tag0 = (Location)tpl.use("lucee.runtime.tag.Location", "cflocation", 0, "/Users/devuser/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/plugin.cfm:6");

         try {
            _tag0.setUrl(Caster.toString(pc.requestScope().get(this.keys[1])));
            _tag0.setAddtoken(false);
            _tag0.doStartTag();
            if (_tag0.doEndTag() == Location.SKIP_PAGE) {
               throw Abort.newInstance(0);
            }
         } finally {
            // The pooled tag is handed back even when the redirect throws.
            tpl.reuse(_tag0);
         }

         pc.write("\n");
      }

      pc.write("\n\n\n");
      // Refuses names that resolve outside the plugin directory. An empty name gives
      // /lucee_plugin_directory/, whose canonical path equals the base and so fails the
      // separator-suffixed prefix test, and a name such as ../x fails it as well.
      if (!isWithinDirectory(pc, "/lucee_plugin_directory", "/lucee_plugin_directory/".concat(Caster.toString(pc.urlScope().get(this.keys[2]))))) {
         throw new ExpressionException("invalid plugin name [".concat(Caster.toString(pc.urlScope().get(this.keys[2]))).concat("]"));
      }

      // On the first visit for this plugin, application.plugin[name].application is created as an
      // empty struct; it later becomes app.
      if ((StructKeyExists.call(pc, Caster.toStruct(pc.applicationScope().get(this.keys[2])), Caster.toString(pc.urlScope().get(this.keys[2]))) ? 0 : 1) != 0) {
         pc.write("\n\t");
         pc.set(pc.touch(pc.touch(pc.applicationScope(), this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))), this.keys[3], Struct_.call(pc, new Object[0]));
         pc.write("\n");
      }

      pc.write("\n");
      // create the plugin's Action component when it is missing or a new one is requested
      if ((((StructKeyExists.call(pc, Caster.toStruct(pc.get(pc.applicationScope().get(this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2]))))), KeyConstants._component) ? 0 : 1) != 0
            || Caster.toBooleanValue(pc.sessionScope().get(this.keys[4]))) ? 1 : 0) != 0) {
         pc.write("\n\t");
         // The component is created from the dotted path lucee_plugin_directory.<name>.Action,
         // e.g. plugin foo gives lucee_plugin_directory.foo.Action. It is kept in
         // application.plugin[name].component, so later requests reuse it unless session.alwaysNew
         // is true.
         pc.set(
            pc.touch(pc.touch(pc.applicationScope(), this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))),
            this.keys[5],
            CreateObject.call(
               pc,
               "component",
               "lucee_plugin_directory.".concat(Caster.toString(pc.urlScope().get(this.keys[2]))).concat(".Action")
            )
         );
         pc.write("\n\t");
         // init receives the plugin's language struct, chosen first by session.lucee_admin_lang
         // and then by plugin name, followed by the plugin's application struct; it runs only
         // right after the component is created.
         pc.getFunction(
               pc.getCollection(pc.getCollection(pc.applicationScope().get(this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))), this.keys[5]),
               KeyConstants._init,
               new Object[]{pc.get(pc.getCollection(pc.applicationScope().get(this.keys[6]), KeyImpl.init(Caster.toString(pc.sessionScope().get(this.keys[7])))), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))), pc.get(pc.getCollection(pc.applicationScope().get(this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))), this.keys[3])}
            );
         pc.write("\n");
      }

      pc.write("\n");
      // From here on, plugin is read through the unscoped variables rather than through
      // application.plugin[name].
      pc.us().set(this.keys[2], pc.get(pc.applicationScope().get(this.keys[2]), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2])))));
      pc.write("\n\n");
      // plugin.language is reassigned on every request from the current session language, so a
      // change of language takes effect without recreating the component.
      pc.set(
         pc.touch(pc.us(), this.keys[2]),
         this.keys[8],
         pc.get(pc.getCollection(pc.applicationScope().get(this.keys[6]), KeyImpl.init(Caster.toString(pc.sessionScope().get(this.keys[7])))), KeyImpl.init(Caster.toString(pc.urlScope().get(this.keys[2]))))
      );
      pc.write("\n\n");
      // Output is switched on for the intro text and switched off again in finally, even if a
      // lookup throws.
      pc.outputStart();

      try {
         // The intro text is written only when request.disableFrame is false, plugin.language has
         // a text key and the trimmed text has a length other than zero; two line breaks follow
         // it.
         if ((((Caster.toBooleanValue(pc.requestScope().get(this.keys[9])) ? 0 : 1) != 0
               && StructKeyExists.call(pc, Caster.toStruct(pc.get(pc.us().getCollection(this.keys[2]), this.keys[8])), KeyConstants._text)) ? 1 : 0) != 0
            && Caster.toBooleanValue(Len.call(pc, Trim.call(pc, Caster.toString(pc.get(pc.getCollection(pc.us().getCollection(this.keys[2]), this.keys[8]), KeyConstants._TEXT)))))) {
            pc.write(Caster.toString(pc.get(pc.getCollection(pc.us().getCollection(this.keys[2]), this.keys[8]), KeyConstants._TEXT)));
            pc.write("<br /><br />");
         }
      } finally {
         pc.outputEnd();
      }

      pc.write("\n\n\n");
      // req starts as a duplicate of the URL scope and _form as a duplicate of the form scope, so
      // the merge below changes neither scope.
      pc.us().set(this.keys[10], Duplicate.call(pc, pc.urlScope()));
      pc.write("\n");
      pc.us().set(this.keys[11], Duplicate.call(pc, pc.formScope()));
      pc.write("\n");
      // fieldnames is removed so the merge does not copy it into req.
      if (StructKeyExists.call(pc, Caster.toStruct(pc.us().get(this.keys[11])), KeyConstants._fieldnames)) {
         pc.write("\n\t");
         StructDelete.call(pc, Caster.toStruct(pc.us().get(this.keys[11])), "fieldnames");
         pc.write("\n");
      }

      pc.write("\n");
      // merge the form fields into the copied url scope
      VariableReference keyRef = VariableInterpreter.getVariableReference(pc, "key");
      // Each form key is placed in the variable key, and then req[key] = _form[key] is set; a name
      // present in both the URL and the form ends up with the form value.
      Iterator it = ForEachUtil.loopCollection(pc.us().get(this.keys[11]));

      while(it.hasNext()) {
         keyRef.set(pc, it.next());
         pc.write("\n\t");
         pc.set(
            pc.touch(pc.us(), this.keys[10]),
            KeyImpl.init(Caster.toString(pc.us().get(KeyConstants._KEY))),
            pc.get(pc.us().getCollection(this.keys[11]), KeyImpl.init(Caster.toString(pc.us().get(KeyConstants._KEY))))
         );
         pc.write("\n");
      }

      ForEachUtil.reset(it);
      pc.write("\n");
      // app and lang are the two structs passed to both the action method and the display method.
      pc.us().set(this.keys[12], pc.get(pc.us().getCollection(this.keys[2]), this.keys[3]));
      pc.write("\n");
      pc.us().set(this.keys[13], pc.get(pc.us().getCollection(this.keys[2]), this.keys[8]));
      pc.write("\n\n\n\n\n");
      // hasAction is true when the component has a member named after url.pluginAction, e.g.
      // overview.
      pc.us()
         .set(
            this.keys[14],
            Caster.toRef(StructKeyExists.call(pc, Caster.toStruct(pc.get(pc.us().getCollection(this.keys[2]), this.keys[5])), Caster.toString(pc.urlScope().get(this.keys[15]))))
         );
      pc.write("\n\n");
      if (Caster.toBooleanValue(pc.us().get(this.keys[14]))) {
         pc.write("\n\t");
         // The component's _action method receives the action name, lang, app and req in that
         // order, and its return value becomes rtnAction.
         pc.us()
            .set(
               this.keys[16],
               pc.getFunction(
                  pc.getCollection(pc.us().getCollection(this.keys[2]), this.keys[5]),
                  this.keys[17],
                  new Object[]{pc.urlScope().get(this.keys[15]), pc.us().get(this.keys[13]), pc.us().get(this.keys[12]), pc.us().get(this.keys[10])}
               )
            );
         pc.write("\n    \n\t\n");
      }

      pc.write("\n");
      // When rtnAction is not defined at this point, for instance because hasAction was false, it
      // falls back to url.pluginAction, which then names the display template.
      if ((IsDefined.call(pc, 0.0, this.keys[18]) ? 0 : 1) != 0) {
         pc.write("\n\t");
         pc.us().set(this.keys[16], pc.urlScope().get(this.keys[15]));
         pc.write("\n");
      }

      pc.write("\n\n\n");
      // a return value of "redirect:..." sends the browser to the given action
      if ((Operator.compare(FindNoCase.call(pc, "redirect:", Caster.toString(pc.us().get(this.keys[16]))), 1.0) != 0 ? 0 : 1) != 0) {
         pc.write("\n\t");
         Location _tag1 = (Location)tpl.use("lucee.runtime.tag.Location", "cflocation", 0, "/Users/devuser/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/plugin.cfm:53");

         try {
            // Mid from position 10 drops the nine-character prefix redirect:, so redirect:list
            // yields list; the component's action method turns that into the target URL.
            _tag1.setUrl(
               Caster.toString(
                  pc.getFunction(
                     pc.getCollection(pc.us().getCollection(this.keys[2]), this.keys[5]),
                     KeyConstants._action,
                     new Object[]{Mid.call(pc, Caster.toString(pc.us().get(this.keys[16])), 10.0, Len.call(pc, pc.us().get(this.keys[16])))}
                  )
               )
            );
            _tag1.setAddtoken(false);
            _tag1.doStartTag();
            if (_tag1.doEndTag() == Location.SKIP_PAGE) {
               throw Abort.newInstance(0);
            }
         } finally {
            tpl.reuse(_tag1);
         }

         pc.write("\n");
      }

      pc.write("\n\n\n");
      // dspFile is built from the plugin name and rtnAction, e.g. plugin foo and rtnAction
      // overview give /lucee_plugin_directory/foo/overview.cfm.
      pc.us()
         .set(
            this.keys[19],
            "/lucee_plugin_directory/"
               .concat(Caster.toString(pc.urlScope().get(this.keys[2])))
               .concat("/")
               .concat(Caster.toString(pc.us().get(this.keys[16])))
               .concat(".cfm")
         );
      pc.write("\n\n");
      // hasDisplay requires the expanded file to exist and to lie inside that plugin's own folder.
      // The folder check runs only when the file exists, so a rtnAction such as ../bar/x is
      // refused even if the file is present.
      pc.us()
         .set(
            this.keys[20],
            Caster.toRef(
               FileExists.call(pc, ExpandPath.call(pc, Caster.toString(pc.us().get(this.keys[19]))))
                  && isWithinDirectory(pc, "/lucee_plugin_directory/".concat(Caster.toString(pc.urlScope().get(this.keys[2]))), Caster.toString(pc.us().get(this.keys[19])))
            )
         );
      pc.write("\n");
      // The display runs unless rtnAction is exactly _none, and only when the template passed the
      // checks above.
      if ((((Operator.compare(pc.us().get(this.keys[16]), "_none") == 0 ? 0 : 1) != 0
            && Caster.toBooleanValue(pc.us().get(this.keys[20]))) ? 1 : 0) != 0) {
         pc.write("\n\t");
         // The current catch state is saved and restored in finally, so this try leaves the outer
         // cfcatch as it was.
         PageException __cfcatch = pc.getCatch();

         try {
            pc.write("\n\t\t");
            // _display receives the template path plus lang, app and req, and its result
            // overwrites rtnAction.
            pc.us()
               .set(
                  this.keys[16],
                  pc.getFunction(
                     pc.getCollection(pc.us().getCollection(this.keys[2]), this.keys[5]),
                     this.keys[21],
                     new Object[]{pc.us().get(this.keys[19]), pc.us().get(this.keys[13]), pc.us().get(this.keys[12]), pc.us().get(this.keys[10])}
                  )
               );
            pc.write("\n\t\t\n\t");
         } catch (Throwable t) {
            // Abort signals, such as the one a redirect raises, are rethrown so they still end the
            // page instead of being shown as errors.
            if (Abort.isAbort(t)) {
               throw t;
            }

            pc.setCatch(Caster.toPageException(t), true, true);
            pc.write("\n\t\t\t");
            // sct is a duplicate of cfcatch with cfcatch itself added under its own key, and
            // printError is called with it. The second argument is false when the message contains
            // trial and true otherwise.
            pc.us().set(KeyConstants._SCT, Duplicate.call(pc, pc.us().get(KeyConstants._CFCATCH)));
            pc.write("\n\t\t\t");
            pc.set(pc.touch(pc.us(), KeyConstants._SCT), KeyConstants._CFCATCH, pc.us().get(KeyConstants._CFCATCH));
            pc.write("\n\t\t\t");
            pc.getFunction(
               pc.us(),
               this.keys[22],
               new Object[]{pc.us().get(KeyConstants._SCT), Caster.toBoolean(!Caster.toBooleanValue(FindNoCase.call(pc, "trial", Caster.toString(pc.get(pc.us().getCollection(KeyConstants._CFCATCH), KeyConstants._MESSAGE)))))}
            );
            pc.write("\n\t\t");
         } finally {
            pc.setCatch(__cfcatch);
         }

         pc.write("\n");
      }

      pc.write("\n\n");
      // When neither an action method nor a display template matched, printError gets a struct
      // whose message names the action, the expanded template path and the plugin, with an empty
      // detail.
      if ((((Caster.toBooleanValue(pc.us().get(this.keys[14])) ? 0 : 1) != 0
            && (Caster.toBooleanValue(pc.us().get(this.keys[20])) ? 0 : 1) != 0) ? 1 : 0) != 0) {
         pc.write("\n");
         pc.getFunction(
            pc.us(),
            this.keys[22],
            new Object[]{
               Struct_.call(
                  pc,
                  new Object[]{
                     FunctionValueImpl.newInstance(
                        KeyConstants._message,
                        "there is no action ["
                           .concat(Caster.toString(pc.urlScope().get(this.keys[15])))
                           .concat("] or diplay handler [")
                           .concat(ExpandPath.call(pc, Caster.toString(pc.us().get(this.keys[19]))))
                           .concat("] defined for ")
                           .concat(Caster.toString(pc.urlScope().get(this.keys[2])))
                     ),
                     FunctionValueImpl.newInstance(KeyConstants._detail, "")
                  }
               )
            }
         );
         pc.write("\n");
      }

      pc.write("\n");
      return null;
   }

   /**
    * No functions are declared here, since udfs is empty, so there is no index to dispatch and
    * null is returned.
    */
   public final Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable {
      return null;
   }

   public final void threadCall(PageContext pc, int threadIndex) throws Throwable {
   }

   /**
    * The caller's default is returned unchanged.
    */
   public final Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException {
      return defaultValue;
   }

   /**
    * Both paths are expanded and canonicalized, which resolves . and .. segments, and the target
    * is then tested for a prefix of the base plus a trailing separator. This keeps /plugins/foobar
    * from passing as inside /plugins/foo. The base itself does not count as inside, and an
    * IOException counts as outside.
    */
   private static boolean isWithinDirectory(PageContext pc, String base, String path) throws PageException {
      try {
         String dir = new File(ExpandPath.call(pc, base)).getCanonicalPath();
         String target = new File(ExpandPath.call(pc, path)).getCanonicalPath();
         return target.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * The order of this list fixes the indices used in call; plugin at 0 and PLUGIN at 2 are
    * separate entries, each used at different places.
    */
   private final void initKeys() {
      this.keys = new Collection.Key[]{
         KeyImpl.intern("plugin"),
         KeyImpl.intern("SELF"),
         KeyImpl.intern("PLUGIN"),
         KeyImpl.intern("APPLICATION"),
         KeyImpl.intern("ALWAYSNEW"),
         KeyImpl.intern("COMPONENT"),
         KeyImpl.intern("PLUGINLANGUAGE"),
         KeyImpl.intern("LUCEE_ADMIN_LANG"),
         KeyImpl.intern("LANGUAGE"),
         KeyImpl.intern("DISABLEFRAME"),
         KeyImpl.intern("REQ"),
         KeyImpl.intern("_FORM"),
         KeyImpl.intern("APP"),
         KeyImpl.intern("LANG"),
         KeyImpl.intern("HASACTION"),
         KeyImpl.intern("PLUGINACTION"),
         KeyImpl.intern("RTNACTION"),
         KeyImpl.intern("_action"),
         KeyImpl.intern("rtnAction"),
         KeyImpl.intern("DSPFILE"),
         KeyImpl.intern("HASDISPLAY"),
         KeyImpl.intern("_display"),
         KeyImpl.intern("PRINTERROR")
      };
   }
}
