package app.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.belrofen.taxi3222222.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardNumberValidatorTest {

    @Test
    public void luhnAcceptsValidAndRejectsMistypedNumbers() {
        // The app's resources are linked: its own strings resolve.
        assertEquals("Taxi", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(CardNumberValidator.isValidLuhn("4111111111111111"));
        assertTrue(CardNumberValidator.isValidLuhn("5500005555555559"));
        assertFalse(CardNumberValidator.isValidLuhn("4111111111111112"));
        assertFalse(CardNumberValidator.isValidLuhn("5500005555555554"));
    }
}
