// Stand-in for Google Maps' MapView (play-services-maps, not served here): a plain FrameLayout
// that owns one GoogleMap, hands it to getMapAsync callbacks once onCreate has run and the view has
// been laid out (as on a phone, where the map has its size by then), pans it when dragged, offers
// taps to its markers, and draws its shapes on a plain background.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean created;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        setWillNotDraw(false);
    }

    /** The callback runs on the main thread once onCreate has been called and the view laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) deliver();
    }

    private void deliver() {
        mainHandler.post(() -> {
            while (created && isLaidOut() && !waiting.isEmpty()) waiting.remove(0).onMapReady(map);
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (!waiting.isEmpty()) deliver();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (created && !waiting.isEmpty()) deliver();
    }

    public void onResume() {
        // Nothing to restart: the stand-in has no renderer or location layer running.
    }

    public void onPause() {
        // Nothing to stop, as in onResume.
    }

    public void onLowMemory() {
        // The stand-in holds no tile cache to trim.
    }

    public void onDestroy() {
        created = false;
        waiting.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean first = false;
                if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = first = true;
                }
                if (dragging) map.dragBy(event.getX() - lastX, event.getY() - lastY, first);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) map.dragEnded();
                else map.tapAt(event.getX(), event.getY());
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.dragEnded();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
