/*
 * Debounced click listener for the broadcast message screen. It stores the view binding and the
 * activity, and forwards each accepted click to onClickView.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;
import com.gardatix.dho.doc.activity.BroadCastMessageActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class BroadcastBindingClickListener6 extends DebouncingOnClickListener {
    final BroadCastMessageActivity_ViewBinding binding;
    final BroadCastMessageActivity activity;
    
    public BroadcastBindingClickListener6(BroadCastMessageActivity_ViewBinding binding, BroadCastMessageActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
    
    /**
     * Rapid repeat clicks are filtered out by the ButterKnife base. The clicked view is passed
     * straight through.
     */
    @Override
    public final void doClick(View view) {
        activity.onClickView(view);
    }
}
