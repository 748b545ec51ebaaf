package app.types;

/**
 * A type as the flexible-type factories return it. Adds no members.
 */
public abstract class KotlinType {
}
