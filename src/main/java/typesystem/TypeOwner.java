package typesystem;

/**
 * Adds no members; getTypeOf and getDeclaredType take it.
 */
public interface TypeOwner
{

}
