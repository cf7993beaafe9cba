/*
 * Lists the remote clients as an HTML table and handles deleting them. A posted mainAction of
 * "delete" removes the client whose url was posted, but only when variables.access is true;
 * otherwise an error message is stored. The list is fetched after that, so it already reflects the
 * deletion, and printError shows any error above the table. Both cfadmin calls go through admin,
 * which turns failures into variables.error.message and detail instead of letting them end the
 * page.
 */
import java.util.List;

import lucee.runtime.PageContext;
import lucee.runtime.PageContextImpl;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.exp.Abort;
import lucee.runtime.exp.PageException;
import lucee.runtime.functions.other.HTMLEditFormat;
import lucee.runtime.op.Caster;
import lucee.runtime.op.Operator;
import lucee.runtime.tag.Admin;
import lucee.runtime.type.Collection;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.util.KeyConstants;

// remote.clients.list.cfm: the remote clients, with a delete button each and a link to create one when access allows
public final class remote_clients_list_cfm1012$cf extends PageImpl {
   /**
    * Interned keys by index: 0 ADMINTYPE, 1 MAINACTION, 2 URL, 3 CLIENTS, 4 LABEL, 5 PRINTERROR, 6
    * returnvariable.
    */
   private Collection.Key[] keys;

   public remote_clients_list_cfm1012$cf(PageSource source) {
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
      // Read once and reused for the delete check, each row's delete button and the create link.
      boolean access = Caster.toBooleanValue(pc.us().get(KeyConstants._ACCESS));
      if (Operator.compare(pc.formScope().get(this.keys[1]), "delete") == 0) {
         if (access) {
            // The client is named by its url: the attribute is url, with the posted form.url as
            // its value.
            this.admin(pc, "removeRemoteClient", this.keys[2], pc.formScope().get(this.keys[2]));
         } else {
            pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, "You have no access to delete a remote client");
         }
      }

      // Set to an empty list first, so if getRemoteClients fails and admin swallows the error, the
      // loop still finds a list and writes no rows.
      pc.us().set(this.keys[3], List.of());
      // The returnvariable attribute names "clients", the variable the loop below reads.
      this.admin(pc, "getRemoteClients", this.keys[6], "clients");
      pc.getFunction(pc.us(), this.keys[5], new Object[]{pc.us().get(KeyConstants._ERROR)});
      pc.write("<table>\n<tr><th>Label</th><th>URL</th></tr>\n");
      for (Object client : (List<?>)pc.us().get(this.keys[3])) {
         String url = HTMLEditFormat.call(pc, Caster.toString(pc.get(client, this.keys[2])));
         pc.write("<tr><td>" + HTMLEditFormat.call(pc, Caster.toString(pc.get(client, this.keys[4]))) + "</td><td>" + url + "</td>");
         if (access) {
            pc.write("<td><form method=\"post\" action=\"web.cfm?action=remote.clients\"><input type=\"hidden\" name=\"mainAction\" value=\"delete\">"
               + "<input type=\"hidden\" name=\"url\" value=\"" + url + "\"><input type=\"submit\" value=\"delete\"></form></td>");
         }

         pc.write("</tr>\n");
      }

      pc.write("</table>\n");
      if (access) {
         pc.write("<a href=\"web.cfm?action=remote.clients&action2=create\">Create a remote client</a>\n");
      }

      return null;
   }

   // <cftry><cfadmin action="#action#" type="#request.adminType#" password="#session['password'&request.adminType]#" #name#="#value#">
   // <cfcatch><cfset error.message=cfcatch.message><cfset error.detail=cfcatch.detail></cfcatch></cftry>
   private void admin(PageContext pc, String action, Collection.Key name, Object value) throws Throwable {
      PageContextImpl tpl = (PageContextImpl)pc;
      // The page context's current catch is saved here and put back in finally, whatever happens
      // in between.
      PageException __cfcatch = pc.getCatch();

      try {
         Admin _tag0 = (Admin)tpl.use("lucee.runtime.tag.Admin", "cfadmin", 1, "remote.clients.list.cfm");

         try {
            _tag0.setDynamicAttribute(null, KeyConstants._action, action);
            _tag0.setDynamicAttribute(null, KeyConstants._type, pc.requestScope().get(this.keys[0]));
            _tag0.setDynamicAttribute(null, KeyConstants._password, pc.sessionScope().get(KeyImpl.init("password".concat(Caster.toString(pc.requestScope().get(this.keys[0]))))));
            _tag0.setDynamicAttribute(null, name, value);
            _tag0.doStartTag();
            if (_tag0.doEndTag() == Admin.SKIP_PAGE) {
               throw Abort.newInstance(0);
            }
         } finally {
            tpl.reuse(_tag0);
         }
      } catch (Throwable t) {
         // Aborts, such as the one thrown for SKIP_PAGE, are rethrown so that ending the page is
         // not reported as an admin error.
         if (Abort.isAbort(t)) {
            throw t;
         }

         pc.setCatch(Caster.toPageException(t), true, true);
         // When the delete and the fetch both fail, the fetch's message and detail win, because
         // they are written last into the same variables.error.
         pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._MESSAGE, pc.get(pc.us().getCollection(KeyConstants._CFCATCH), KeyConstants._MESSAGE));
         pc.set(pc.touch(pc.us(), KeyConstants._ERROR), KeyConstants._DETAIL, pc.get(pc.us().getCollection(KeyConstants._CFCATCH), KeyConstants._DETAIL));
      } finally {
         pc.setCatch(__cfcatch);
      }
   }

   public final Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable {
      return null;
   }

   public final void threadCall(PageContext pc, int threadIndex) throws Throwable {
   }

   public final Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException {
      return defaultValue;
   }

   private final void initKeys() {
      this.keys = new Collection.Key[]{
         KeyImpl.intern("ADMINTYPE"),
         KeyImpl.intern("MAINACTION"),
         KeyImpl.intern("URL"),
         KeyImpl.intern("CLIENTS"),
         KeyImpl.intern("LABEL"),
         KeyImpl.intern("PRINTERROR"),
         KeyImpl.intern("returnvariable")
      };
   }
}
