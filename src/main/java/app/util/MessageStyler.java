package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public abstract class MessageStyler {

	/**
	 * Capitalises each word of the text, words being split on the given separator:
	 * ("av. la MARINA", ' ') gives "Av. La Marina". Null gives "".
	 */
	public static String format(String pText, char pSeparator) {
		if (pText == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pText.length());
		boolean startOfWord = true;
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			if (c == pSeparator) {
				startOfWord = true;
				sb.append(c);
			} else if (startOfWord) {
				sb.append(Character.toUpperCase(c));
				startOfWord = false;
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	// Doubles each single quote so the text can stand inside a quoted SQL literal. Null gives "".
	public static String escape(String pValue) {
		return pValue == null ? "" : pValue.replace("'", "''");
	}

	// Shows the two texts one after the other, each in its own colour.
	public static void setStyledText(String pFirst, int pFirstColor, String pSecond, int pSecondColor, TextView pView) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(pFirst);
		text.setSpan(new ForegroundColorSpan(pFirstColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = text.length();
		text.append(pSecond);
		text.setSpan(new ForegroundColorSpan(pSecondColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pView.setText(text);
	}
}
