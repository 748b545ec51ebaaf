package pe.com.selnelia.view.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryCodePickerTest {

    @Test
    public void numberIsValidOnlyWithTheCountrysLength() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        CountryCodePicker picker = new CountryCodePicker(app, null);
        EditText number = new EditText(app);
        picker.registerCarrierNumberEditText(number);

        number.setText("987 654 321");
        // Peru is preselected: nine digits, sent with its dial code.
        assertTrue(picker.isValidFullNumber());
        assertEquals("51987654321", picker.getFullNumberTrim());

        number.setText("98765432");
        assertFalse(picker.isValidFullNumber());

        picker.setSelectedCountry(new CountryItem("co", "57", "Colombia"));
        number.setText("3001234567");
        assertTrue(picker.isValidFullNumber());
        assertEquals("573001234567", picker.getFullNumberTrim());
    }
}
