package typesystem;

/**
 * Adds no members; one type argument, as TypeList holds them.
 */
public interface TypeArgument
{

}
