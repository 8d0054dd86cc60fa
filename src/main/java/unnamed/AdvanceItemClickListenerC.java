package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.AdvanceActivity_ViewBinding;

/**
 * Identical to listeners A, B and D. It forwards the clicked view to onClickItem.
 */
public final class AdvanceItemClickListenerC extends ViewClickListener {
    final AdvanceActivity_ViewBinding binding;
    final AdvanceActivity activity;

    public AdvanceItemClickListenerC(AdvanceActivity_ViewBinding binding, AdvanceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClickItem(v);
    }
}
