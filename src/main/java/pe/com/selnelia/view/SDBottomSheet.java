/*
 * Gives BottomSheetBehavior a subclass name with no added behaviour.
 */
package pe.com.selnelia.view;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SDBottomSheet extends BottomSheetBehavior {
}
