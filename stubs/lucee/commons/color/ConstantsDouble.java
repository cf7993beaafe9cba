// Stand-in for the engine's class lucee.commons.color.ConstantsDouble.
package lucee.commons.color;

public final class ConstantsDouble {
	public static final Double _0 = 0d, __1 = 1d;
}
