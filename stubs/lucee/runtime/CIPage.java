// Stand-in for the engine's class lucee.runtime.CIPage.
package lucee.runtime;

public interface CIPage {
}
