/*
 * Debounced click handler for one item on the advance screen. It forwards the clicked view to the
 * activity's onClickItem, which decides what to do from that view.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.AdvanceActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class AdvanceItemClickListenerA extends DebouncingOnClickListener {
    /**
     * The view binding is kept but not read by this listener.
     */
    final AdvanceActivity_ViewBinding binding;
    final AdvanceActivity activity;

    public AdvanceItemClickListenerA(AdvanceActivity_ViewBinding binding, AdvanceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        // Passing the view lets a single activity method serve every bound item.
        activity.onClickItem(v);
    }
}
