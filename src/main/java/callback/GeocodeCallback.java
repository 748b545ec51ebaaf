package callback;

import pe.com.renlerel.bean.BeanLocationPlaces;

/**
 * Hears the address found for a point of the map (AddressGeocodeTask).
 */
public interface GeocodeCallback {
    void onLocationResolved(BeanLocationPlaces place);
}
