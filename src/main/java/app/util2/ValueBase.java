package app.util2;

/**
 * Base of the static helper classes here; adds no members.
 */
public abstract class ValueBase {
}
