/*
 * Debounced click handler attached to each row container; doClick reads the adapter's listener
 * into a local and takes no other action.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class NoopItemClickListener extends DebouncingOnClickListener {

    final ExamListAdapter adapter;

    NoopItemClickListener(ExamListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void doClick(View view) {
        ExamSelectionListener listener = adapter.listener;
    }
}
