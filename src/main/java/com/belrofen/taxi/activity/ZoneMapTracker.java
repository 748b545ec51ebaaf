package com.belrofen.taxi.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.belrofen.taxi3222222.R;

import app.geo.GeoUtils;

import app.taxi.MarkerBitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

import app.dao.AppDao;

/**
 * Keeps one zone current, the one holding the camera target, and shows only its polygon and
 * markers. noZoneId (-1) means outside every zone.
 */
public class ZoneMapTracker {

    public GoogleMap map;


    /**
     * Current zone id.
     */
    int currentZoneId;

    /**
     * Previous zone id.
     */
    int previousZoneId;

    /**
     * No zone id.
     */
    int noZoneId;

    /**
     * Current zone polygon drawn on the map.
     */
    Polygon zonePolygon;

    /**
     * When set, the next focus on the nearest place uses the default zoom.
     */
    boolean skipFlag;

    /**
     * Contains zone interest point markers indexed by zone.
     */
    private HashMap markersByZone;

    /**
     * Contains zone polygon data (latitude/longitude pairs) indexed by zone.
     */
    private HashMap pointsByZone;

    /**
     * Context
     */
    private Context context;

    /**
     * Contains zone polygon options for the GoogleMap#addPolygon method.
     */
    private HashMap optionsByZone;

    /**
     * Selected marker icon.
     */
    private BitmapDescriptor selectedIcon;

    /**
     * Unselected marker icon.
     */
    private BitmapDescriptor unselectedIcon;


    /**
     * Constructor.
     * The map is the one whose zones are tracked; the context is used to retrieve resources from.
     *
     * @param googleMap
     * @param context
     */
    public ZoneMapTracker(GoogleMap googleMap, Context context) {

        // Starting at 0 rather than noZoneId means a first update outside every zone still counts
        // as a change.
        this.currentZoneId = 0;
        this.previousZoneId = 0;
        this.noZoneId = -1;
        this.zonePolygon = null;
        this.skipFlag = false;

        this.markersByZone = new HashMap();
        this.pointsByZone = new HashMap();
        this.optionsByZone = new HashMap();

        map = googleMap;
        this.context = context;

        this.selectedIcon = createMarkerIcon(true);
        this.unselectedIcon = createMarkerIcon(false);

    }

    /**
     * Reads and clears in one step, so a set flag affects a single zoom decision.
     */
    private boolean consumeSkipFlag() {
        boolean flag = skipFlag;
        skipFlag = false;
        return flag;
    }

    private BitmapDescriptor createMarkerIcon(boolean selected) {
        View view = null;
        int idLayout = selected ?
                R.layout.custom_marker_point_selected : R.layout.custom_marker_point_unselected;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(idLayout, null);
        Bitmap viewBitmap = MarkerBitmapFactory.createBitmap(context, view);
        return BitmapDescriptorFactory.fromBitmap(viewBitmap);
    }

    private void animateMarkerAlpha(Marker marker, boolean bringToFront) {
        Animator anim = null;
        if (bringToFront) {
            if (marker.getAlpha() == 1.0f) return;
            anim = ObjectAnimator.ofFloat(marker, "alpha", 0.0f, 1.0f);
        } else {
            if (marker.getAlpha() != 1.0f) return;
            anim = ObjectAnimator.ofFloat(marker, "alpha", 1.0f, 0.0f);
        }
        anim.setDuration(300L).start();
    }

    public void setSkipFlag(boolean flagSkip) {
        skipFlag = flagSkip;
    }

    /**
     * Reads every zone from AppDao on each call. Returns null for noZoneId or any id not among
     * them.
     */
    public BeanZona findCurrentZone() {
        ArrayList<BeanZona> zones = new AppDao(context).getZones();

        for (BeanZona zona : zones) {
            if (zona.getIdZona() == currentZoneId) {
                return zona;
            }
        }
        return null;
    }

