/*
 * List adapter that shows one row per ExamRecord2, with the exam name as title and the reformatted
 * exam date as value. Rows reuse a convertView and the ExamItemViewHolder stored in its tag, but
 * the holder's views are looked up again on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import java.util.List;

public class ExamItemAdapter extends BaseAdapter {
    public static final String TAG = "eiw";
    private List<ExamRecord2> items;

    public ExamItemAdapter(List<ExamRecord2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call but kept only when a new view is inflated; a
        // recycled view brings its own holder from the tag.
        ExamItemViewHolder holder = new ExamItemViewHolder();
        View view;
        if(convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_item_today, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ExamItemViewHolder)convertView.getTag();
        }

        ExamRecord2 record = this.items.get(position);
        // A null record leaves the view as it is, so a recycled view keeps whatever an earlier row
        // put in it.
        if(record != null) {
            holder.titleView = (TextView)view.findViewById(R.id.tv_workout_item_title);
            holder.valueView = (TextView)view.findViewById(R.id.tv_workout_item_value);
            holder.divider = view.findViewById(R.id.divider_left);
            // the first row has no divider
            if(position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(record.examName);
            holder.container = (LinearLayout)view.findViewById(R.id.item_workout_container);
            holder.valueView.setText(DateTimeUtils.reformatDateString(parent.getContext(), record.examDate));
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list contents shift.
        return (long)position;
    }
}
