/*
 * Lazily creates one shared instance that reads the default display's size through the
 * application's WindowManager. screenWidth and screenHeight are set only in the constructor, so
 * they keep the pixel size from the first getInstance call, including the orientation at that
 * moment.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gardatix.dho.doc.HealthyApplication;

public class ScreenInfo {
    private static final String TAG = "eog";

    private PowerManager.WakeLock wakeLock = null;

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    public int screenWidth;
    public int screenHeight;

    private ScreenInfo() {
        WindowManager wm =
                (WindowManager) HealthyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private static ScreenInfo instance;
    public static ScreenInfo getInstance() {
        if (instance == null) {
            instance = new ScreenInfo();
        }
        return instance;
    }

}
