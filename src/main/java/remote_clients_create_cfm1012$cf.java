/*
 * Shows the remote-client creation form and handles what it posts. A posted mainAction of "create"
 * leads to three checks: access, a non-blank label, then a non-blank url. Only the first failure
 * is stored, in variables.error.message. If all three pass, cfadmin updateRemoteClient saves the
 * client and cflocation sends the browser to the remote clients list. The page relies on
 * variables.access, on the printError function that web.cfm puts in the variables scope before it
 * includes pages, and on the admin password in the session.
 */
import lucee.runtime.PageContext;
import lucee.runtime.PageContextImpl;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.exp.Abort;
import lucee.runtime.exp.PageException;
import lucee.runtime.functions.string.Len;
import lucee.runtime.functions.string.Trim;
import lucee.runtime.op.Caster;
import lucee.runtime.op.Operator;
import lucee.runtime.tag.Admin;
import lucee.runtime.tag.Location;
import lucee.runtime.type.Collection;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.util.KeyConstants;

// remote.clients.create.cfm: the form that creates a remote client, and its handling
public final class remote_clients_create_cfm1012$cf extends PageImpl {
   /**
    * Interned keys by index: 0 ADMINTYPE, 1 MAINACTION, 2 LABEL, 3 URL, 4 PRINTERROR; the
    * constructor fills them before anything else, so call never meets a null array.
    */
   private Collection.Key[] keys;

   public remote_clients_create_cfm1012$cf(PageSource source) {
      this.initKeys();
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
      if (Operator.compare(pc.formScope().get(this.keys[1]), "create") == 0) {
         // The else-if chain keeps only one message. Label and url are trimmed before their length
         // is taken, so a label of " " has length 0 and is refused like an empty one.
         if (!Caster.toBooleanValue(pc.us().get(KeyConstants._ACCESS))) {
            pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, "You have no access to create a remote client");
         } else if (Len.call(pc, Trim.call(pc, Caster.toString(pc.formScope().get(this.keys[2])))) == 0) {
            pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, "The field [label] is empty");
         } else if (Len.call(pc, Trim.call(pc, Caster.toString(pc.formScope().get(this.keys[3])))) == 0) {
            pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, "The field [url] is empty");
         } else {
            // The tag comes from the page context's pool, and the finally hands it back with reuse
            // even when it throws. No catch surrounds it, so a failing updateRemoteClient
            // propagates out of call instead of landing in variables.error.
            Admin _tag0 = (Admin)tpl.use("lucee.runtime.tag.Admin", "cfadmin", 1, "remote.clients.create.cfm");

            try {
               _tag0.setDynamicAttribute(null, KeyConstants._action, "updateRemoteClient");
               _tag0.setDynamicAttribute(null, KeyConstants._type, pc.requestScope().get(this.keys[0]));
               // The password is the session entry named "password" plus the admin type, so with
               // request.adminType "web" the key is passwordweb.
               _tag0.setDynamicAttribute(null, KeyConstants._password, pc.sessionScope().get(KeyImpl.init("password".concat(Caster.toString(pc.requestScope().get(this.keys[0]))))));
               _tag0.setDynamicAttribute(null, this.keys[2], pc.formScope().get(this.keys[2]));
               _tag0.setDynamicAttribute(null, this.keys[3], pc.formScope().get(this.keys[3]));
               _tag0.doStartTag();
               if (_tag0.doEndTag() == Admin.SKIP_PAGE) {
                  throw Abort.newInstance(0);
               }
            } finally {
               tpl.reuse(_tag0);
            }

            Location _tag1 = (Location)tpl.use("lucee.runtime.tag.Location", "cflocation", 0, "remote.clients.create.cfm");

            try {
               _tag1.setUrl("web.cfm?action=remote.clients");
               _tag1.setAddtoken(false);
               _tag1.doStartTag();
               // When the redirect answers SKIP_PAGE, an Abort ends the page here, so neither
               // printError nor the form below is written.
               if (_tag1.doEndTag() == Location.SKIP_PAGE) {
                  throw Abort.newInstance(0);
               }
            } finally {
               tpl.reuse(_tag1);
            }
         }
      }

      // Reached when no redirect ended the page: writes any stored error, then the form again.
      pc.getFunction(pc.us(), this.keys[4], new Object[]{pc.us().get(KeyConstants._ERROR)});
      pc.write("<form method=\"post\" action=\"web.cfm?action=remote.clients&action2=create\">\n<input type=\"hidden\" name=\"mainAction\" value=\"create\">\n"
         + "Label <input name=\"label\"> URL <input name=\"url\"> <input type=\"submit\" value=\"create\">\n</form>\n");
      return null;
   }

   /**
    * udfs is empty, so there is no function to call and null is returned.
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
      this.keys = new Collection.Key[]{KeyImpl.intern("ADMINTYPE"), KeyImpl.intern("MAINACTION"), KeyImpl.intern("LABEL"), KeyImpl.intern("URL"), KeyImpl.intern("PRINTERROR")};
   }
}
