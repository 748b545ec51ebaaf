/*
 * Three modes taken by TypeSystemContext.withMode and returned by getModeOf.
 */
package typesystem;

public enum SubtypingMode
{
	FOR_SUBTYPING,
	FOR_INCORPORATION,
	FROM_EXPRESSION;

}
