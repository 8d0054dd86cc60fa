/*
 * Adapts a list of exam records to rows of the exam history layout, showing each record's number,
 * name, date, value label and unit. One ItemInfoObject describes the measured item for every row.
 * Its unit string chooses between the CU and SI bounds and unit of measure, and its item type
 * feeds the label builder. isFemale is set from outside and decides which sex's bounds the range
 * check uses.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

public class ExamItemAdapter2 extends BaseAdapter {
    private ArrayList<ExamRecord> items;
    private ItemInfoObject itemInfo;
    /**
     * It is public so the owner can set it, and the range check receives its negation as the male
     * flag.
     */
    public boolean isFemale;
    public static final String TAG = "ejk";

    public ExamItemAdapter2(ArrayList<ExamRecord> items, ItemInfoObject itemInfo) {
        this.items = items;
        this.itemInfo = itemInfo;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply the positions.
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamRecord record = this.items.get(position);
        ExamItemViewHolder2 viewHolder = new ExamItemViewHolder2();
        View view;
        // A row is inflated only when there is no view to reuse. The holder is stored as the row's
        // tag so a reused view hands it back.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_history, null);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ExamItemViewHolder2) convertView.getTag();
        }
        // The child views are looked up again on every bind, whether the row is new or reused.
        viewHolder.numberView = (TextView) view.findViewById(R.id.itemHistoryNumerTextView);
        viewHolder.nameView = (TextView) view.findViewById(R.id.itemHistoryNameTextView);
        viewHolder.dateView = (TextView) view.findViewById(R.id.itemHistoryDateTextView);
        viewHolder.valueView = (TextView) view.findViewById(R.id.itemHistoryValueTextView);
        viewHolder.unitView = (TextView) view.findViewById(R.id.itemHistoryUnitTextView);
        // With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
        viewHolder.dividerView = view.findViewById(R.id.divider);
        // No divider below the last row.
        if (this.getCount() <= 0 || position != this.getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        // The exam id must parse as an int and is padded to at least two digits, so "7" shows as
        // "07" and "123" stays "123".
        viewHolder.numberView.setText(String.format("%02d", new Object[]{Integer.parseInt(record.examId)}));
        viewHolder.nameView.setText(record.examName);
        // The exam date is trimmed before DateTimeUtils reformats it using the view's context.
        viewHolder.dateView.setText(DateTimeUtils.reformatDateString(view.getContext(), record.examDate.trim()));
        String unit = this.itemInfo.typeUnit.trim();
        String label = HealthUtils.buildLabel(Integer.parseInt(this.itemInfo.item_type), unit, record.cuValue, record.cuString, record.siValue, record.siString);
        // An empty label, or the literal text null in any case, leaves the value blank.
        if (!TextUtils.isEmpty(label) && !label.equalsIgnoreCase("null")) {
            viewHolder.valueView.setText(label);
        } else {
            viewHolder.valueView.setText("");
        }
        // A unit string containing cu in any case, such as "CU", selects the CU bounds and CU
        // unit. Anything else selects the SI ones.
        if (unit.toLowerCase().contains("cu")) {
            boolean isValueInRange = HealthUtils.isValueInRangeForCode(this.itemInfo.item_code, !this.isFemale, label, Integer.parseInt(this.itemInfo.item_type), this.itemInfo.cu_range, this.itemInfo.cu_male_lo, this.itemInfo.cu_male_up, this.itemInfo.cu_female_lo, this.itemInfo.cu_female_up);
            // In-range values use the dark chart color, and all others use the out-of-range color.
            viewHolder.valueView.setTextColor(isValueInRange ? ContextCompat.getColor(view.getContext(), R.color.chart_text_dark) : ContextCompat.getColor(view.getContext(), R.color.exam_value_out_of_range));
            if (!TextUtils.isEmpty(this.itemInfo.cu_uom)) {
                // HealthUtils turns the unit text into a Spanned, which is set as spannable text.
                viewHolder.unitView.setText(HealthUtils.toSpanned(this.itemInfo.cu_uom), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.unitView.setText("");
            }
        } else {
            boolean isValueInRange = HealthUtils.isValueInRangeForCode(this.itemInfo.item_code, !this.isFemale, label, Integer.parseInt(this.itemInfo.item_type), this.itemInfo.cu_range, this.itemInfo.si_male_lo, this.itemInfo.si_male_up, this.itemInfo.si_female_lo, this.itemInfo.si_female_up);
            viewHolder.valueView.setTextColor(isValueInRange ? ContextCompat.getColor(view.getContext(), R.color.chart_text_dark) : ContextCompat.getColor(view.getContext(), R.color.exam_value_out_of_range));
            if (!TextUtils.isEmpty(this.itemInfo.si_uom)) {
                viewHolder.unitView.setText(HealthUtils.toSpanned(this.itemInfo.si_uom), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.unitView.setText("");
            }
        }
        return view;
    }
}
