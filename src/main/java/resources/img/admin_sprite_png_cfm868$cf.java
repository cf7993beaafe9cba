/*
 * Renders a page that writes twelve empty strings to the page context and returns null. It
 * declares no functions, threads, imports or keys, and each metadata getter returns a fixed
 * constant.
 */
package resources.img;

import lucee.runtime.CIPage;
import lucee.runtime.PageContext;
import lucee.runtime.PageImpl;
import lucee.runtime.PageSource;
import lucee.runtime.component.ImportDefintion;
import lucee.runtime.exp.PageException;
import lucee.runtime.type.Collection;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;

public final class admin_sprite_png_cfm868$cf extends PageImpl {

	private final ImportDefintion[] imports=new ImportDefintion[]{
	};
	private Collection.Key[] keys;
	private CIPage[] subs;

	/**
	 * Fills keys through initKeys and gives udfs a zero-length array, matching udfCall, which
	 * returns null for any index, before recording the page source.
	 */
	public admin_sprite_png_cfm868$cf(PageSource pageSource) {
		initKeys();
		this.udfs=new UDFProperties[0];

		this.setPageSource(pageSource);

	}
	@Override
	public final long getVersion() {
		return -3667992527742311643L;
	}

	@Override
	public final ImportDefintion[] getImportDefintions(){
		// Returns a new empty array on each call instead of the imports field.
		return new ImportDefintion[0];
	}

	
	@Override
	public final long getSourceLastModified() {
		return 1566843419000L;
	}
	@Override
	public final long getSourceLength() {
		return 26648L;
	}
	@Override
	public final long getCompileTime() {
		return 1582623041920L;
	}
	@Override
	public final int getHash() {
		return 2053505328;
	}
	
	@Override
	public final Object call(PageContext pc ) throws Throwable {
		// Every write passes an empty string, so the page adds no characters to the output.
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		pc.write("");
		return null;
	}
	@Override
	public final Object udfCall(PageContext pc,UDF udf, int udfIndex) throws Throwable {
		return null;
	}
	@Override
	public final void threadCall(PageContext pc, int threadIndex) throws Throwable {
	}
	@Override
	public final Object udfDefaultValue(PageContext pc,int udfIndex, int argIndex, Object defaultValue) throws PageException {
		return defaultValue;
	}
	/**
	 * Sets keys to an empty array, so the page holds no collection keys.
	 */
	private final void initKeys() {
		this.keys=new Collection.Key[]{};	}
}
