/*
 * Precomputes the outline and styling of every stored zone, then draws a chosen zone's polygon and
 * interest-point markers on a GoogleMap passed in by the caller. buildZonePolygons must run first
 * because it fills pointsByZone and optionsByZone, which showZonePolygon and findZoneAt read.
 * addInterestMarkers tags each marker with its interest-point bean and records the markers in
 * markersByZone, where findNearestPlace searches for the closest one and highlights it. findZoneAt
 * moves the old current zone to previousZone, and isCurrentZone compares against that.
 */
package com.belrofen.taxi.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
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

import app.dao.ZonaDao;

import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.bean.zona.BeanZonaPuntoInteres;

/**
 * ZonePolygonOverlay manages zone polygons and their interest point markers for a GoogleMap.
 */
public class ZonePolygonOverlay {

    /**
     * Contains zone polygon data (latitude/longitude pairs) indexed by zone.
     */
    private HashMap pointsByZone;
    /**
     * Contains zone polygon options for the GoogleMap#addPolygon method.
     */
    private HashMap optionsByZone;
    /**
     * Contains zone interest point markers indexed by zone.
     */
    private HashMap markersByZone;
    /**
     * Context.
     */
    private Context context;
    /**
     * Selected marker icon.
     */
    private BitmapDescriptor selectedIcon;
    /**
     * Unselected marker icon.
     */
    private BitmapDescriptor unselectedIcon;

    /**
     * Zone returned by the latest findZoneAt call. Each new call shifts this value into
     * previousZone.
     */
    private BeanZona currentZone;

    /**
     * Zone from the findZoneAt call before the latest one, so it stays null until findZoneAt has
     * run at least twice.
     */
    private BeanZona previousZone;

    int zoneIndex;

    int zoneCount;

    int noZoneId;


    Polygon zonePolygon;


    boolean hasSelection;


    /**
     * Constructor.
     * The context is used to retrieve resources from.
     *
     * @param context
     */
    public ZonePolygonOverlay(Context context) {

        zoneIndex = 0;
        zoneCount = 0;
        noZoneId = -1;
        zonePolygon = null;
        hasSelection = false;

        markersByZone = new HashMap();
        pointsByZone = new HashMap();
        optionsByZone = new HashMap();

        this.context = context;

        // The context is assigned above because inflating the icons needs it. Both icons are built
        // once here and shared by every marker.
        selectedIcon = createMarkerIcon(true);
        unselectedIcon = createMarkerIcon(false);

    }

    /**
     * Inflates the selected or unselected marker layout without a parent, renders it to a bitmap
     * through MarkerBitmapFactory and wraps that bitmap for use as a marker icon.
     */
    private BitmapDescriptor createMarkerIcon(boolean selected) {
        View view = null;
        int idLayout = selected ? R.layout.custom_marker_point_selected : R.layout.custom_marker_point_unselected;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(idLayout, null);
        Bitmap viewBitmap = MarkerBitmapFactory.createBitmap(context, view);
        return BitmapDescriptorFactory.fromBitmap(viewBitmap);
    }

    /**
     * Fades the marker over 300 ms. A fade-in is skipped when alpha is already 1.0. A fade-out
     * runs only from exactly 1.0, so a marker caught mid-fade at alpha 0.4 is not faded out.
     */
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

    /**
     * Build zone polygon points data and polygon options from the stored zones.
     */
    public void buildZonePolygons() {
        // Read all zones.
        ArrayList zones = new ZonaDao(context).listZonas();

        BeanZonaPunto point = null;
        BeanZona zona = null;

        // Each zone costs a separate DAO read for its outline points.
        for (Iterator iterator = zones.iterator(); iterator.hasNext(); ) {
            zona = (BeanZona) iterator.next();
            // Read zone polygon point data.
            ArrayList zonaPuntos = new ZonaDao(context).listZonaPuntos(zona.getIdZona());

            // Iterate over each zone point.
            List points = new ArrayList();
            LatLng latLng = null;

            for (Iterator iterator2 = zonaPuntos.iterator(); iterator2.hasNext(); ) {
                point = (BeanZonaPunto) iterator2.next();
                latLng = new LatLng(point.getLatitud(), point.getLongitud());
                points.add(latLng);
            }

            // A zone with no points gets neither points nor options, so showZonePolygon can never
            // draw it and findZoneAt can never match it.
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
            // Color.parseColor throws IllegalArgumentException on a malformed color string. That
            // ends the whole build, and zones after the failing one are never stored.
            options.fillColor(Color.parseColor(zona.getFillColor()));

            // Save polygon options for later use.
            optionsByZone.put(zona.getIdZona(), options);
        }
    }

    /**
     * Show Zone Polygon.
     *
     * @param map
     * @param idZone
     */
    public void showZonePolygon(GoogleMap map, int idZone) {

        // Get the polygon options for zone.
        PolygonOptions options = (PolygonOptions) optionsByZone.get(idZone);
        // Missing options mean the zone is unknown or had no points. In that case no polygon is
        // drawn and no markers are added.
        if (options == null) return;

        // Display zone polygon on the map.
        map.addPolygon(options);

        List points = (List) pointsByZone.get(idZone);
        if (points == null || points.isEmpty()) {
        }


        // Every call reads the interest points again and creates fresh markers, which replace the
        // zone's entry in markersByZone.
        addInterestMarkers(map, idZone);

    }

