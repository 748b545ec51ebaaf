/*
 * Static helpers that read device state: connectivity and the SIM line number through Android
 * system services, and the maker and model from Build.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public abstract class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The SIM's line number, or "" when the device gives none or the permission is missing.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            Log.e("NetworkUtils", "getPhoneNumber: " + e.getMessage());
            return "";
        }
    }

    // Maker and model, e.g. "samsung SM-A505G"
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
