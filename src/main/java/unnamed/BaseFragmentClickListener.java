/*
 * Forwards debounced view clicks to the fragment-hosting activity's onClick handler.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.BaseFragmentActivity;

public final class BaseFragmentClickListener extends DebouncingOnClickListener {
    final BaseFragmentActivity activity;
    
    public BaseFragmentClickListener(BaseFragmentActivity activity) {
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
