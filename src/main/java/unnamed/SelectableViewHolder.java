/*
 * Holds the views of both ExamSelectionAdapter row types: index, name, date and checkbox for a
 * record row, and the action button for the trailing row. Each view is looked up by id, so one
 * absent from the inflated layout is left null.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

final class SelectableViewHolder extends RecyclerView.ViewHolder {
	TextView indexText;
	TextView nameText;
	TextView dateText;
	CheckBox checkBox;
	Button actionButton;

	public SelectableViewHolder(View view) {
		super(view);
		
		this.indexText = ((TextView)view.findViewById(R.id.indexTv));
		this.nameText = ((TextView)view.findViewById(R.id.nameTv));
		this.dateText = ((TextView)view.findViewById(R.id.dateTv));
		this.checkBox = ((CheckBox) view.findViewById(R.id.checkBox));
		
		this.actionButton= ((Button) view.findViewById(R.id.actionBtn));
	}
}
