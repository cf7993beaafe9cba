// Stand-in for the engine's class lucee.runtime.PageContext: the scopes, output, variables, functions and includes of one request.
package lucee.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import lucee.runtime.exp.ExpressionException;
import lucee.runtime.exp.PageException;
import lucee.runtime.op.Caster;
import lucee.runtime.type.Collection;
import lucee.runtime.type.Struct;
import lucee.runtime.type.UDF;
import lucee.runtime.type.UDFProperties;

public abstract class PageContext {
	/** the scopes by name: url, form, session, application, request, variables, and arguments while a UDF runs */
	public final Struct scopes = new Struct();
	public final Map<String, Struct> sessions;
	public final StringBuilder out = new StringBuilder();
	/** the URL a cflocation sends the browser to */
	public String redirect;
	private PageException caught;
	private String folder = "/";

	protected PageContext(Struct application, Map<String, Struct> sessions, Struct session) {
		this.sessions = sessions;
		for (String name : new String[]{"url", "form", "request", "variables"}) scopes.put(name, new Struct());
		scopes.put("application", application);
		scopes.put("session", session);
	}

	private Struct scope(String name) {
		return (Struct) scopes.get(name);
	}

	public Struct urlScope() {
		return scope("url");
	}

	public Struct formScope() {
		return scope("form");
	}

	public Struct sessionScope() {
		return scope("session");
	}

	public Struct applicationScope() {
		return scope("application");
	}

	public Struct requestScope() {
		return scope("request");
	}

	/**
	 * This stub gives the variables scope alone, while Lucee's us() is the undefined scope, which
	 * also searches other scopes.
	 */
	public Struct us() {
		return scope("variables");
	}

	public Struct argumentsScope() {
		return scope("arguments");
	}

	/**
	 * Output only gathers in out here, while Lucee's PageContext writes to the response.
	 */
	public void write(String str) {
		out.append(str);
	}

	public void outputStart() {
	}

	public void outputEnd() {
	}

	public Object get(Object coll, Collection.Key key) {
		return Caster.toStruct(coll).get(key);
	}

	public Object getCollection(Object coll, Collection.Key key) {
		return get(coll, key);
	}

	public Object set(Object coll, Collection.Key key, Object value) {
		return Caster.toStruct(coll).set(key, value);
	}

	public Object touch(Object coll, Collection.Key key) {
		return Caster.toStruct(coll).computeIfAbsent(key.toString(), k -> new Struct());
	}

	public PageException getCatch() {
		return caught;
	}

	public void setCatch(PageException e) {
		caught = e;
	}

	public void setCatch(PageException e, boolean x, boolean y) {
		caught = e;
		Struct cfcatch = new Struct();
		cfcatch.put("message", e.getMessage());
		cfcatch.put("detail", e.detail);
		cfcatch.put("type", e.getClass().getSimpleName());
		us().put("cfcatch", cfcatch);
	}

	/** calls a UDF kept in a scope, or the public method of that name of a component */
	public Object getFunction(Object coll, Collection.Key name, Object[] args) throws Throwable {
		if (coll instanceof Struct struct) {
			UDF udf = (UDF) struct.get(name);
			UDFProperties props = udf.properties();
			Struct arguments = new Struct();
			for (int i = 0; i < props.arguments().length; i++)
				arguments.put(props.arguments()[i], i < args.length ? args[i] : props.page().udfDefaultValue(this, props.index(), i, null));
			Object outer = scopes.put("arguments", arguments);
			try {
				return props.page().udfCall(this, udf, props.index());
			} finally {
				scopes.put("arguments", outer);
			}
		}
		for (Method m : coll.getClass().getMethods()) {
			boolean withPc = m.getParameterCount() > 0 && m.getParameterTypes()[0] == PageContext.class;
			if (!m.getName().equalsIgnoreCase(name.toString()) || m.getParameterCount() != args.length + (withPc ? 1 : 0)) continue;
			Object[] values = args;
			if (withPc) {
				values = new Object[args.length + 1];
				values[0] = this;
				System.arraycopy(args, 0, values, 1, args.length);
			}
			try {
				return m.invoke(coll, values);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
		throw new ExpressionException("the component has no function [" + name + "]");
	}

	/** runs the page that the path names, relative to the running page's folder */
	public void doInclude(String path, boolean runOnce) throws Throwable {
		// This stub ignores runOnce; in Lucee a true runOnce includes a template only once per
		// request.
		String outer = folder;
		path = path.startsWith("/") ? path : folder + path;
		folder = path.substring(0, path.lastIndexOf('/') + 1);
		try {
			page(path).call(this);
		} finally {
			folder = outer;
		}
	}

	/** the page class of a template path: folders become the package, the file name is mangled as the engine names its classes */
	private static PageImpl page(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.cfm$", "");
		StringBuilder cls = new StringBuilder(path.substring(1, path.lastIndexOf('/') + 1).replace('/', '.'));
		int sum = 0;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean kept = Character.isLetterOrDigit(c) && c < 128 || c == '_';
			sum += kept ? 0 : c * (i + 1);
			cls.append(kept ? c : '_');
		}
		cls.append("_cfm").append(sum > 0 ? sum : "").append("$cf");
		try {
			return (PageImpl) Class.forName(cls.toString().toLowerCase()).getConstructor(PageSource.class).newInstance(new PageSource(path));
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ExpressionException("page [" + path + "] not found");
		}
	}
}
