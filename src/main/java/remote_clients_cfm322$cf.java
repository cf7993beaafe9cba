/*
 * Runs the remote-clients admin page. It clears error.message and error.detail, defaults
 * url.action2 to list and form.mainAction and form.subAction to none, and then asks the cfadmin
 * tag whether the current admin has access to the remote security type, storing the answer in
 * access. A yes answer is turned into 1, and none or no into 0. url.action2 then selects whether
 * the list page or the create page is included, so those pages run only after access and the error
 * struct are set.
 */
import lucee.commons.color.ConstantsDouble;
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
import lucee.runtime.interpreter.VariableInterpreter;
import lucee.runtime.op.Caster;
import lucee.runtime.op.Operator;
import lucee.runtime.tag.Admin;
import lucee.runtime.type.Collection;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.util.KeyConstants;
import lucee.runtime.type.util.ListUtil;

public final class remote_clients_cfm322$cf extends PageImpl {
   private final ImportDefintion[] imports;
   /**
    * Interned keys that call reaches by index, in the order initKeys lists them.
    */
   private Collection.Key[] keys;
   private CIPage[] subs;

   public remote_clients_cfm322$cf(PageSource source) {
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
      return 1566843419000L;
   }

   public final long getSourceLength() {
      return 707L;
   }

   public final long getCompileTime() {
      return 1582623042940L;
   }

   public final int getHash() {
      return -1649443422;
   }

   public final Object call(PageContext pc) throws Throwable {
      PageContextImpl tpl = (PageContextImpl)pc;
      pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, "");
      pc.write("\n");
      pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._DETAIL, "");
      pc.write("\n\n\n");
      // Follows the cfparam pattern: the default string is used only when the variable is absent,
      // and defaultUsed tells subparam which case applied.
      Object paramValue = VariableInterpreter.getVariableEL(pc, "url.action2", NullSupportHelper.NULL(pc));
      boolean defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         paramValue = "list";
         if ("list" == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("url.action2").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "url.action2", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      paramValue = VariableInterpreter.getVariableEL(pc, "form.mainAction", NullSupportHelper.NULL(pc));
      defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         paramValue = "none";
         if ("none" == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("form.mainAction").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "form.mainAction", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      paramValue = VariableInterpreter.getVariableEL(pc, "form.subAction", NullSupportHelper.NULL(pc));
      defaultUsed = false;
      if (NullSupportHelper.NULL(pc) == paramValue) {
         paramValue = "none";
         if ("none" == null) {
            throw new ExpressionException(new StringBuilder().append("The required parameter [").append("form.subAction").append("] was not provided.").toString());
         }

         defaultUsed = true;
      }

      tpl.subparam("any", "form.subAction", paramValue, Double.NaN, Double.NaN, null, -1, defaultUsed);
      pc.write("\n");
      // The securityManager action with secType remote and returnvariable access puts the tag's
      // answer into the unscoped variable access.
      Admin _tag0 = (Admin)tpl.use("lucee.runtime.tag.Admin", "cfadmin", 1, "/Users/devuser/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/remote.clients.cfm:9");

      try {
         _tag0.setDynamicAttribute(null, KeyConstants._action, "securityManager");
         _tag0.setDynamicAttribute(null, KeyConstants._type, pc.requestScope().get(this.keys[0]));
         // The password comes from the session key formed from password plus request.adminType,
         // e.g. adminType web reads session.passwordweb.
         _tag0.setDynamicAttribute(null, KeyConstants._password, pc.sessionScope().get(KeyImpl.init("password".concat(Caster.toString(pc.requestScope().get(this.keys[0]))))));
         _tag0.setDynamicAttribute(null, this.keys[1], "access");
         _tag0.setDynamicAttribute(null, this.keys[2], "remote");
         _tag0.doStartTag();
         // SKIP_PAGE from the tag ends the page through Abort, and the finally hands the tag back
         // to the pool either way.
         if (_tag0.doEndTag() == Admin.SKIP_PAGE) {
            throw Abort.newInstance(0);
         }
      } finally {
         tpl.reuse(_tag0);
      }

      pc.write("\n\t\n");
      // map the access level to 1 (yes) or 0 (none/no)
      if ((Operator.compare(pc.us().get(KeyConstants._ACCESS), "yes") != 0 ? 0 : 1) != 0) {
         pc.write("\n\t");
         pc.us().set(KeyConstants._ACCESS, ConstantsDouble.__1);
         pc.write("\t\n");
      } else if ((((Operator.compare(pc.us().get(KeyConstants._ACCESS), "none") != 0 ? 0 : 1) != 0
            || (Operator.compare(pc.us().get(KeyConstants._ACCESS), "no") != 0 ? 0 : 1) != 0) ? 1 : 0) != 0) {
         pc.write("\n\t");
         pc.us().set(KeyConstants._ACCESS, ConstantsDouble._0);
         pc.write("\n");
      }

      // Access values other than yes, none and no are left as the tag returned them.
      pc.write("\n\t\n\t\n");
      String s = Caster.toString(pc.urlScope().get(this.keys[3]));
      // url.action2 is matched against a one-item list in each branch; a value such as edit
      // matches neither branch, and nothing is included.
      if ((ListUtil.listFindForSwitch("list", s, ",") == -1 ? 0 : 1) != 0) {
         pc.doInclude("remote.clients.list.cfm", false);
      } else if ((ListUtil.listFindForSwitch("create", s, ",") == -1 ? 0 : 1) != 0) {
         pc.doInclude("remote.clients.create.cfm", false);
      }

      return null;
   }

   /**
    * No functions are declared, since udfs is empty, so null is returned.
    */
   public final Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable {
      return null;
   }

   public final void threadCall(PageContext pc, int threadIndex) throws Throwable {
   }

   public final Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException {
      return defaultValue;
   }

   private final void initKeys() {
      // The position of each key here is the index call uses; ACTION2 at 3 selects the included
      // page.
      this.keys = new Collection.Key[]{KeyImpl.intern("ADMINTYPE"), KeyImpl.intern("returnvariable"), KeyImpl.intern("sectype"), KeyImpl.intern("ACTION2")};
   }
}
