package types;

/**
 * The three projection kinds VarianceMapper turns into a Variance.
 */
public enum ProjectionKind
{
	INVARIANT,
	IN_VARIANCE,
	OUT_VARIANCE;

}
