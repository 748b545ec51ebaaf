/*
 * Attribute ids that ProgressDrawable resolves through the theme into tint colors.
 */
package app.tint;

public abstract class AttrIds {
    public static final int trackColorAttr = 2130968940;
    public static final int progressColorAttr = 2130968941;
    public static final int highlightColorAttr = 2130968942;
}
