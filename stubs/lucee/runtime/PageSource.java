// Stand-in for the engine's class lucee.runtime.PageSource: the template path of a page.
package lucee.runtime;

public record PageSource(String path) {
}