    public ArrayList getCurrentZonePlaces() {
        ArrayList zonePoints = new AppDao(context).getZoneInterestPoints(currentZoneId);
        return zonePoints;
    }

    /**
     * Positions must match exactly as doubles. Markers of other zones keep their icons.
     */
    public void highlightMarkerAt(LatLng latlng) {
        List<Marker> list = (List<Marker>) markersByZone.get(currentZoneId);

        if (list != null) {
            LatLng latLng = null;
            for (Marker marker : list) {
                latLng = marker.getPosition();
                Log.e("MARKER", latLng.latitude + " - " + latLng.longitude);
                if (latLng.latitude == latlng.latitude && latLng.longitude == latlng.longitude) {
                    marker.setIcon(selectedIcon);
                } else {
                    marker.setIcon(unselectedIcon);
                }
            }
        }
    }

    /**
     * Check if the previous zone is the same as the current zone.
     *
     * @return boolean
     */
    public boolean isSameZone() {
        Log.e("sigueDentroDeLaZona", "ZONA_ANTERIOR = " + previousZoneId + "- ZONA_ACTUAL = " + currentZoneId);
        if (previousZoneId == currentZoneId) {
            return true;
        }
        return false;
    }

    /**
     * Build zone polygon points data and polygon options from the stored zones.
     */
    public void buildZonePolygons() {
        // Read all zones.
        ArrayList zones = new AppDao(context).getZones();

        BeanZonaPunto point = null;
        BeanZona zona = null;

        for (Iterator iterator = zones.iterator(); iterator.hasNext(); ) {
            zona = (BeanZona) iterator.next();
            // Read zone polygon point data.
            ArrayList zonaPuntos = new AppDao(context).getZonePoints(zona.getIdZona());

            // Iterate over each zone point.
            List points = new ArrayList();
            LatLng latLng = null;

            for (Iterator iterator2 = zonaPuntos.iterator(); iterator2.hasNext(); ) {
                point = (BeanZonaPunto) iterator2.next();
                latLng = new LatLng(point.getLatitud(), point.getLongitud());
                points.add(latLng);
            }

            if (points.isEmpty())
                continue;

            // Save zone points for later use.
            pointsByZone.put(zona.getIdZona(), points);

            // Create zone polygon options for the GoogleMap addPolygon method.
            PolygonOptions options = new PolygonOptions();
            // Add data points.
            options.addAll(points);
            // Set options.
            options.strokeColor(Color.parseColor(zona.getStrokeColor()));
            options.strokeWidth(zona.getStrokeSize());
            options.fillColor(Color.parseColor(zona.getFillColor()));

            // Save polygon options for later use.
            optionsByZone.put(zona.getIdZona(), options);
        }
    }

    /**
     * Show Zone Polygon.
     *
     * @param zoneId
     */
    public void showZonePolygon(int zoneId, boolean mensajeAudio) {

        // Get the polygon options for zone.
        PolygonOptions options = (PolygonOptions) optionsByZone.get(zoneId);
        if (options == null) return;

        // Display zone polygon on the map.
        zonePolygon = map.addPolygon(options);

        List points = (List) pointsByZone.get(zoneId);
        if (points == null || points.isEmpty()) {
        }

        showInterestMarkers(zoneId);

    }

    /**
     * Switch zones.
     */
    public void switchZone() {
        // Remove polygon if any.
        removeZonePolygon();
        // Hide other zone markers if any.
        hideOtherMarkers(currentZoneId);
        // Update zone.
        previousZoneId = currentZoneId;
        // Until updateZoneFromCamera finds a zone again, focusNearestPlace returns null.
        currentZoneId = noZoneId;
    }

    /**
     * Update zone
     * Find zone using camera and update map display.
     */
    public boolean updateZone() {

        return updateZoneFromCamera(true);
    }

