/*
 * doInBackground reads the CameraPosition from the first parameter, writes its target into the
 * place and clears both address fields before asking the Geocoder for one result. The street and
 * district found are written into that same place, which onPostExecute passes to the callback. The
 * place given to the constructor is changed in place, not copied, so its holder sees the new
 * values as well.
 */
package app.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import app.state.AsyncTask;

import callback.GeocodeCallback;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;
import java.util.Locale;

import pe.com.renlerel.bean.BeanLocationPlaces;

/**
 * Finds the street address of the map's centre with the device geocoder. The callback always gets
 * the place; its address stays empty when none was found.
 */
public class AddressGeocodeTask extends AsyncTask {

    private Context context;
    private GeocodeCallback listener;
    private BeanLocationPlaces place;

    public AddressGeocodeTask(Context context, GeocodeCallback listener, BeanLocationPlaces place) {
        this.context = context;
        this.listener = listener;
        this.place = place;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        CameraPosition position = (CameraPosition) params[0];
        place.setmLatitude(position.target.latitude);
        place.setmLongitude(position.target.longitude);
        // Cleared first so an empty or failed lookup does not leave the previous address behind.
        place.setmAddress("");
        place.setmAddressDesc("");
        try {
            // Only one result is asked for; a lookup failure such as an IOException is caught
            // below.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(position.target.latitude, position.target.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String street = address.getThoroughfare();
                if (street == null) {
                    // Without a street name the first part of the address line stands for it.
                    String line = address.getAddressLine(0);
                    // For an address line "A, B, C" the street becomes "A"; a null line gives an
                    // empty street.
                    street = line == null ? "" : line.split(",")[0];
                } else if (address.getSubThoroughfare() != null) {
                    // A thoroughfare "X" with sub-thoroughfare "10" gives "X 10"; with no number
                    // the thoroughfare stays alone.
                    street = street + " " + address.getSubThoroughfare();
                }
                place.setmAddress(street);
                // The sub-locality is preferred and the locality is the fallback; when both are
                // null the description stays empty.
                String district = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
                place.setmAddressDesc(district == null ? "" : district);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the place still carries the coordinates with
            // empty address fields.
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
        }
        return place;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the place returned by doInBackground, the same object given to the
        // constructor.
        listener.onLocationResolved((BeanLocationPlaces) result);
    }
}
