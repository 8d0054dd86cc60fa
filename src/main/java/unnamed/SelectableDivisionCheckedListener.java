/*
 * Keeps the selection to a single entry: any change clears every entry, sets this position to the
 * new state and rebinds the list. It then reports the entry's id, or an empty string when the
 * entry is unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.Iterator;

final class SelectableDivisionCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final DivisionAdapter adapter;
    final SelectableDivisionViewHolder holder;
    final int position;

    SelectableDivisionCheckedListener(DivisionAdapter adapter, SelectableDivisionViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Iterator<SettingObject> iterator;
        // Example: entries 0 and 1, with 1 selected. Checking 0 leaves 0 true and 1 false, and the
        // listener receives the id of entry 0.
        for(iterator = adapter.divisions.iterator(); iterator.hasNext(); iterator.next().selected = false);
        holder.checkBox.setChecked(flag);
        adapter.divisions.get(position).selected = flag;
        // Rebinding makes every other row's checkbox show its cleared flag.
        adapter.notifyDataSetChanged();
        if(flag) {
            if(adapter.listener != null)
                adapter.listener.onDivisionSelected(String.valueOf(adapter.divisions.get(position).getId()));
        } else
        if(adapter.listener != null)
        {
            adapter.listener.onDivisionSelected("");
            return;
        }
    }
}
