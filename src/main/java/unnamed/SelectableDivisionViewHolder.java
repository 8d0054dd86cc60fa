/*
 * Holds a selectable row's root, name, checkbox and divider views; DivisionAdapter hides the
 * divider on the first row and shows it on every other row.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.gardatix.dho.doc.R;

public final class SelectableDivisionViewHolder extends RecyclerView.ViewHolder
{

    android.widget.CheckBox checkBox;
    android.view.View divider;
    android.widget.TextView nameText;
    LinearLayout root;

    public SelectableDivisionViewHolder(View view)
    {
        super(view);
        // The row layout's root must be a LinearLayout, or this cast throws ClassCastException.
        root = (LinearLayout)view;
        nameText = (TextView)view.findViewById(R.id.tv_division_name);
        checkBox = (CheckBox)view.findViewById(R.id.cb_division);
        divider = view.findViewById(R.id.view_division_divider);
    }
}
