package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

public final class SelectableDivisionViewHolder extends RecyclerView.ViewHolder
{

    android.widget.CheckBox checkBox;
    android.view.View divider;
    android.widget.TextView nameText;
    LinearLayout root;

    /**
     * The root must be a LinearLayout. It uses the same name and checkbox ids as
     * DivisionViewHolder, plus a divider.
     */
    public SelectableDivisionViewHolder(View view)
    {
        super(view);
        root = (LinearLayout)view;
        nameText = (TextView)view.findViewById(0x7f08037c);
        checkBox = (CheckBox)view.findViewById(0x7f08007c);
        divider = view.findViewById(0x7f080429);
    }
}
