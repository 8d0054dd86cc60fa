/*
 * Lists exam records, each with a checkbox, plus a trailing action row, and tracks up to two
 * selected records for a compare action. getItemCount adds the action row only when records exist,
 * and getItemViewType gives it type 1 at position items.size(). Binding ticks a checkbox when
 * selectedItems holds the same examId, ignoring case, and attaches a SelectionCheckListener that
 * keeps selectedItems in step. The action row's button reaches actionListener through
 * SelectableAddClickListener.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.RecyclerView;

public final class ExamSelectionAdapter extends RecyclerView.Adapter
{
	public List<ExamRecord2> items;

	/**
	 * Must be set before the action button is tapped, since the click calls it without a null
	 * check.
	 */
	public CompareActionListener actionListener;
	public List<ExamRecord2> selectedItems;
	
	
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
		// Rows are numbered in reverse with two digits; with 12 records, position 0 shows "12" and
		// position 11 shows "01".
		case 0:
			((SelectableViewHolder) holder).indexText.setText(String.format("%02d",
					new Object[] { Integer.valueOf(this.items.size() - position) }));
			
			((SelectableViewHolder) holder).nameText.setText(((ExamRecord2) this.items.get(position)).examName);
			((SelectableViewHolder) holder).dateText.setText(DateTimeUtils.reformatDateString(
					((SelectableViewHolder) holder).itemView.getContext(), ((ExamRecord2) this.items.get(position)).examDate));
			
			((SelectableViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
			// The old listener was cleared just above so that setChecked on a recycled view cannot
			// fire it and edit selectedItems.
			boolean flag = false;
			for (ExamRecord2 selectedItem : this.selectedItems) {
				if (selectedItem.examId.equalsIgnoreCase(((ExamRecord2) this.items.get(position)).examId)) {
					flag = true;
					break;
				}
			}
			((SelectableViewHolder) holder).checkBox.setChecked(flag);
			((SelectableViewHolder) holder).checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this, position, (SelectableViewHolder) holder));
			break;
		case 1:
			((SelectableViewHolder) holder).actionButton.setOnClickListener(new SelectableAddClickListener(this));
			return;
		default:
			return;
		}
	}
	
	public ExamSelectionAdapter(List<ExamRecord2> list) {
		if (list == null) {
			this.items = new ArrayList<>();
		} else {
			this.items = list;
		}
		this.selectedItems = new ArrayList<>();
	}
	
	@Override
	public final int getItemViewType(int position) {
		if (position == this.items.size()) {
			return 1;
		}
		return 0;
	}

	@Override
	public final int getItemCount()
	{
		// An empty list gives 0 rows, so the action row never appears alone.
		if (this.items.size() == 0) {
			return 0;
		}
		return this.items.size() + 1;
	}
	
	public final boolean isSelectionFull()
	{
		// True only at exactly two, the cap SelectionCheckListener enforces.
		return 2 == this.selectedItems.size();
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = null;
		switch (type) {
		case 0:
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_exam_item, viewGroup, false);
			break;
		case 1:
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_exam_add_item, viewGroup, false);
			break;
		}
		
		// Both types use SelectableViewHolder; fields whose ids the inflated layout lacks are left
		// null, so each type touches only its own views.
		return new SelectableViewHolder(view);
	}
}
