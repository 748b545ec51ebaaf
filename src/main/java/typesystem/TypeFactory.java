/*
 * One factory method that builds a CheckerState from three boolean flags.
 */
package typesystem;

import types.CheckerState;

public interface TypeFactory
{
	CheckerState createType(boolean nullability, boolean makeNullable, boolean nullabilityFlexible);

}
