package typesystem;

/**
 * Adds no members; the handle the context's queries take and return.
 */
public interface TypeHandle
{

}
