/*
 * Forwards debounced view clicks to the activity's onClick method.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.BaseActivity;

public final class BaseActivityClickListener extends DebouncingOnClickListener {
    final BaseActivity activity;
    
    public BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The ButterKnife base ignores rapid repeat clicks and calls doClick only for accepted ones.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