    /**
     * Creates one marker per interest point of the zone, using the unselected icon and centred on
     * the point, then fades each marker in.
     */
    public void addInterestMarkers(GoogleMap map, int idZone) {
        // Read all zone interest points for zone.
        ArrayList zonePoints = new ZonaDao(context).listZonaPuntosInteres(idZone);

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
            // Markers start invisible so that the fade-in below runs from 0 to 1. Starting at 1.0
            // would make animateMarkerAlpha skip the animation.
            options.alpha(0.0f);
            marker = map.addMarker(options);
            // findNearestPlace reads the interest-point bean back from this tag.
            marker.setTag(point);
            // Add the description as snippet.
            marker.setSnippet(point.getDescripcion());

            // Animate marker appearance.
            animateMarkerAlpha(marker, true);

            markers.add(marker);
        }
        markersByZone.put(idZone, markers);
    }

    /**
     * Find the zone containing the given position and remember it as the current zone.
     *
     * @return BeanZona
     */
    public BeanZona findZoneAt(LatLng position) {

        // If no polygon contains the position, idZone stays 0 and findZona(0) decides what is
        // returned.
        int idZone = 0;

        // Iterate over the zones; the last one containing the position wins.
        for (Iterator it = pointsByZone.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pair = (Map.Entry) it.next();
            if (GeoUtils.containsLocation(position,
                    (List) pair.getValue(), true)) {
                idZone = (int) pair.getKey();
            }
        }

        ZonaDao zonaDao = new ZonaDao(context);
        BeanZona beanZona = zonaDao.findZona(idZone);

        // The old value is shifted before it is overwritten so that isCurrentZone can compare
        // against the previous result.
        previousZone = currentZone;
        currentZone = beanZona;

        return beanZona;
    }

    /**
     * Find place closest to latLng.
     *
     * @param zone
     * @param latLng
     * @return BeanZonaPuntoInteres
     */
    public BeanZonaPuntoInteres findNearestPlace(BeanZona zone, LatLng latLng) {

        // zone must not be null, otherwise getIdZona throws a NullPointerException.
        int idZone = zone.getIdZona();

        // Only zones whose markers were created by addInterestMarkers can be searched.
        if (!markersByZone.containsKey(idZone))
            return null;

        List list = (List) markersByZone.get(idZone);
        if (list == null || list.isEmpty()) return null;

        Location location = new Location("LOCATION_MAP");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);

        // Find the marker nearest to the given position.
        float smallestDistance = -1f;

        Marker nearestMarker = null;
        Location locationMarkerCercano = null;
        locationMarkerCercano = new Location("MARKER_CERCANO");

        // A single marker is chosen without measuring any distance, and its icon is not reset
        // before it is highlighted.
        if (list.size() == 1) {
            nearestMarker = (Marker) list.get(0);
            locationMarkerCercano.setLatitude(nearestMarker.getPosition().latitude);
            locationMarkerCercano.setLongitude(nearestMarker.getPosition().longitude);
        } else {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                Marker m = (Marker) iterator.next();

                Location location2 = new Location("MARKERS");
                location2.setLatitude(m.getPosition().latitude);
                location2.setLongitude(m.getPosition().longitude);

                // Every marker is reset to the unselected icon during the scan, so only the
                // nearest one ends up selected afterwards.
                m.setIcon(unselectedIcon);

                float distanceToMarker = location.distanceTo(location2); // meters

                // The -1 sentinel makes the first marker always win the first comparison. With
                // distances of 120 m, 40 m and 75 m, the best goes from 120 to 40, and 75 is not
                // smaller, so the second marker is kept. On a tie the earlier marker stays.
                if (smallestDistance < 0.0f || distanceToMarker < smallestDistance) {
                    smallestDistance = distanceToMarker;
                    nearestMarker = m;

                    locationMarkerCercano.setLatitude(nearestMarker.getPosition().latitude);
                    locationMarkerCercano.setLongitude(nearestMarker.getPosition().longitude);
                }

            }
        }

        if (nearestMarker == null) {
            return null;
        }

        // Markers created by addInterestMarkers carry their bean as tag. An untagged marker yields
        // null, and no icon is highlighted.
        if (nearestMarker.getTag() == null) return null;

        BeanZonaPuntoInteres point = (BeanZonaPuntoInteres) nearestMarker.getTag();

        // Highlight the nearest marker.
        nearestMarker.setIcon(selectedIcon);

        LatLng ll2 = new LatLng(locationMarkerCercano.getLatitude(), locationMarkerCercano.getLongitude());
        BeanLocationPlaces place = new BeanLocationPlaces(locationMarkerCercano.getLatitude(), locationMarkerCercano.getLongitude());
        place.setmAddressDesc(zone.getDescripcion());
        place.setmAddress(point.getDescripcion());

        return point;

    }

    /**
     * Animates the camera over 300 ms to the interest point, keeping the current zoom and passing
     * no completion callback.
     */
    public void moveCameraTo(GoogleMap map, BeanZonaPuntoInteres nearestPoint) {
        LatLng latLng = new LatLng(nearestPoint.getLatitud(), nearestPoint.getLongitud());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(map.getCameraPosition().zoom)
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300, null);

    }

    /**
     * Compares the argument with previousZone by id, not with currentZone. For example, after
     * findZoneAt has found zone 3 twice in a row, isCurrentZone(zone 3) returns true. It returns
     * false until previousZone is set.
     */
    public boolean isCurrentZone(BeanZona zone) {

        if (previousZone == null) return false;

        if (previousZone.getIdZona() == zone.getIdZona())
            return true;

        return false;

    }

    /**
     * The argument is passed to the DAO as a zone id, and it shadows the noZoneId field.
     */
    public ArrayList getInterestPoints(int noZoneId) {
        ArrayList zonePoints = new ZonaDao(context).listZonaPuntosInteres(noZoneId);
        return zonePoints;
    }
}
