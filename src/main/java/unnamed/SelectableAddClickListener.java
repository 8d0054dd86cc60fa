package unnamed;

import android.view.View;

/**
 * Add row click; actionListener must be non-null by then.
 */
final class SelectableAddClickListener extends ViewClickListener {
	final ExamSelectionAdapter adapter;

	SelectableAddClickListener(ExamSelectionAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onViewClick(View view) {
		this.adapter.actionListener.onAction();
	}
}
