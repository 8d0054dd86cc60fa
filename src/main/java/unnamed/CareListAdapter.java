/*
 * Adapts the application's shared data sources to a two-line list. reloadData snapshots
 * HealthyApplication.dataSources into items, and the list methods read only that snapshot. getView
 * binds each row's texts and a click listener that passes the row's id and mHealthServiceId to
 * callback. The list shows nothing until reloadData has been called.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Care list rows: one per shared member or doctor in HealthyApplication.dataSources, showing the
 * name and the shared service. A tap asks the callback for that service's data.
 */
public final class CareListAdapter extends BaseAdapter {
    public CareListAdapterCallback callback;
    /**
     * Starts empty, so getCount is 0 until the first reloadData.
     */
    private List<SharedEntity> items = new ArrayList<SharedEntity>();

    /**
     * Takes a copy of the application's data sources and redraws.
     */
    public final void reloadData() {
        // A copy, so later changes to dataSources show only after the next reloadData.
        this.items = new ArrayList<SharedEntity>(HealthyApplication.getInstance().dataSources);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return this.items.get(i);
    }

    public final long getItemId(int i) {
        // The id is just the position, so the same entity can get another id after a reload.
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps its inflated layout; only its texts and listener are replaced
        // below.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        final SharedEntity entity = this.items.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entity.firstName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(entity.serviceName);
        // A new listener replaces the old one on every bind, so a recycled row reports its current
        // entity.
        view.setOnClickListener(new CareRowClickListener(this, entity));
        return view;
    }

    static final class CareRowClickListener implements View.OnClickListener {
        final CareListAdapter adapter;
        final SharedEntity entity;

        CareRowClickListener(CareListAdapter adapter, SharedEntity entity) {
            this.adapter = adapter;
            this.entity = entity;
        }

        @Override
        public final void onClick(View v) {
            // With no callback set, a tap does nothing.
            if (this.adapter.callback != null) {
                this.adapter.callback.onDataRequested(this.entity.id, this.entity.mHealthServiceId);
            }
        }
    }
}
