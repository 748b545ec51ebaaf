/*
 * Thin stateless wrappers over Android resource, keyboard and layout calls and DialogHelper, each
 * taking the context or view to act on.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ui.DialogHelper;

public abstract class ViewUtils {

	public static int dpToPx (Context context, int dp) {
	    Resources r = context.getResources();
	    // Scales by the logical density: at a densityDpi of 320, 10 dp gives 20 px.
	    return Math.round(dp * ((float) r.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	public static int getColor (Context context, int pColorId) {
		return ContextCompat.getColor(context, pColorId);
	}
	public static String getColorHex (Context context, int pColorId) {
		// The ARGB value is printed without padding, e.g. opaque white gives "#ffffffff", while a
		// colour with alpha below 0x10 yields fewer than eight digits.
		return "#" + Integer.toHexString(ContextCompat.getColor(context, pColorId));
	}
	public static Drawable getDrawable (Context context, int pDrawableId) {
		return ContextCompat.getDrawable(context, pDrawableId);
	}
	public static void showProgress (AppCompatActivity context) {
		// A new DialogHelper is created on every call and no reference to it is kept here.
		new DialogHelper(context).show();
	}
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Nothing happens when no view has focus, since there is then no window token to close the
		// keyboard from.
		if (view != null) {
		        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public static void attachEditText(AppCompatActivity context, EditText pEditText) {
		DialogHelper ayuda = new DialogHelper(context);
		ayuda.attach(pEditText);
	}
	// Only views inside a layout that keeps margins are moved; others are left as they are.
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			// requestLayout makes the new margins take effect on the next layout pass.
			view.requestLayout();
		}
	}
}
