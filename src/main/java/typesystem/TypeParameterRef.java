package typesystem;

/**
 * Adds no members; getTypeParameter returns it.
 */
public interface TypeParameterRef
{

}
