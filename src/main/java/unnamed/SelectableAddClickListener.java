/*
 * Handles a debounced click on ExamSelectionAdapter's action row by calling the adapter's
 * actionListener, which must be set beforehand.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectableAddClickListener extends DebouncingOnClickListener {
	final ExamSelectionAdapter adapter;

	SelectableAddClickListener(ExamSelectionAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void doClick(View view) {
		this.adapter.actionListener.onCompareClick();
	}
}
