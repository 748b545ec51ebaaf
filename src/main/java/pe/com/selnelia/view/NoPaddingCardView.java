package pe.com.selnelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

public class NoPaddingCardView extends MaterialCardView {

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureCorners();
    }

    private void configureCorners() {
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }

    /**
     * Each margin shrinks by the extra padding the card adds beyond its content padding. For
     * example, paddingLeft 12 and contentPaddingLeft 4 take 8 off leftMargin. The params object is
     * changed in place, so the card's own params, set again, are not taken off a second time.
     */
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams && params != getLayoutParams()) {
            final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.bottomMargin -= (getPaddingBottom() - getContentPaddingBottom());
            marginParams.leftMargin -= (getPaddingLeft() - getContentPaddingLeft());
            marginParams.rightMargin -= (getPaddingRight() - getContentPaddingRight());
            marginParams.topMargin -= (getPaddingTop() - getContentPaddingTop());
        }

        super.setLayoutParams(params);
    }
}
