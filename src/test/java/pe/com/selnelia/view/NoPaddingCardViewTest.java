/*
 * Checks under Robolectric that a NoPaddingCardView shrinks the margins of params set on it, and
 * that setting those same params again leaves them as they are.
 */
package pe.com.selnelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.belrofen.taxi3222222.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card whose margins give back the padding its shadow takes. */
@RunWith(RobolectricTestRunner.class)
public class NoPaddingCardViewTest {

    @Test
    public void itsOwnParamsSetAgainKeepTheirMargins() {
        NoPaddingCardView card = new NoPaddingCardView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(200, 100);
        params.setMargins(20, 20, 20, 20);
        card.setLayoutParams(params);
        // The margin as the card left it; the assert below shows it dropped below 20.
        int left = params.leftMargin;
        assertTrue(left < 20);

        // The same object comes back, so a second shrink would lower leftMargin again.
        card.setLayoutParams(card.getLayoutParams());
        assertEquals(left, params.leftMargin);
    }
}
