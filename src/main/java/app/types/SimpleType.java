package app.types;

/**
 * A type that is not flexible; the factories take two of them as bounds. Adds no members.
 */
public abstract class SimpleType extends KotlinType {
}
