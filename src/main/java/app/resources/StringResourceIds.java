/*
 * Holds a single integer string resource identifier as a compile-time constant.
 */
package app.resources;

public abstract class StringResourceIds {
    public static final int resourceId = 2131951950;
}
