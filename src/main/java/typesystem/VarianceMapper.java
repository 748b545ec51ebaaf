package typesystem;

import kotlin.NoWhenBranchMatchedException;

import types.ProjectionKind;

/**
 * Maps the three ProjectionKind constants onto Variance.
 */
public abstract class VarianceMapper
{
	public static final Variance toVariance(ProjectionKind kind) {
		// A null kind throws NullPointerException at the switch; any constant not listed throws
		// NoWhenBranchMatchedException.
		switch (kind){
		case INVARIANT:
			return Variance.INV;
		case IN_VARIANCE:
			return Variance.IN;
		case OUT_VARIANCE:
			return Variance.OUT;
		default:
			throw new NoWhenBranchMatchedException();
		}
	}

}
