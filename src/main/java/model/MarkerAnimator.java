/*
 * Moves a map marker from one LatLng to another with a linear ValueAnimator, then advances the
 * DriverTrackList's currentIndex to the stored point the marker reached. animateMarker drives the
 * frames and calls arrivedAt on the final one, so currentIndex changes only when the marker
 * arrives.
 */
package model;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import pe.com.renlerel.bean.BeanTracking;

/**
 * Moves a driver's marker in a straight line between two reported positions.
 */
public abstract class MarkerAnimator {

    /**
     * When the marker arrives, the track list's current position becomes the reported position it
     * arrived at.
     */
    public static void animateMarker(final Marker marker, final LatLng from, final LatLng to, long durationMs, final DriverTrackList track) {
        // The fraction runs from 0 to 1 over durationMs and, with the linear interpolator, grows
        // evenly with time.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Each axis is interpolated on its own: from latitude 10 to 12 at f 0.25 gives 10
                // + 2 × 0.25 = 10.5.
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
                if (f >= 1f) {
                    arrivedAt(track, to);
                }
            }
        });
        animator.start();
    }

    private static void arrivedAt(DriverTrackList track, LatLng to) {
        // The search starts after currentIndex, so an earlier point with the same coordinates is
        // never picked; with no match, currentIndex keeps its value.
        for (int i = track.currentIndex + 1; i < track.size(); i++) {
            BeanTracking point = track.get(i);
            // The coordinates must be equal as doubles, so to must hold the exact values of a
            // stored BeanTracking.
            if (point.getLatitud() == to.latitude && point.getLongitud() == to.longitude) {
                track.currentIndex = i;
                return;
            }
        }
    }
}
