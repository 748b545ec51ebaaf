package typesystem;

/**
 * Adds no members; createCaptured and createArgument return it.
 */
public interface TypeProjection
{

}
