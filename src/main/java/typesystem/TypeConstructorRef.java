package typesystem;

/**
 * Adds no members; getDeclaration returns it.
 */
public interface TypeConstructorRef
{

}
