/*
 * Reads the installed versionName from the PackageManager and the published version from the
 * stored parameter VERSION_CLIENT_APP in the background, and packs both into a VersionInfo.
 * onPostExecute hands that to the listener, if one is set. VersionInfo.isAppNewer compares the two
 * versions number by number.
 */
package helper;

import android.content.Context;
import android.util.Log;

import app.dao.AppDao;
import app.state.AsyncTask;

/**
 * Compares the installed version with the latest one published, which the server sends in the
 * parameter VERSION_CLIENT_APP beside FORCE_UPDATE_CLIENT_APP. The listener hears the result on
 * the main thread.
 */
public class VersionCheckTask extends AsyncTask {

    private final Context context;
    /**
     * Optional; set it through setListener before the task runs. With none, the result is dropped.
     */
    private Listener listener;

    public VersionCheckTask(Context context) {
        this.context = context;
    }

    public VersionCheckTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Both start empty, so a failed lookup yields empty strings and never null.
        String installed = "";
        String published = "";
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // If getPackageInfo throws, this line never runs and published stays empty.
            published = new AppDao(context).getParameterValue("VERSION_CLIENT_APP");
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
        }
        return new VersionInfo(installed == null ? "" : installed, published == null ? "" : published.trim());
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onResult((VersionInfo) result);
        }
    }

    public interface Listener {
        void onResult(VersionInfo info);
    }

    public static class VersionInfo {
        private final String oldVersion;
        private final String newVersion;

        VersionInfo(String oldVersion, String newVersion) {
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }

        public String getOldVersion() {
            return oldVersion;
        }

        public String getNewVersion() {
            return newVersion;
        }

        /**
         * True when the published version is later than the installed one, part by part: "36.10"
         * is later than "36.9". No published version means no newer one.
         */
        public boolean isAppNewer() {
            if (newVersion.isEmpty()) {
                return false;
            }
            String[] older = oldVersion.split("\\.");
            String[] newer = newVersion.split("\\.");
            // A missing part counts as 0, so "36.9" against "36.9.0" is equal and gives false;
            // "36.9" against "36.10" ties at 36, then 10 > 9 gives true.
            for (int i = 0; i < Math.max(older.length, newer.length); i++) {
                int o = part(older, i);
                int n = part(newer, i);
                if (n != o) {
                    return n > o;
                }
            }
            return false;
        }

        private static int part(String[] parts, int index) {
            if (index >= parts.length) {
                return 0;
            }
            try {
                // Non-digits are stripped first, so "10-beta" reads as 10. A part with no digits,
                // or one too large for an int, fails to parse and reads as 0.
                return Integer.parseInt(parts[index].replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
