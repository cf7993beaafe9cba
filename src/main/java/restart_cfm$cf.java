/*
 * Restarts the server through the admin tag and dumps any error that results. The call method
 * turns off debug output with a setting tag. It then calls the admin tag with action "restart",
 * taking the admin type from the URL key ADMINTYPE and the password from the session. Any
 * throwable other than an abort becomes the current catch and is shown with a dump tag, and the
 * catch that was in effect before is restored in a finally block. The constructor runs initKeys,
 * which call relies on when it reads keys[0].
 */
import lucee.runtime.CIPage;
import lucee.runtime.PageContext;
import lucee.runtime.PageContextImpl;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.exp.Abort;
import lucee.runtime.exp.PageException;
import lucee.runtime.op.Caster;
import lucee.runtime.tag.Admin;
import lucee.runtime.tag.CFTagCore;
import lucee.runtime.tag.Setting;
import lucee.runtime.type.Collection;
import lucee.runtime.type.KeyImpl;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;
import lucee.runtime.type.util.KeyConstants;

public final  class restart_cfm$cf extends PageImpl {
	
	
	private final ImportDefintion[] imports;
	private Collection.Key[] keys;
	private CIPage[] subs;
    public  restart_cfm$cf(PageSource ps) {
        // This must run first, because call reads keys[0] for both URL lookups.
        initKeys();
        imports=new ImportDefintion[]{};
		udfs=new UDFProperties[]{};this.setPageSource(ps);
    }
    
    @Override
    public long getVersion() {return -3667992527742311643l;}
	@Override
	public ImportDefintion[] getImportDefintions(){return new ImportDefintion[]{};}
	@Override
	public long getSourceLastModified() {return 1566843419000l;}
	@Override
	public long getSourceLength() {return 300l;}
	@Override
	public long getCompileTime() {return 1582623043071l;}
	@Override
	public int getHash() {return 763652524;}

	public Object call(PageContext _pc) throws Throwable {
_pc.write("\n");
{ // <cfsetting showdebugoutput="false">
			// Each tag is taken from the page context's pool with use and handed back with reuse
			// in finally, so it is returned even when doEndTag throws.
			final Setting tag=(Setting) ((PageContextImpl)_pc).use("lucee.runtime.tag.Setting","cfsetting",0,"/Users/builder/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/restart.cfm:2");
			try{
				tag.hasBody(false);
				tag.setShowdebugoutput(false);
				tag.doStartTag();
			// If doEndTag returns SKIP_PAGE, the rest of the page is stopped by throwing an Abort.
			if(tag.doEndTag()==Setting.SKIP_PAGE)
			throw Abort.newInstance(0);
			}finally{
			((PageContextImpl)_pc).reuse(tag);
			}
			}
			// end lucee.runtime.tag.Setting
_pc.write("\n");
// The catch in effect before the try is saved here so the finally block can put it back after the
// handler replaces it.
PageException __cfcatchscope = _pc.getCatch();

try {
    _pc.write("\n\t");
    { // <cfadmin action="restart"> with the admin type from the URL and the matching session password
			final Admin tag=(Admin) ((PageContextImpl)_pc).use("lucee.runtime.tag.Admin","cfadmin",1,"/Users/builder/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/restart.cfm:4");
			try{
				tag.setDynamicAttribute(null,KeyConstants._action, "restart");
				tag.setDynamicAttribute(null,KeyConstants._type, _pc.urlScope().get(keys[0]));
				// The session key is "password" joined with the URL's ADMINTYPE text. For example,
				// ADMINTYPE "server" reads the password from session key "passwordserver".
				tag.setDynamicAttribute(null,KeyConstants._password, _pc.sessionScope().get(KeyImpl.init("password".concat(Caster.toString(_pc.urlScope().get(keys[0]))))));
				tag.doStartTag();
			if(tag.doEndTag()==Admin.SKIP_PAGE)
			throw Abort.newInstance(0);
			}finally{
			((PageContextImpl)_pc).reuse(tag);
			}
			}
			// end lucee.runtime.tag.Admin
_pc.write("\n\t\t\n\t\n");
} 
catch(Throwable __cfcatch) {
    // An Abort is rethrown rather than dumped, so a page-ending stop is not shown as an error.
    if(Abort.isAbort(__cfcatch)) throw __cfcatch; // aborts must propagate
    _pc.setCatch(
			Caster.toPageException(__cfcatch), true, true);
{
_pc.write("\n\t\t");
{ // <cfdump var="#cfcatch#">
			final CFTagCore tag=(CFTagCore) ((PageContextImpl)_pc).use("lucee.runtime.tag.CFTagCore","cfdump",4,"/Users/builder/Projects/Lucee/Lucee5/core/src/main/cfml/context/admin/restart.cfm:10");
			try{
				tag.set__filename("Dump.cfc");
				tag.set__name("Dump");
				tag.set__isweb(false);
				tag.set__mapping("/mapping-tag");
				tag.hasBody(false);
				tag.setDynamicAttribute(null,KeyConstants._var,_pc.us().get(KeyConstants._CFCATCH));
				tag.doStartTag();
			if(tag.doEndTag()==CFTagCore.SKIP_PAGE)
			throw Abort.newInstance(0);
			}finally{
			((PageContextImpl)_pc).reuse(tag);
			}
			}
_pc.write("\n\t");
}
}
finally{
// This runs on every path, so the caller's catch is restored whether or not an error was handled.
_pc.setCatch(__cfcatchscope);
}
_pc.write("\n");
// The page returns no value; all output goes through _pc.write.
return null;
};

    private final void initKeys(){
    // keys holds a single interned key, ADMINTYPE, which is shared by the type lookup and the
    // password lookup.
    keys=new Collection.Key[]{KeyImpl.intern("ADMINTYPE")};}	@Override
	public Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable {return null;}
	/**
	 * The page declares no functions or threads, so these hooks return null or do nothing, and
	 * udfDefaultValue returns the given default unchanged.
	 */
	@Override
	public void threadCall(PageContext pc, int threadIndex) throws Throwable {}
	@Override
	public Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException{return defaultValue;}
	}
