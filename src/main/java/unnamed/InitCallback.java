package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Start-up hook that AppInitializer runs once the app's third-party services are set up.
 */
public class InitCallback {

    public void onInitialized(Application application) {
        Log.d("AppInitializer", "initialized " + application.getPackageName());
    }
}
