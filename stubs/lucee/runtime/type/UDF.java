// Stand-in for the engine's class lucee.runtime.type.UDF: a function that a page defines.
package lucee.runtime.type;

public record UDF(UDFProperties properties) {
}
