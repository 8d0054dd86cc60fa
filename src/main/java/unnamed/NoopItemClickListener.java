package unnamed;

import android.view.View;

/**
 * Attached to each row container so the container is clickable.
 */
final class NoopItemClickListener extends ClickListener {

    final ExamListAdapter adapter;

    NoopItemClickListener(ExamListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ExamSelectionListener listener = adapter.listener;
    }
}