    /**
     * Returns false only when the camera is outside every zone. previousZoneId is overwritten on
     * every call, so after two calls in the same zone isSameZone is true. An unchanged zone
     * redraws nothing. The new zone's polygon and markers are shown before hideOtherMarkers, which
     * skips that zone's id so its fade-in is not undone.
     */
    public boolean updateZoneFromCamera(boolean mensajeAudio) {

        // Find zone using camera position.
        int zoneId = findZoneIdAtCamera();

        // Check if this is the same zone updated.
        if (zoneId == (previousZoneId = currentZoneId)) return true;
        // Remove polygon if any.
        removeZonePolygon();
        // Check for no zone.
        if (zoneId == noZoneId) {
            // The polygon removal above has already faded out all markers, provided a polygon was
            // shown before.
            currentZoneId = noZoneId;
            return false;
        }
        // Update zone.
        currentZoneId = zoneId;
        // Show new polygon.
        showZonePolygon(zoneId, mensajeAudio);
        // Hide other zone markers if any.
        hideOtherMarkers(zoneId);
        return true;
    }

    /**
     * Hide Other Zone Markers.
     * Pass a placeholder (like 0 or -1) to hide all.
     *
     * @param zoneId
     */
    public void hideOtherMarkers(int zoneId) {
        // Markers are faded to alpha 0, not removed, so they stay on the map and in markersByZone.
        // Markers not fully opaque are skipped.
        Iterator iterator = markersByZone.entrySet().iterator();
        List list = null;
        Marker marker = null;

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            if ((int) pair.getKey() != zoneId) {
                list = (List) pair.getValue();
                for (Iterator iterator2 = list.iterator(); iterator2.hasNext(); ) {
                    marker = (Marker) iterator2.next();
                    animateMarkerAlpha(marker, false /* disappear */);
                }
            }
        }
    }

    /**
     * Show Zone Interest Markers.
     * Existing markers of the zone are made visible; otherwise they are created.
     *
     * @param zoneId
     */
    public void showInterestMarkers(int zoneId) {

        // Make existing markers visible.
        if (markersByZone.containsKey(zoneId)) {
            // An existing entry is reused, so each zone's interest points are read from AppDao
            // once. Later changes are not picked up.
            List list = null;
            list = (List) markersByZone.get(zoneId);
            if (list == null) return;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                Marker marker = (Marker) iterator.next();
                animateMarkerAlpha(marker, true /* become visible */);

            }
            return;
        }
        // Read all zone interest points for zone.
        ArrayList zonePoints = new AppDao(context).getZoneInterestPoints(zoneId);

        // Create markers.
        List markers = new ArrayList();
        BeanZonaPuntoInteres point = null;
        LatLng latLng = null;
        MarkerOptions options = null;
        Marker marker = null;
        for (Iterator iterator = zonePoints.iterator(); iterator.hasNext(); ) {
            point = (BeanZonaPuntoInteres) iterator.next();
            latLng = new LatLng(point.getLatitud(), point.getLongitud());
            // Add a marker with custom icon for the interest point.
            options = new MarkerOptions();
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            options.icon(unselectedIcon);
            // MarkerOptions defaults to alpha 1, so new markers appear at once without fading.
            marker = map.addMarker(options);
            // The tag is the Integer 1, not the interest point. The description travels in the
            // snippet, which focusNearestPlace reads.
            marker.setTag(1);
            // Add the description as snippet.
            marker.setSnippet(point.getDescripcion());

            markers.add(marker);
        }
        markersByZone.put(zoneId, markers);
    }

    /**
     * Remove Zone Polygon.
     * Only one zone polygon is kept as displayed at a time.
     */
    public void removeZonePolygon() {
        // zonePolygon keeps its reference after removal, so once any polygon has been shown, every
        // later call goes on to hideOtherMarkers.
        if (zonePolygon == null) return;
        // Remove existing polygon from map.
        zonePolygon.remove();
        // Hide all interest markers.
        hideOtherMarkers(noZoneId);
    }

    /**
     * Find ZoneId using camera position.
     * Returns id of zone if camera position is inside zone, otherwise returns placeholder.
     *
     * @return int
     */
    public int findZoneIdAtCamera() {

        // Iterate over our zone keys until we find zone that contains the camera target position.
        int zoneId = 0;
        // Returns the first containing zone in HashMap order. That order is unspecified, so
        // overlapping zones may resolve either way.
        for (Iterator it = pointsByZone.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pair = (Map.Entry) it.next();
            if (GeoUtils.containsLocation(map.getCameraPosition().target,
                    (List) pair.getValue(), true)) {
                zoneId = (int) pair.getKey();
                return zoneId;
            }
        }
        return noZoneId;
    }

    /**
     * Move the camera to the interest point of the current zone nearest to the camera target.
     *
     * @return BeanLocationPlaces
     */
    public BeanLocationPlaces focusNearestPlace() {
        // Also returns null when the current zone has no entry in markersByZone.
        if (currentZoneId == noZoneId) {
            return null;
        }


        List list = null;

        if (markersByZone.containsKey(currentZoneId)) {

            list = (List) markersByZone.get(currentZoneId);
            if (list == null) return null;
            if (list.isEmpty()) return null;

            // Find the marker nearest to the map camera position.
            Marker nearestMarker = null;
            Location locationMarkerCercano = null;


            locationMarkerCercano = new Location("MARKER_CERCANO");
            Marker marker = null;

            int tamanio = list.size();

            if (tamanio == 1) {
                marker = (Marker) list.get(0);
                locationMarkerCercano.setLatitude(marker.getPosition().latitude);
                locationMarkerCercano.setLongitude(marker.getPosition().longitude);
                // The Location provider field carries the marker's snippet, which is later read
                // back as the place address.
                locationMarkerCercano.setProvider(marker.getSnippet());
            } else {
                // Get the map camera target.
                Location location = new Location("LOCATION_MAP");
                location.setLatitude(map.getCameraPosition().target.latitude);
                location.setLongitude(map.getCameraPosition().target.longitude);
                float smallestDistance = -1f;

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    Marker m = (Marker) iterator.next();

                    Location location2 = new Location("MARKERS");
                    location2.setLatitude(m.getPosition().latitude);
                    location2.setLongitude(m.getPosition().longitude);

                    float distanceToMarker = location.distanceTo(location2); // meters

                    // -1 means "none yet"; on equal distances the earlier marker stays nearest.
                    if (smallestDistance < 0.0f || distanceToMarker < smallestDistance) {
                        smallestDistance = distanceToMarker;
                        nearestMarker = m;

                        locationMarkerCercano.setLatitude(nearestMarker.getPosition().latitude);
                        locationMarkerCercano.setLongitude(nearestMarker.getPosition().longitude);
                        locationMarkerCercano.setProvider(nearestMarker.getSnippet());
                    }

                }
            }

            LatLng ll2 = new LatLng(locationMarkerCercano.getLatitude(), locationMarkerCercano.getLongitude());

            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .target(ll2)
                    .zoom(map.getCameraPosition().zoom);

            // Because of &&, consumeSkipFlag runs only when isSameZone is true. In the same zone
            // with the flag set, zoom becomes 18 and the flag clears. After a zone change, zoom is
            // 18 and the flag is kept for the next call.
            if (isSameZone() && !consumeSkipFlag()) {
                // Same zone: keep the current zoom.
                builder.zoom(map.getCameraPosition().zoom);
            } else {
                builder.zoom(18f);
            }

            CameraPosition position = builder.build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300, null);

            // Store the marker as a BeanLocationPlaces.
            BeanLocationPlaces place = null;
            place = new BeanLocationPlaces(locationMarkerCercano.getLatitude(), locationMarkerCercano.getLongitude());
            // The zone description below requires currentZoneId to be among the AppDao zones;
            // otherwise findCurrentZone returns null.
            place.setmAddress(locationMarkerCercano.getProvider());

            // Add the zone description.
            place.setmAddressDesc(findCurrentZone().getDescripcion());

            return place;
        }
        return null;
    }

}
