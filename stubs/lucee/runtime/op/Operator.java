// Stand-in for the engine's class lucee.runtime.op.Operator: CFML comparison.
package lucee.runtime.op;

public final class Operator {
	/** numbers compare numerically, anything else as strings in any case */
	public static int compare(Object left, Object right) {
		Double l = Caster.toNumber(left), r = Caster.toNumber(right);
		// Dates compare as strings here, but Lucee compares them as dates.
		return l != null && r != null ? Double.compare(l, r) : Caster.toString(left).compareToIgnoreCase(Caster.toString(right));
	}
}
