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

	// The time of day, as HH:mm
	public static String formatHour(String pFecha, String formatPattern) {
		try {
			Date date = new SimpleDateFormat(formatPattern).parse(pFecha);
			return new SimpleDateFormat("HH:mm").format(date);
		} catch (Exception ex) {
			Log.e("DateUtils", "Error <fnFormatearHora>: " + ex.toString());
			return "";
		}
	}

	// The day and the time of day joined by a comma, e.g. "25/12/2024, 14:30:00"
	public static String formatDayAndHour(String pFecha, String formatPattern) {
		try {
			Date date = new SimpleDateFormat(formatPattern).parse(pFecha);
			return new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss").format(date);
		} catch (Exception ex) {
			Log.e("DateUtils", "Error <fnFormatearDiaHora>: " + ex.toString());
			return pFecha;
		}
	}

}
