// Stand-in for the engine's class lucee.runtime.component.ImportDefintion.
package lucee.runtime.component;

public class ImportDefintion {
}
