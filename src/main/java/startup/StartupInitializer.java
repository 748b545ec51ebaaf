package startup;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.MapsInitializer;

/**
 * Last start-up step of the Application: loads the maps library once for the whole process, so
 * map markers and bitmaps can be made before any map screen opens.
 */
public class StartupInitializer {

    private Context context;

    public StartupInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        int result = MapsInitializer.initialize(context);
        Log.i(getClass().getSimpleName(), "MapsInitializer: " + result);
    }
}
