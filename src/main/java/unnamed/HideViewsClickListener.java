/*
 * Debounced click handler on the main screen that sets both the overlay view and the menu panel to
 * GONE. This hides them and takes them out of layout.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.MainActivity;

public final class HideViewsClickListener extends DebouncingOnClickListener {
    final MainActivity activity;

    public HideViewsClickListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public final void doClick(View view) {
        MainActivity.getOverlayView(activity).setVisibility(View.GONE);
        MainActivity.getMenuPanel(activity).setVisibility(View.GONE);
    }
}
