package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.c_2;

import d0.b_2;
import ui.DialogHelper;

public abstract class ViewUtils {

	public static int dpToPx (Context context, int dp) {
	    Resources r = context.getResources();
	    // Scales by the screen's horizontal physical density, xdpi, not the logical density: at an
	    // xdpi of 320, 10 dp gives 20 px.
	    return Math.round(dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	public static int getColor (Context context, int pColorId) {
		return b_2.c(context, pColorId);
	}
	public static String getColorHex (Context context, int pColorId) {
		// The color is an ARGB int, so opaque white yields "#ffffffff"; leading zero digits are
		// not padded.
		return "#" + Integer.toHexString(b_2.c(context, pColorId));
	}
	public static Drawable getDrawable (Context context, int pDrawableId) {
		return b_2.e(context, pDrawableId);
	}
	public static void showProgress (c_2 context) {
		new DialogHelper(context).show();
	}
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token, and nothing is done.
		if (view != null) {
		        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public static void attachEditText(c_2 context, EditText pEditText) {
		DialogHelper ayuda = new DialogHelper(context);
		ayuda.attach(pEditText);
	}
}
