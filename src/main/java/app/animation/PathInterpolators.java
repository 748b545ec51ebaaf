/*
 * Builds an Interpolator from a Path by passing it through a nested factory to the platform
 * PathInterpolator, so easing follows the path's curve.
 */
package app.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class PathInterpolators {

    public static Interpolator createPathInterpolator(Path path) {
        return PathInterpolatorFactory.createPathInterpolator(path);
    }

    abstract static class PathInterpolatorFactory {
        static Interpolator createPathInterpolator(Path path) {
            return new PathInterpolator(path);
        }
    }
}
