package typesystem;

/**
 * Adds no members; the base of TypeDeclaration, taken by the context's reference queries.
 */
public interface TypeReference
{

}
