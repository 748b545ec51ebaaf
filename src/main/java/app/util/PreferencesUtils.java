/*
 * Reads and writes string values in a single preferences file named "Actual". The shared and
 * private variants open that same file and differ only in the mode flag they pass.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesUtils {

	private static String getValue(final Context context, final String pKey, int pMode) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("Actual", pMode);
		// A missing key reads as "".
		return sharedpreferences.getString(pKey, "");
	}
	private static void setValue(final Context context, final String pKey, final String pValue, int pMode) {
		SharedPreferences.Editor editor = context.getSharedPreferences("Actual", pMode).edit();
		editor.putString(pKey, pValue);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value.
		editor.apply();
	}

	public static String getSharedValue (final Context context, final String pKey) {
		return getValue(context, pKey, Context.MODE_MULTI_PROCESS);
	}
	public static String getPrivateValue (final Context context, final String pKey) {
		return getValue(context, pKey, Context.MODE_PRIVATE);
	}
	public static void setSharedValue (final Context context, final String pKey, final String pValue) {
		setValue(context, pKey, pValue, Context.MODE_MULTI_PROCESS);
	}
	public static void setPrivateValue (final Context context, final String pKey, final String pValue) {
		setValue(context, pKey, pValue, Context.MODE_PRIVATE);
	}
}
