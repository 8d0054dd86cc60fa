/*
 * Debounced click handler that toggles the form screen's left drawer, closing it when open and
 * opening it otherwise.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.Gravity;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class DrawerToggleClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;

    public DrawerToggleClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        // Gravity.LEFT is absolute, so the same physical side is used in right-to-left layouts. An
        // opening drawer counts as open only once isDrawerOpen reports it.
        if (ApplicationFormActivity.getDrawerLayout(activity).isDrawerOpen(Gravity.LEFT)) {
            ApplicationFormActivity.getDrawerLayout(activity).closeDrawer(Gravity.LEFT);
        } else {
            ApplicationFormActivity.getDrawerLayout(activity).openDrawer(Gravity.LEFT);
        }
    }
}
