/*
 * Null-safe equality: true for the same reference, both null, or a.equals(b).
 */
package app.util2;

public abstract class ObjectsUtil extends ValueBase {
    public static boolean areEqual(Object a, Object b) {
        return ((a == b) || (a != null && a.equals(b)));
    }
}
