/*
 * Parses and formats with a new SimpleDateFormat on every call, so no formatter is shared between
 * threads. The DateFormatType helpers use Locale.US and throw on bad input. The formatDate family
 * uses the device's default locale, catches its own errors, and returns either the input or an
 * empty string.
 */
package app.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of service requests and reservations, as text in the layouts of DateFormatType, and
 * service dates reformatted for display.
 */
public abstract class DateUtils {

	public enum DateFormatType {
		DEFAULT_FORMAT_24H("dd/MM/yyyy HH:mm:ss"),
		HOUR_24K("HH:mm:ss"),
		DATE_AIRPORT("yyyy-MM-dd HH:mm");

		private final String pattern;

		DateFormatType(String pattern) {
			this.pattern = pattern;
		}

		public String getPattern() {
			return pattern;
		}
	}

	public static Date nowDate() {
		return new Date();
	}

	public static String format(Date date, DateFormatType type) {
		// Locale.US keeps digits and separators fixed whatever the device language.
		return new SimpleDateFormat(type.getPattern(), Locale.US).format(date);
	}

	public static String currentDateTime() {
		return format(nowDate(), DateFormatType.DEFAULT_FORMAT_24H);
	}

	public static Date dateAfterMinutes(int minutes) {
		Calendar calendar = Calendar.getInstance();
		// A negative count moves the time back.
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}

	public static String dateTimeAfterMinutes(int minutes) {
		return format(dateAfterMinutes(minutes), DateFormatType.DEFAULT_FORMAT_24H);
	}

	// Now plus the amount, counted in hours when inHours is set
	public static String dateTimeWithMinutes(boolean inHours, int amount) {
		// With inHours set, 2 becomes 120 minutes.
		return dateTimeAfterMinutes(inHours ? amount * 60 : amount);
	}

	/**
	 * Takes and returns DEFAULT_FORMAT_24H text, so 23:50:00 plus 15 minutes becomes 00:05:00 of
	 * the next day; text in any other layout throws ParseException.
	 */
	public static String addMinutes(String dateTime, int minutes) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(dateTime, DateFormatType.DEFAULT_FORMAT_24H));
		calendar.add(Calendar.MINUTE, minutes);
		return format(calendar.getTime(), DateFormatType.DEFAULT_FORMAT_24H);
	}

	// -1, 0 or 1 as the first date is earlier than, equal to or later than the second
	public static int compare(String first, DateFormatType firstType, String second, DateFormatType secondType) throws ParseException {
		return parse(first, firstType).compareTo(parse(second, secondType));
	}

	/**
	 * Equal times give false.
	 */
	public static boolean isBefore(String first, DateFormatType firstType, String second, DateFormatType secondType) throws ParseException {
		return compare(first, firstType, second, secondType) < 0;
	}

	/**
	 * Throws ParseException when the start of the text does not match the pattern.
	 */
	private static Date parse(String text, DateFormatType type) throws ParseException {
		return new SimpleDateFormat(type.getPattern(), Locale.US).parse(text);
	}

	public static String formatDate(String pFecha,String formatPattern) {
		Date date;
		String dateNew;
		try {
			// Parsing and formatting with the same pattern normalises the text, e.g. "7:5" with
			// "HH:mm" comes back as "07:05"; on failure the input is returned unchanged.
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
			// Unlike formatDate and formatDayAndHour, a failure here yields an empty string rather
			// than the input.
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
