/*
 * Supplies GenderOption labels to a spinner using one layout with two text views. The closed
 * spinner shows tv_spinner_selected and the open list shows tv_spinner_dropdown; item ids are the
 * positions.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import java.util.ArrayList;

public final class TextSpinnerAdapter extends BaseAdapter
{

    Context context;
    private ArrayList<GenderOption> items;

    public TextSpinnerAdapter(Context context1, ArrayList<GenderOption> arraylist)
    {
        context = null;
        context = context1;
        items = arraylist;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled view is reused, and a new one is inflated only when none is given.
        if(view == null)
            view = View.inflate(context, R.layout.item_text_spinner, null);
        TextView textview = (TextView)view.findViewById(R.id.tv_spinner_dropdown);
        TextView textview1 = (TextView)view.findViewById(R.id.tv_spinner_selected);
        // Visibility is set both ways on every call, because a reused view may be in either state.
        textview.setVisibility(View.GONE);
        textview1.setVisibility(View.VISIBLE);
        textview1.setText(items.get(i).label);
        return view;
    }

    public final int getCount()
    {
        if(items.size() > 0)
            return items.size();
        else
            return 0;
    }

    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        // BaseAdapter.getDropDownView calls getView, so the view arrives in closed-spinner form
        // and is switched to dropdown form here.
        view = super.getDropDownView(i, view, viewgroup);
        TextView textview = (TextView)view.findViewById(R.id.tv_spinner_selected);
        TextView textview1 = (TextView)view.findViewById(R.id.tv_spinner_dropdown);
        textview1.setVisibility(View.VISIBLE);
        textview.setVisibility(View.GONE);
        // 1 is Gravity.CENTER_HORIZONTAL.
        textview.setGravity(1);
        GenderOption genderoption = items.get(i);
        if(genderoption.label != null)
            textview1.setText(genderoption.label);
        // An empty first entry is collapsed to a height of one pixel.
        if(i == 0 && (genderoption.label == null || TextUtils.isEmpty(genderoption.label.trim())))
        {
            // A null label or one made only of whitespace counts as empty.
            android.view.ViewGroup.LayoutParams layoutparams = textview1.getLayoutParams();
            layoutparams.height = 1;
            textview1.setLayoutParams(layoutparams);
        } else
        {
            android.view.ViewGroup.LayoutParams layoutparams = textview1.getLayoutParams();
            // -2 is WRAP_CONTENT; restoring it keeps a view reused from the empty first row from
            // staying one pixel tall.
            layoutparams.height = -2;
            textview1.setLayoutParams(layoutparams);
        }
        return view;
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }
}
