/*
 * Tests the first screen the app starts, along two paths. With phone-state, notification and
 * location permissions granted beforehand, setup writes the server connection settings into
 * preferences, starts the splash screen and finishes. Without grants, the screen requests
 * permissions. Answering every one as denied shows a notice whose OK button finishes the screen
 * without starting anything else.
 */
package com.belrofen.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextScreen;
import static testsupport.Screens.tapInDialog;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.belrofen.taxi3222222.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.PreferencesUtils;
import testsupport.BlockingDialogs;

/**
 * Each test gets a new Robolectric application, so the grants made in the first test are absent in
 * the second.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCloudSyncTest {

    /** First start: the server addresses come from remote config into the preferences, then the splash. */
    @Test
    public void firstStartStoresTheServerSettingsAndOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // These four are granted before setup so the screen can go on without asking; the second
        // test relies on their absence.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        ActCloudSync screen = Robolectric.buildActivity(ActCloudSync.class).setup().get();

        assertEquals(ActSplash.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("key_pcCompany", PreferencesUtils.getSharedValue(app, "key_ParameterConnection"));
        assertEquals("http://127.0.0.1:18080", PreferencesUtils.getSharedValue(app, "key_UrlName"));
        assertEquals("ws/ServicioCliente.asmx", PreferencesUtils.getSharedValue(app, "key_ServiceName"));
        // The date key is only checked for being non-empty, since its value depends on when the
        // test runs.
        assertFalse(PreferencesUtils.getSharedValue(app, "PREFERENCE_KEY_FECHA_AMAZON").isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** Permissions denied: the notice, and OK closes the app without going on. */
    @Test
    public void deniedPermissionsShowTheNoticeAndClose() {
        ActCloudSync screen = Robolectric.buildActivity(ActCloudSync.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The permission request starts the system dialog as an activity; taking it off the queue
        // here keeps the final assertNull from seeing it.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog

        // One DENIED per requested permission keeps the result array the same length as the
        // request, however many were asked for.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Idling lets the notice dialog show before its text is read.
        BlockingDialogs.idle();

        assertTrue(dialogText().contains(screen.getString(R.string.mp_act_cloud_no_permisos)));
        tapInDialog(R.id.dialog_positive);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
