package typesystem;

/**
 * Adds no members; TypeList implements it, and sizeOf and getTypeArgumentOf read it.
 */
public interface TypeCollection
{

}
