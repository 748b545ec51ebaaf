package app.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtils {

	/**
	 * Round-trips the text through one pattern, normalising its layout; input the pattern cannot
	 * parse is returned unchanged.
	 */
	public static String formatDate(String pFecha,String formatPattern) {
		Date date;
		String dateNew;
		try {
			date = new SimpleDateFormat(formatPattern).parse(pFecha);
			dateNew = new SimpleDateFormat(formatPattern).format(date);
		} catch (Exception ex) {
			Log.e("DateUtils", "Error <fnFormatearFecha>: " + ex.toString());
			return pFecha;
		}
		return dateNew;
	}

}
