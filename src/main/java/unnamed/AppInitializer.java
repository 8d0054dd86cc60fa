package unnamed;

import android.app.Application;

/**
 * Sets up the app's third-party services once per process, then runs the callback.
 */
public final class AppInitializer {
    private static boolean initialized;

    public static synchronized void initialize(Application application, InitCallback callback) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (callback != null) {
            callback.onInitialized(application);
        }
    }
}
