package config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dao.AppDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigUtilsBuildTest {

    @Test
    public void productSettingFromServerSwitchesBuild322To355() {
        Context context = RuntimeEnvironment.getApplication();
        // Shipped settings (params.properties): build 322, offers, choose screen
        assertTrue(ConfigUtils.isBuild322(context));
        assertTrue(ConfigUtils.isOfferChooseVariant(context));
        assertFalse(ConfigUtils.isBuild355(context));

        // The server's master SQL, run as the app runs it, stores the product code 355
        assertTrue(new AppDao(context).executeBatch(Arrays.asList(
                "CREATE TABLE IF NOT EXISTS TRParametro (idParametro integer, nombreParametro varchar(200), valorParametro varchar(200))",
                "INSERT INTO TRParametro (idParametro, nombreParametro, valorParametro) VALUES (1, 'COD_NEXUS_PRODUCT', '355')"), null));

        assertTrue(ConfigUtils.isBuild355(context));
        assertTrue(ConfigUtils.isFlow355Variant(context));
        assertFalse(ConfigUtils.isBuild322(context));
        assertFalse(ConfigUtils.isChooseVariant(context));
    }
}
