package helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionCheckTaskTest {

    @Test
    public void publishedVersionIsComparedPartByPart() {
        assertTrue(new VersionCheckTask.VersionInfo("36.3.3", "36.10.0").isAppNewer());
        assertTrue(new VersionCheckTask.VersionInfo("36.3", "36.3.1").isAppNewer());
        assertFalse(new VersionCheckTask.VersionInfo("36.10", "36.9").isAppNewer());
        assertFalse(new VersionCheckTask.VersionInfo("36.3.3", "36.3.3").isAppNewer());
        // No published version: nothing to update to.
        assertFalse(new VersionCheckTask.VersionInfo("36.3.3", "").isAppNewer());
    }
}
