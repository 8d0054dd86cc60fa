/*
 * ListView adapter that shows glucose or blood pressure exam measurements in rows, using a layout
 * picked by a view type that is fixed at construction. getView inflates a new row or reuses a
 * recycled one, fills its ExamViewHolder with index, date, time and values, and colors each value
 * as flagged or normal from the item's warning flags. It also attaches click listeners that reach
 * the public listener field. setItems replaces the list contents and invalidates the data set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;
import com.gardatix.dho.doc.object.ExamGlucoseObject;
import com.gardatix.dho.doc.object.ExamMessureObject;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public final class ExamListAdapter extends BaseAdapter {

    /**
     * setItems copies elements into this list, so later changes to the caller's list are not shown
     * until setItems is called again.
     */
    public List<ExamMessureObject> items = new ArrayList<>();
    /**
     * Receives the exam object when a row's primary icon is clicked; it may be null.
     */
    public ExamSelectionListener listener;
    /**
     * Picks the row layout in getView: 0 item_glucose_history, 1 item_inquiry_glucose, 2
     * item_blood_pressure_history, 3 item_inquiry_blood_pressure; it must be one of these, since
     * no other value inflates a row.
     */
    private int viewType;

    public ExamListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getCount() {
        // items is public and could be replaced with null, so the count falls back to 0.
        if (items == null)
            return 0;

        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        if (items == null)
            return null;

        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so they do not stay stable across setItems.
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ExamViewHolder holder;

        if (convertView == null) {
            // Row layout depends on the adapter's view type
            if (viewType == 0) {
                // Inflating with a null parent means the row root's layout params are not resolved
                // against the list.
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_glucose_history, null
                );
            } else if (1 == viewType) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_inquiry_glucose, null
                );
            } else if (2 == viewType) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_blood_pressure_history, null
                );
            } else if (3 == viewType) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_inquiry_blood_pressure, null
                );
            }

            // The holder is kept as the view's tag, so a recycled convertView skips the
            // findViewById lookups.
            holder = new ExamViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamViewHolder) convertView.getTag();
        }

        ExamMessureObject item = items.get(i);

        if (holder.indexText != null) {
            // Rows are numbered in reverse with two digits: with 5 items, position 0 shows 05 and
            // position 4 shows 01.
            holder.indexText.setText(String.format("%02d", getCount() - i));
        }

        // Only the last row hides its divider; the divider is set on every bind because recycled
        // views keep their earlier visibility.
        if (getCount() > 0 && i == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        String strDateTime = DateTimeUtils.formatDateTimeMillis(viewGroup.getContext(), item.getExamTimeMillis());
        // The formatted text is split on spaces: part 0 is the date and part 1 the time. In
        // 12-hour mode a third part is joined back onto the time with a space, so the string must
        // have that many parts.
        String[] strArray = strDateTime.split(" ");
        holder.dateText.setText(strArray[0]);

        String time = DateTimeUtils.isTwentyFourHourFormat(viewGroup.getContext())
                ? strArray[1]
                : strArray[1] + " " + strArray[2];

        holder.timeText.setText(time);

        // Glucose rows fill only the primary value and leave the secondary and tertiary views
        // untouched; noteText and iconStatus are used without null checks, so glucose layouts must
        // contain them.
        if (item instanceof ExamGlucoseObject) {
            ExamGlucoseObject examGlucose = (ExamGlucoseObject) item;

            holder.primaryValue.setText(String.valueOf(examGlucose.cuValue));
            holder.primaryValue.setTextColor(
                    ContextCompat.getColor(
                            convertView.getContext(),
                            examGlucose.flagged
                                    ? R.color.exam_value_flagged
                                    : R.color.glucose_value_normal
                    )
            );
            holder.noteText.setText(examGlucose.getUnit());
            holder.iconStatus.setBackgroundColor(examGlucose.getPlasmaGlucoseStatusLabel(convertView.getContext()));

        } else if (item instanceof ExamBloodPressureObject) {
            ExamBloodPressureObject examGlucose = (ExamBloodPressureObject) item;

            // Blood pressure rows put pulse in the primary field and systolic and diastolic in the
            // next two, so these layouts need all three value views.
            holder.primaryValue.setText(examGlucose.pulse().value);
            holder.secondaryValue.setText(examGlucose.systolic().value);
            holder.tertiaryValue.setText(examGlucose.diastolic().value);

            holder.primaryValue.setTextColor(
                    ContextCompat.getColor(
                            convertView.getContext(),
                            examGlucose.pulseWarning
                                    ? R.color.exam_value_flagged
                                    : R.color.bp_pulse
                    )
            );

            // Systolic and diastolic share the one bloodPressureWarning flag, so they are flagged
            // together.
            holder.secondaryValue.setTextColor(
                    ContextCompat.getColor(
                            convertView.getContext(),
                            examGlucose.bloodPressureWarning
                                    ? R.color.exam_value_flagged
                                    : R.color.bp_systolic
                    )
            );

            holder.tertiaryValue.setTextColor(
                    ContextCompat.getColor(
                            convertView.getContext(),
                            examGlucose.bloodPressureWarning
                                    ? R.color.exam_value_flagged
                                    : R.color.bp_diastolic
                    )
            );
        }

        // A new listener is set on every bind, which replaces the one left from the recycled
        // view's earlier position.
        if (holder.container != null) {
            holder.container.setClickable(true);
            holder.container.setOnClickListener(new NoopItemClickListener(this));
        }

        if (holder.iconPrimary != null) {
            holder.iconPrimary.setClickable(true);
            // The listener captures this position's item, which is why it has to be rebuilt each
            // time a recycled view is bound again.
            holder.iconPrimary.setOnClickListener(new ExamItemClickListener2(this, i, item));
        }

        return convertView;
    }

    /**
     * Accepts a list of any ExamMessureObject subtype; a null or empty argument leaves the adapter
     * with no rows.
     */
    public final void setItems(List<? extends ExamMessureObject> items) {
        this.items.clear();

        if (items != null && items.size() > 0)
            this.items.addAll(items);

        // notifyDataSetInvalidated tells the attached list that the old data is no longer valid.
        notifyDataSetInvalidated();
    }
}
