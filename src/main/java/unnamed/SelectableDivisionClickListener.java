/*
 * Lets a tap on the whole row toggle the checkbox to the opposite of the entry's stored flag; the
 * checkbox listener then applies the single-selection rule and notifies.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class SelectableDivisionClickListener extends DebouncingOnClickListener {
    final DivisionAdapter adapter;
    final SelectableDivisionViewHolder holder;
    final int position;

    SelectableDivisionClickListener(DivisionAdapter adapter, SelectableDivisionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void doClick(View v) {
        holder.checkBox.setChecked(!adapter.divisions.get(position).selected);
    }
}
