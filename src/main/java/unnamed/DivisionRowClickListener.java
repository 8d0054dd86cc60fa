/*
 * Lets a tap anywhere on the row toggle its checkbox, setting it to the opposite of the item's
 * stored flag so that the checkbox's own change listener records the new state.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class DivisionRowClickListener extends DebouncingOnClickListener {

    final ContactListAdapter adapter;
    final DivisionViewHolder holder;
    final int position;

    DivisionRowClickListener(ContactListAdapter adapter, DivisionViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void doClick(View view)
    {
        holder.checkBox.setChecked(!adapter.items.get(position).selected);
    }
}
