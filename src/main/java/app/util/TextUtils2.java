/*
 * Text helpers for repairing mis-decoded accents, formatting decimals, wrapping text in HTML, and
 * reading keys from properties files in the app's assets, where CONFIG_FILE holds the app's
 * parameters.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public abstract class TextUtils2 {
 
	// Repairs accented characters of UTF-8 text that was decoded as a single-byte charset
	public static String fixAccents (String pString) {
		return pString.replace("Ã¡", "á")
                .replace("Ã€", "À")
                .replace("Ã¤", "ä")
                .replace("Ã©", "é")
                .replace("Ã¨", "è")
                .replace("Ã‰", "É")
                .replace("Ãª", "ê")
                .replace("Ã¦", "æ")
                .replace("Ã\u00AD", "í")
                .replace("Ã³", "ó")
                .replace("Ã“", "Ó")
                .replace("Ã¶", "ö")
                .replace("Ãº", "ú")
                .replace("Ã¼", "ü")
                .replace("Ã±", "ñ")
                .replace("Ã‘", "Ñ")
                .replace("Ã§", "ç");
	}
	public static String formatDecimal(final double pWeightValue, final int pWeightScale) {
	    // Locale.ENGLISH keeps a dot as the separator, so 2.5 with scale 3 gives "2.500".
	    String decimalWeight = String.format(Locale.ENGLISH, "%." + pWeightScale + "f", pWeightValue);
	    return decimalWeight;
	}
	public static String getParameter (Context context, String key) {
		return readProperty(context, AppConstants.CONFIG_FILE, key);
	}
	public static String readProperty(Context context, String filename, String key) {
		String result = "";
		try {
			Properties prop = loadProperties(context, filename);
			// A missing key, missing file or unreadable file all yield "": a failed load returns
			// null, and the getProperty call on it throws and is caught.
			result = prop.getProperty(key, "");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	public static String wrapInWhiteFont (String pStringValue) {
        // The value is inserted as is, so any markup inside it passes through into the result.
        return "<font color='white'>" + pStringValue + "</font>";
    }
	public static Properties loadDefaultProperties(Context mContext) {
	    return loadProperties(mContext, AppConstants.CONFIG_FILE);
	}
	public static Properties loadProperties(Context mContext, String filename) {
		Properties result = null;
		// try-with-resources closes the asset stream; on any failure the error is logged and null
		// is returned, so callers must check for it.
		try (InputStream inp = mContext.getAssets().open(filename)) {
			result = new Properties();
			result.load(inp);
		} catch (Exception e) {
			Log.e("readProperties", "Error", e);
		}
		return result;
	}
}
