/*
 * Marker interface refining TypeReference, adding no members.
 */
package typesystem;

public interface TypeDeclaration extends TypeReference
{

}
