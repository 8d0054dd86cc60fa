/*
 * Passes each click that gets past the debouncing base class to the main activity's onClick, along
 * with the clicked view.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.MainActivity;

public final class ClickDelegate extends DebouncingOnClickListener {
    final MainActivity activity;

    public ClickDelegate(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClick(view);
    }
}
