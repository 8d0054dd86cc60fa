package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.AdvanceActivity_ViewBinding;

/**
 * Same as the other item listeners. The clicked view goes straight to onClickItem.
 */
public final class AdvanceItemClickListenerB extends ViewClickListener {
    final AdvanceActivity_ViewBinding binding;
    final AdvanceActivity activity;

    public AdvanceItemClickListenerB(AdvanceActivity_ViewBinding binding, AdvanceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClickItem(v);
    }
}
