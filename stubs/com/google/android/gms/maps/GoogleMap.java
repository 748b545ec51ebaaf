// Stand-in for Google Maps' GoogleMap (play-services-maps, not served here; the real one needs a
// renderer and Play services). It keeps what it is given (markers, polylines, polygons, camera,
// padding, style, switches, listeners), moves the camera as asked, tells the listeners on the main
// thread, and draws its shapes plainly on the MapView it belongs to.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private int markerCount;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private OnCameraMoveStartedListener onCameraMoveStarted;
    private OnCameraMoveListener onCameraMove;
    private OnCameraIdleListener onCameraIdle;
    private OnMarkerClickListener onMarkerClick;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    /** What is on the map now, in the order it was added (for a test or a screen reader). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.move.from(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** Lands at once; the listeners and callback hear of it on the main thread, as after a finished animation. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update.move.from(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    private void moveTo(final CameraPosition position, final int reason, final CancelableCallback callback) {
        // The zoom is clamped to the fixed MIN_ZOOM to MAX_ZOOM range here, while the Maps SDK's
        // limits vary with the map type and the place shown.
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        view.invalidate();
        mainHandler.post(() -> {
            if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
            if (onCameraMove != null) onCameraMove.onCameraMove();
            if (callback != null) callback.onFinish();
            if (onCameraIdle != null) onCameraIdle.onCameraIdle();
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    /** Returns false, keeping the old style, when the JSON is not a style array. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.toString());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        // The style is only stored and returned by getMapStyle; draw never applies it, unlike the
        // Maps SDK, which restyles the map.
        mapStyle = style;
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag. No location layer is drawn and no permission is checked, whereas
        // the Maps SDK throws SecurityException when location permission has not been granted.
        myLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        // Only stores the flag; draw shows no buildings whatever its value.
        buildingsEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStarted = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMove = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdle = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClick = listener;
    }

    // ---- used by MapView, Projection and CameraUpdateFactory ----

    double worldSize(float zoom) {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    double centerX() {
        return paddingLeft + (view.getWidth() - paddingLeft - paddingRight) / 2.0;
    }

    double centerY() {
        return paddingTop + (view.getHeight() - paddingTop - paddingBottom) / 2.0;
    }

    int width() {
        if (view.getWidth() == 0 || view.getHeight() == 0) throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    CameraPosition fit(LatLngBounds bounds, int mapWidth, int mapHeight, int padding) {
        double width = mapWidth - paddingLeft - paddingRight - 2.0 * padding;
        double height = mapHeight - paddingTop - paddingBottom - 2.0 * padding;
        double scale = worldSize(0);
        double west = Projection.worldX(bounds.southwest.longitude, scale), east = Projection.worldX(bounds.northeast.longitude, scale);
        double north = Projection.worldY(bounds.northeast.latitude, scale), south = Projection.worldY(bounds.southwest.latitude, scale);
        double zoom = MAX_ZOOM;
        if (east > west) zoom = Math.min(zoom, Math.log(Math.max(1, width) / (east - west)) / Math.log(2));
        if (south > north) zoom = Math.min(zoom, Math.log(Math.max(1, height) / (south - north)) / Math.log(2));
        return new CameraPosition(Projection.fromWorld((west + east) / 2, (north + south) / 2, scale), (float) zoom);
    }

    /** A drag by the user: the first step tells the move-started listener, each step the move listener. */
    void dragBy(float dx, float dy, boolean first) {
        double scale = worldSize(camera.zoom);
        double x = Projection.worldX(camera.target.longitude, scale) - dx;
        double y = Projection.worldY(camera.target.latitude, scale) - dy;
        camera = new CameraPosition(Projection.fromWorld(x, Math.max(0, Math.min(scale, y)), scale), camera.zoom);
        view.invalidate();
        if (first && onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        if (onCameraMove != null) onCameraMove.onCameraMove();
    }

    void dragEnded() {
        if (onCameraIdle != null) onCameraIdle.onCameraIdle();
    }

    /** A tap: the top visible marker under it is offered to the click listener; unclaimed, the camera centres on it. */
    void tapAt(float x, float y) {
        Projection projection = getProjection();
        List<Marker> order = byZIndex();
        for (int i = order.size() - 1; i >= 0; i--) {
            Marker marker = order.get(i);
            if (!marker.isVisible()) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            float w = iconWidth(marker), h = iconHeight(marker);
            float left = p.x - marker.getAnchorU() * w, top = p.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                if (onMarkerClick == null || !onMarkerClick.onMarkerClick(marker)) {
                    // Only the camera moves. The Maps SDK's default handling of a marker click
                    // also opens the marker's info window, which this stub lacks.
                    moveTo(new CameraPosition(marker.getPosition(), camera.zoom), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
                }
                return;
            }
        }
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polygon polygon : polygons) {
            Path path = path(projection, polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : polylines) {
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(projection, polyline.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : byZIndex()) {
            if (!marker.isVisible()) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getAnchorU() * iconWidth(marker), top = p.y - marker.getAnchorV() * iconHeight(marker);
            paint.setAlpha(Math.round(255 * marker.getAlpha()));
            Bitmap icon = marker.getIconBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, left, top, paint);
            } else {
                // Default pin: a red dot on a short stem.
                paint.setColor(0xFFE53935);
                paint.setAlpha(Math.round(255 * marker.getAlpha()));
                float r = iconWidth(marker) / 2;
                canvas.drawCircle(left + r, top + r, r, paint);
                canvas.drawRect(left + r - r / 4, top + r, left + r + r / 4, top + iconHeight(marker), paint);
            }
        }
    }

    private List<Marker> byZIndex() {
        List<Marker> order = new ArrayList<>(markers);
        Collections.sort(order, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return order;
    }

    private float iconWidth(Marker marker) {
        Bitmap icon = marker.getIconBitmap();
        return icon != null ? icon.getWidth() : 24 * view.getResources().getDisplayMetrics().density;
    }

    private float iconHeight(Marker marker) {
        Bitmap icon = marker.getIconBitmap();
        return icon != null ? icon.getHeight() : 40 * view.getResources().getDisplayMetrics().density;
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
