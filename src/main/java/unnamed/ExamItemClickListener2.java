/*
 * Debounced click handler for the primary icon of one ExamListAdapter row; it hands that row's
 * exam object to the adapter's selection listener.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.object.ExamMessureObject;

final class ExamItemClickListener2 extends DebouncingOnClickListener {

    final ExamListAdapter adapter;
    final int position;
    final ExamMessureObject item;

    ExamItemClickListener2(ExamListAdapter adapter, int position, ExamMessureObject item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void doClick(View view) {
        // The listener is read at click time, so one set after the row was bound still gets the
        // click; when none is set, the click is ignored.
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemSelected(this.item);
        }
    }
}
