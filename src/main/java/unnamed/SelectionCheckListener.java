/*
 * Keeps ExamSelectionAdapter.selectedItems in step with one row's checkbox and caps it at two
 * records, using the position captured at bind time.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.widget.CompoundButton;
import android.widget.Toast;

final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ExamSelectionAdapter adapter;
	final int position;
	final SelectableViewHolder holder;

	SelectionCheckListener(ExamSelectionAdapter adapter, int position, SelectableViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Removal relies on ExamRecord2 equals, not on the examId match used when binding.
		if (!isChecked) {
			this.adapter.selectedItems.remove(this.adapter.items.get(this.position));
			return;
		}
		// Adds while below the cap; with one record selected, a second check brings the size to 2
		// and isSelectionFull becomes true.
		if (this.adapter.selectedItems.size() < 2) {
			this.adapter.selectedItems.add(this.adapter.items.get(this.position));
			return;
		}
		// at most two items can be selected
		buttonView.setChecked(false);
		// The setChecked(false) above already re-entered this listener with false; the full rebind
		// then restores every checkbox from selectedItems before the toast shows.
		this.adapter.notifyDataSetChanged();
		Toast.makeText(this.holder.itemView.getContext(), 
				this.holder.itemView.getContext().getString(R.string.exam_select_full), Toast.LENGTH_SHORT).show();
	}
}
