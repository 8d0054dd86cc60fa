/*
 * Forwards debounced view clicks to the AppCompat-based activity's onClick handler.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.BaseAppCompatActivity;

public final class BaseAppCompatClickListener extends DebouncingOnClickListener {
    final BaseAppCompatActivity activity;
    
    public BaseAppCompatClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The ButterKnife base filters out rapid repeat clicks before doClick runs.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
