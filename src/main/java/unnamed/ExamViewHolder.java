/*
 * Caches the child views of one exam list row, looked up once by id when the row is inflated. A
 * field is null when the inflated layout lacks that id. ExamListAdapter checks for null only on
 * container, iconPrimary and indexText.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gardatix.dho.doc.R;

final class ExamViewHolder {

    LinearLayout container;
    ImageView iconPrimary;
    ImageView iconStatus;
    View divider;
    TextView dateText;
    TextView timeText;
    TextView primaryValue;
    TextView noteText;
    TextView indexText;
    TextView secondaryValue;
    TextView tertiaryValue;

    /**
     * Each cast throws ClassCastException if a layout uses a different view class for one of these
     * ids.
     */
    public ExamViewHolder(View v) {

        container = (LinearLayout) v.findViewById(R.id.layout_exam_item);
        iconPrimary = (ImageView) v.findViewById(R.id.iv_exam_primary);
        iconStatus = (ImageView) v.findViewById(R.id.iv_exam_status);
        divider = v.findViewById(R.id.view_exam_divider);
        dateText = (TextView) v.findViewById(R.id.tv_exam_date);
        timeText = (TextView) v.findViewById(R.id.tv_exam_time);
        primaryValue = (TextView) v.findViewById(R.id.tv_exam_value_primary);
        noteText = (TextView) v.findViewById(R.id.tv_exam_note);
        indexText = (TextView) v.findViewById(R.id.tv_exam_index);
        secondaryValue = (TextView) v.findViewById(R.id.tv_exam_value_secondary);
        tertiaryValue = (TextView) v.findViewById(R.id.tv_exam_value_tertiary);
    }
}
