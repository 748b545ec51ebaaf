/*
 * One query comparing two TypeReference values; TypeSystemContext inherits it.
 */
package typesystem;

public interface TypeEquality
{
	boolean areEqualTypes(TypeReference first, TypeReference second);
}
