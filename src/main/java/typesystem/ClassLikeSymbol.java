/*
 * Declaration-level marker refining TypeDeclaration, with no members.
 */
package typesystem;

public interface ClassLikeSymbol extends TypeDeclaration
{

}
