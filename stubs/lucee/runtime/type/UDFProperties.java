// Stand-in for the engine's class lucee.runtime.type.UDFProperties: the page, index and argument names of a UDF.
package lucee.runtime.type;

import lucee.runtime.PageImpl;

public record UDFProperties(PageImpl page, int index, String... arguments) {
}
