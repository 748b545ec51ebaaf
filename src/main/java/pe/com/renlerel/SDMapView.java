/*
 * Makes pinches of two or more fingers zoom the map through this view instead of through the map's
 * own gestures, and makes a double tap zoom in one level. Each touch goes through
 * dispatchTouchEvent, which counts fingers and feeds the detectors. While several fingers are down
 * it turns the map's gestures off, and it turns them back on shortly after the last finger lifts.
 * Until attachMap supplies the map, touches pass straight to the base view.
 */
package pe.com.renlerel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

public class SDMapView extends MapView {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GoogleMap map;
    /**
     * Fingers currently down, rebuilt from the action codes; only whether the count is below, at
     * or above one changes behaviour.
     */
    private int pointerCount = 0;
    /**
     * Created with the constructing thread's looper, so the delayed re-enable task posted here
     * runs on that thread and can be cancelled by disableGestures.
     */
    private Handler handler = new Handler();
    /**
     * Span at the last zoom step, or -1 when the current pinch has no baseline yet.
     */
    private float lastSpan = -1;
    /**
     * Event time in milliseconds of the last zoom step, used to keep steps at least 50 ms apart.
     */
    private long lastZoomTime = 0;

    public SDMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zoom levels for a span change, computed as log base 1.55 of the ratio: 200 to 400 px gives
     * ln 2 / ln 1.55 ≈ 1.58 levels in, 400 to 200 px gives about -1.58, and an equal span gives 0.
     */
    private float spanToZoomDelta(float newSpan, float lastSpan) {
        double SPAN_SENSITIVITY = 1.55;
        return (float) (Math.log(newSpan / lastSpan) / Math.log(SPAN_SENSITIVITY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before attachMap there are no detectors, so the event goes to the base view alone.
        if (gestureDetector == null) return super.dispatchTouchEvent(ev);
        else gestureDetector.onTouchEvent(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
        }

        // With several fingers down the map's own gestures are turned off and zoom is handled here
        if (pointerCount > 1) disableGestures();
        else if (pointerCount < 1) enableGesturesDelayed();

        // With several fingers the event goes only to the scale detector and never reaches the
        // map. With one finger the map gets it, though its gestures may still be off from a pinch
        // until every finger has lifted.
        if (pointerCount > 1) return scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void disableGestures() {
        // Dropping the pending re-enable first stops a task posted by an earlier lift from
        // switching gestures back on in the middle of a new pinch.
        handler.removeCallbacksAndMessages(null);
        if (map != null) {
            if (map.getUiSettings().isScrollGesturesEnabled()) {
                map.getUiSettings().setAllGesturesEnabled(false);
            }
        }
    }

    public void enableGesturesDelayed() {
        if (map != null) {
            // Posts only while gestures are off; the task runs 50 ms later unless disableGestures
            // cancels it first.
            if (!map.getUiSettings().isScrollGesturesEnabled()) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        map.getUiSettings().setAllGesturesEnabled(true);
                    }
                }, 50);
            }
        }
    }

    public void attachMap(GoogleMap map) {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            public boolean onScale(ScaleGestureDetector detector) {
                // The first callback of a pinch only records the baseline span. Later callbacks
                // zoom at most once per 50 ms of event time, animating each step over 50 ms and
                // then moving the baseline to the current span. Because each step starts from the
                // previous baseline, the steps add up to the log of the total span ratio.
                if (lastSpan == -1) {
                    lastSpan = detector.getCurrentSpan();
                } else if (detector.getEventTime() - lastZoomTime >= 50) {
                    lastZoomTime = detector.getEventTime();
                    float deltaZoom = spanToZoomDelta(detector.getCurrentSpan(), lastSpan);
                    SDMapView.this.map.animateCamera(CameraUpdateFactory.zoomBy(deltaZoom), 50, null);
                    lastSpan = detector.getCurrentSpan();
                }
                return false;
            }

            // Accepting the gesture and clearing the baseline makes every pinch measure from its
            // own first span.
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastSpan = -1;
                return true;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {
                lastSpan = -1;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTapEvent(MotionEvent e) {
                // The second tap of a double tap delivers its down, move and up events here; only
                // the down zooms, so there is one step per double tap.
                if ((e.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) return true;
                // Switching the map's gestures off keeps its own double-tap zoom from adding a
                // second step; the up that follows drops the count to zero, which re-enables them.
                disableGestures();
                SDMapView.this.map.animateCamera(CameraUpdateFactory.zoomIn(), 400, null);
                return true;
            }
        });

        // Stored after both detectors exist; their callbacks read this field when they fire.
        this.map = map;
    }
}
