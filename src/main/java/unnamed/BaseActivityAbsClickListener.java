/*
 * Forwards debounced view clicks to the activity's onClick handler.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.BaseActivityAbs;

public final class BaseActivityAbsClickListener extends DebouncingOnClickListener {
    final BaseActivityAbs activity;
    
    public BaseActivityAbsClickListener(BaseActivityAbs activity) {
        this.activity = activity;
    }
    
    /**
     * The ButterKnife base drops rapid repeat clicks and calls doClick for the rest.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
