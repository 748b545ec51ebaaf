package typesystem;

/**
 * Adds no members; the base of ClassLikeType and TypeMarker, taken by the context's node queries.
 */
public interface TypeNode
{

}
