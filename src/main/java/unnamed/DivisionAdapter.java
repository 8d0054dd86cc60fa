/*
 * Shows SettingObject entries as rows with a name and a checkbox. Each bind attaches new row-click
 * and checkbox listeners tied to that row's position. The checkbox listener keeps at most one
 * entry selected and reports the choice to the DivisionSelectionListener given to the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatix.dho.doc.R;
import java.util.ArrayList;

import android.support.v7.widget.RecyclerView;

public final class DivisionAdapter extends RecyclerView.Adapter
{

    ArrayList<SettingObject> divisions;
    DivisionSelectionListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseviewholder, int index)
    {
        SelectableDivisionViewHolder holder = (SelectableDivisionViewHolder)baseviewholder;
        // The first row shows no divider and every other row shows one; both branches are needed
        // because holders are recycled.
        if(index == 0)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new SelectableDivisionClickListener(this, holder, index));
        holder.nameText.setText(divisions.get(index).getLocalizedName());
        holder.checkBox.setOnCheckedChangeListener(null);
        // Logs every entry's selected flag on each bind, so the log grows with the list size.
        for(SettingObject settingobject : divisions)
            DebugLog.logInfo("DivisionAdapter", (new StringBuilder("advance.hasSelected(): ")).append(settingobject.selected).toString());

        // The old listener is detached before setChecked so that the listener a recycled holder
        // kept from its previous row does not fire and change that row's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(divisions.get(index).selected);
        holder.checkBox.setOnCheckedChangeListener(new SelectableDivisionCheckedListener(this, holder, index));
    }

    public DivisionAdapter(ArrayList<SettingObject> arraylist, DivisionSelectionListener divisionselectionlistener)
    {
        divisions = arraylist;
        listener = divisionselectionlistener;
    }

    @Override
    public final int getItemCount()
    {
        return divisions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_selectable_division, viewgroup, false);
        return new SelectableDivisionViewHolder(view);
    }
}
