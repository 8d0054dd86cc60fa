package unnamed;

import android.view.View;

/**
 * Shows and hides the password rule hint beside the new-password field.
 */
public final class ViewUtil {

    /**
     * The hint stays where the layout puts it; x is not needed for that.
     */
    public static void showHint(View hint, int x) {
        hint.setVisibility(View.VISIBLE);
    }

    public static void hideHint(View hint) {
        hint.setVisibility(View.GONE);
    }
}
