/*
 * Row holder for a missed call that keeps ChatRowHolder's binding unchanged.
 */
package unnamed;

import android.view.View;

/**
 * Missed call entry.
 */
final class MissCallHolder extends ChatRowHolder {
    MissCallHolder(View view) {
        super(view);
    }
}
