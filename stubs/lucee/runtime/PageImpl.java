// Stand-in for the engine's class lucee.runtime.PageImpl: the base of every page class.
package lucee.runtime;

import lucee.runtime.component.ImportDefintion;
import lucee.runtime.exp.PageException;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;

public abstract class PageImpl implements CIPage {
	protected UDFProperties[] udfs;
	private PageSource source;

	public void setPageSource(PageSource source) {
		this.source = source;
	}

	public abstract long getVersion();
	public abstract ImportDefintion[] getImportDefintions();
	public abstract long getSourceLastModified();
	public abstract long getSourceLength();
	public abstract long getCompileTime();
	public abstract int getHash();
	public abstract Object call(PageContext pc) throws Throwable;
	public abstract Object udfCall(PageContext pc, UDF udf, int udfIndex) throws Throwable;
	public abstract void threadCall(PageContext pc, int threadIndex) throws Throwable;
	public abstract Object udfDefaultValue(PageContext pc, int udfIndex, int argIndex, Object defaultValue) throws PageException;
}
