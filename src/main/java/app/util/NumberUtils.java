/*
 * Rounding and text forms of doubles.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class NumberUtils {

	public static String format2(double pValor) {
		// Keeps up to two decimals and drops trailing zeros: 3.456 gives "3.46" and 3.5 gives
		// "3.5".
		DecimalFormat dfw = new DecimalFormat("###.##");
		String decimalWeight = dfw.format(pValor);
		return decimalWeight;
	}

	public static double round(double value, int places, int roundmode) {
		try {
			// Going through Double.toString rounds the printed value, so 2.675 at 2 places, half
			// up, gives 2.68; NaN and infinities throw here and are handled below.
			BigDecimal bd = new BigDecimal(Double.toString(value));
			bd = bd.setScale(places, roundmode);
			return bd.doubleValue();
		} catch (NumberFormatException e) {
			if (Double.isInfinite(value))
				return value;
			else
				return Double.NaN;
		}
	}

	public static String roundToString(double value, int places) {
		return toPlainString(round(value, places, BigDecimal.ROUND_HALF_UP));
	}

	public static String toPlainString(double d) {
		long l = (long) d;

		// Whole values lose ".0", so 3.0 gives "3".
		if (l == d)
			return l + "";
		else
			return d + "";
	}
}
