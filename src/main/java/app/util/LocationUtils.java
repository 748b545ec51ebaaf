/*
 * Resolves the device position from a JSON copy stored in shared preferences under
 * "key_CurrentLocation_", falling back to the most accurate last-known fix of any enabled
 * provider. setCurrentLocation writes that copy through saveLocationPref, and getCurrentLocation
 * reads it back through toLocation. A saved fix therefore takes priority over live providers until
 * it is replaced. Every lookup also refreshes the static lastLocation.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pe.com.selnelia.bean.BeanLocationLite;
import pe.com.selnelia.bean.BeanMapper;

import app.AppContext;

public abstract class LocationUtils {

	private static Location lastLocation;

	public static double getLatitude2() {
		// getCurrentLocation runs twice here, so preferences are read twice; 0 is returned when no
		// location is found.
		return getCurrentLocation() != null ? getCurrentLocation().getLatitude() : 0;
	}
	public static Location getCurrentLocation(){
        Location currentLocation;
		try {
            String preferenceLocation = PreferencesUtils.getSharedValue(AppContext.getContext(), "key_CurrentLocation_");
            if (!preferenceLocation.isEmpty()) {
                BeanLocationLite location = BeanMapper.fromJson(preferenceLocation, BeanLocationLite.class);
                // A stored latitude of exactly 0 is treated as no saved fix.
                if (location.getLatitude() != 0)
                    currentLocation = toLocation(location);
                else
                    currentLocation = getBestLastLocation();
            }else{
                currentLocation = getBestLastLocation();
            }
        } catch (Exception e) {
		    e.printStackTrace();
		    // Malformed JSON or any other failure falls back to the providers.
		    currentLocation = getBestLastLocation();
        }
		lastLocation = currentLocation;
		return currentLocation;
	}
	public static double getLongitude2() {
		return getCurrentLocation() != null ? getCurrentLocation().getLongitude() : 0;
	}
	public static Location getBestLastLocation() {
		List providersPrix, allProvidersPrix;
		LocationManager manager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.NO_REQUIREMENT);
		// Only enabled providers are queried, with no accuracy requirement.
		providersPrix = manager.getProviders(criteria, true);
		allProvidersPrix = new ArrayList();
		for (Object aProvidersPrix : providersPrix) {
			Location location = manager.getLastKnownLocation((String) aProvidersPrix);
			// Fixes reporting an accuracy of 0 are skipped along with missing ones.
			if (location == null || location.getAccuracy() == 0.0d)
			    continue;
			allProvidersPrix.add(location);
		}

		// Most accurate (smallest accuracy radius) first
		Collections.sort(allProvidersPrix, new Comparator() {

		    private int compareAccuracy(Location o1, Location o2) {
		        // The difference is truncated to int, so radii less than one metre apart compare
		        // as equal, e.g. 5.3 and 5.9 give 0.
		        return (int) (o1.getAccuracy() - o2.getAccuracy());
		    }

			@Override
			public int compare(Object o1, Object o2) {
				return compareAccuracy((Location) o1, (Location) o2);
			}
		});
		if (allProvidersPrix.size() > 0)
		    return (Location) allProvidersPrix.get(0);
		// Null when no enabled provider has a usable fix.
		return null;
	}
	public static void openLocationSettings (final Context context) {
		context.startActivity(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	public static boolean isLocationEnabled(final Context context) {
		int locationMode = Settings.Secure.LOCATION_MODE_OFF;
		try {
			locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// A device without the setting counts as disabled.
		return locationMode != Settings.Secure.LOCATION_MODE_OFF;
	}
	public static void setCurrentLocation(Location pLocation) {
		if (pLocation != null) {
            lastLocation = pLocation;
			saveLocationPref(lastLocation);
		}
		else {
			// A null fix leaves the stored preference untouched and sets only an empty GPS
			// location in memory, which the next getCurrentLocation call overwrites.
			lastLocation = new Location(LocationManager.GPS_PROVIDER);
		}
	}
	private static void saveLocationPref(Location pLocation) {
		Log.v("SDUtilGPS", "setCurrentLocationPref");
		try {
			BeanLocationLite location = new BeanLocationLite();
			location.setTime(pLocation.getTime());
			location.setAccuracy(pLocation.getAccuracy());
			location.setProvider(pLocation.getProvider());
			location.setLatitude(pLocation.getLatitude());
			location.setLongitude(pLocation.getLongitude());
			String jsonString = BeanMapper.toJson(location);
			PreferencesUtils.setSharedValue(AppContext.getContext(), "key_CurrentLocation_", jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static Location toLocation(BeanLocationLite pBeanLocationLite) {
		Location location = new Location(pBeanLocationLite.getProvider());
        location.setTime(pBeanLocationLite.getTime());
        location.setAccuracy(pBeanLocationLite.getAccuracy());
        location.setProvider(pBeanLocationLite.getProvider());
        location.setLatitude(pBeanLocationLite.getLatitude());
        location.setLongitude(pBeanLocationLite.getLongitude());
		return location;
	}
}
