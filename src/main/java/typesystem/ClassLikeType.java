/*
 * Marker refining TypeNode, with no members of its own.
 */
package typesystem;

public interface ClassLikeType extends TypeNode
{

}
