/*
 * Tint setters for one color, a state-based color list, or the blend mode.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable {
    void setTint(int tintColor);
    void setTintList(ColorStateList tint);
    void setTintMode(PorterDuff.Mode tintMode);
}
