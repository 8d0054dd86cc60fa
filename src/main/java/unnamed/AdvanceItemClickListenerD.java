/*
 * Debounced click handler for a fourth advance-screen item. It passes the clicked view to the
 * activity's onClickItem and does nothing else.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.AdvanceActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class AdvanceItemClickListenerD extends DebouncingOnClickListener {
    /**
     * The binding is retained only as a field; doClick ignores it.
     */
    final AdvanceActivity_ViewBinding binding;
    final AdvanceActivity activity;

    public AdvanceItemClickListenerD(AdvanceActivity_ViewBinding binding, AdvanceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        // Behaviour per item lives in the activity, which can tell items apart by the view.
        activity.onClickItem(v);
    }
}
