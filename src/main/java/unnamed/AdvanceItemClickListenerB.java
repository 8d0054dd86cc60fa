/*
 * Debounced click handler for a second item on the advance screen. The clicked view goes to the
 * activity's onClickItem, which chooses the action from the view.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.AdvanceActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class AdvanceItemClickListenerB extends DebouncingOnClickListener {
    /**
     * The binding is held but not used in doClick.
     */
    final AdvanceActivity_ViewBinding binding;
    final AdvanceActivity activity;

    public AdvanceItemClickListenerB(AdvanceActivity_ViewBinding binding, AdvanceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        // The same handler as the other item listeners receives the view; only the bound view
        // differs.
        activity.onClickItem(v);
    }
}
