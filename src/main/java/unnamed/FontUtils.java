package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets root, loaded once each and kept for the life of the process.
 */
public final class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Returns null when the asset cannot be read, so callers keep their current typeface.
     */
    public static Typeface getTypeface(Context context, String assetName) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetName);
                    cache.put(assetName, typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return typeface;
        }
    }

    public static Typeface loadTypeface(Context context, String assetName) {
        return getTypeface(context, assetName);
    }
}
