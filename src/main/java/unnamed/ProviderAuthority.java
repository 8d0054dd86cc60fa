/*
 * Builds a provider authority by appending ".provider" to the app's package name.
 */
package unnamed;

import android.content.Context;

public final class ProviderAuthority {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
