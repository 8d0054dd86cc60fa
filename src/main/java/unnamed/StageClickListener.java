package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.Gravity;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

/**
 * Debounced click handler that only closes the form screen's left drawer. Closing an already
 * closed drawer has no effect.
 */
public final class StageClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;

    public StageClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        ApplicationFormActivity.getDrawerLayout(activity).closeDrawer(Gravity.LEFT);
    }
}
