/*
 * Holds a division row's root, name text and checkbox, so binding does not look them up again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.gardatix.dho.doc.R;

public final class DivisionViewHolder extends RecyclerView.ViewHolder
{

    android.widget.CheckBox checkBox;
    android.widget.TextView nameText;
    LinearLayout root;

    public DivisionViewHolder(View view)
    {
        super(view);
        // The row layout's root must be a LinearLayout, or this cast throws ClassCastException.
        root = (LinearLayout)view;
        nameText = (TextView)view.findViewById(R.id.tv_division_name);
        checkBox = (CheckBox)view.findViewById(R.id.cb_division);
    }
}
