/*
 * Replaces a route line on a Google map. It removes the old Polyline, draws the decoded route
 * ending at the driver's position, then moves the camera either close in on the route's first
 * point or out to fit both route and driver. The returned Polyline is what the caller should pass
 * back on the next call.
 */
package app.notification;

import android.content.Context;

import app.util.ViewUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.geo.GeoUtils;

import java.util.List;

public abstract class PolylineDrawer {
    public static Polyline drawRoute(final Context fCtx, GoogleMap map, LatLng ubicacionConductor, Polyline polilinea, String route, int colorLine, boolean zoom)
    {
        try
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            //clear restante
            if (polilinea != null) polilinea.remove();
            List<LatLng> listPoint = GeoUtils.decodePoly(route);
            PolylineOptions plOpt = new PolylineOptions()
                    .width(5).color(colorLine).geodesic(true);
            for (int i = 0; i < listPoint.size(); i++) {
                plOpt.add(listPoint.get(i));
                builder.include(listPoint.get(i));
            }
            //conecta polilinea con marcador conductor
            plOpt.add(ubicacionConductor);
            // Appending the driver last joins the route's final point to the driver position, and
            // including it keeps the driver inside the fitted bounds.
            builder.include(ubicacionConductor);
            //lineas de ruta
            polilinea = map.addPolyline(plOpt);

            if(zoom)
            {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(listPoint.get(0))
                        .zoom(17).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            else
            {
                final LatLngBounds bounds = builder.build();
                final int padding = ViewUtils.dpToPx(fCtx,100);
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));

            }
        }
        catch (Exception ex)
        {
            // Any failure is only logged. An empty route makes listPoint.get(0) throw after the
            // new line is drawn, so that line is returned; a failure before addPolyline returns
            // the old, already removed line.
            ex.printStackTrace();
        }

        return polilinea;
    }
}
