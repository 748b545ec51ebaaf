package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belrofen.taxi3222222.R;

/**
 * Screen set-up helpers: the screen's toolbar, its status-bar style, the Up arrow and the
 * permissions it still needs. Not app.taxi.ActivityHelper (the company-group checks).
 */
public abstract class ActivityHelper {

    /**
     * The first toolbar of the screen's layout, or null when it has none.
     */
    public static Toolbar getToolbar(Activity activity) {
        return findToolbar(activity.getWindow().getDecorView());
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    /**
     * True when the app's primary colour is light, so the status bar needs dark icons.
     */
    public static boolean getStyle(Activity activity) {
        int color = ContextCompat.getColor(activity, R.color.colorPrimary);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    // A screen opened from another one offers the way back.
    public static boolean isHomeAsUpEnabled(Activity activity) {
        return !activity.isTaskRoot();
    }

    // With location already granted only the remaining permissions have to be asked.
    public static boolean requiresMinimalPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
