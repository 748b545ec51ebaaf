/*
 * Empty extension of TypeNode, adding no members.
 */
package typesystem;

public interface TypeMarker extends TypeNode
{

}
