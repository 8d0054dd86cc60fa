/*
 * Adapts a list of strings to a spinner. getView and getDropDownView both go through bind with the
 * two TextView ids swapped, so one inflated layout serves both roles by hiding whichever TextView
 * the role does not use.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import java.util.List;

/**
 * Spinner adapter over plain text entries (the member filter of the search screen). The closed
 * spinner and the drop-down show the entry in different TextViews of one layout.
 */
public final class IconSpinnerAdapter extends BaseAdapter {

    private List<String> entries;

    public IconSpinnerAdapter(List<String> entries) {
        this.entries = entries;
    }

    @Override
    public final int getCount() {
        // A null list gives a count of zero, so the spinner asks for no position and getItem and
        // bind never index it.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        return bind(position, view, parent, R.id.tv_spinner_selected, R.id.tv_spinner_dropdown);
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        return bind(position, view, parent, R.id.tv_spinner_dropdown, R.id.tv_spinner_selected);
    }

    private View bind(int position, View view, ViewGroup parent, int shownId, int hiddenId) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_text_spinner, null);
        }
        TextView shown = (TextView) view.findViewById(shownId);
        // A recycled view may come from the other role, so both visibilities are set on every
        // bind, not only after inflation.
        view.findViewById(hiddenId).setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        shown.setText(entries.get(position));
        return view;
    }
}
