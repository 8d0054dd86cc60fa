/*
 * Stores a checkbox change in the ContactListAdapter item at the position captured at bind time,
 * then notifies the adapter's listener. Other items keep their flags, so several items can be
 * selected at once.
 */
package unnamed;

import android.widget.CompoundButton;

final class DivisionCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final ContactListAdapter adapter;
    final int position;

    DivisionCheckedChangeListener(ContactListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        for(Object item : adapter.items) { }

        adapter.items.get(position).selected = flag;
        adapter.listener.onSelectionChanged();
    }
}
