package mask;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardInputMaskWatcherTest {

    private EditText masked(String mask) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(CardInputMaskWatcher.create(field, mask));
        return field;
    }

    @Test
    public void cardNumberAndExpiryFollowTheirMasks() {
        EditText number = masked("#### #### #### ####");
        number.setText("41111111111111119");
        // Groups of four; the digit beyond the mask is dropped.
        assertEquals("4111 1111 1111 1111", number.getText().toString());

        EditText expiry = masked("##/##");
        expiry.setText("1a2-25");
        assertEquals("12/25", expiry.getText().toString());
        expiry.setText("1");
        assertEquals("1", expiry.getText().toString());
    }
}
