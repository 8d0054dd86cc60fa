package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views once per inflated row.
 */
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
     * Views missing from the current layout are null. Index, container and icon are null-checked
     * in the adapter.
     */
    public ExamViewHolder(View v) {

        container = (LinearLayout) v.findViewById(2131231127);
        iconPrimary = (ImageView) v.findViewById(2131230960);
        iconStatus = (ImageView) v.findViewById(2131231025);
        // The divider, date and time views are used without null checks, so every row layout must
        // contain them.
        divider = v.findViewById(2131231807);
        dateText = (TextView) v.findViewById(2131231529);
        timeText = (TextView) v.findViewById(2131231563);
        primaryValue = (TextView) v.findViewById(2131231688);
        noteText = (TextView) v.findViewById(2131231685);
        indexText = (TextView) v.findViewById(2131231629);
        secondaryValue = (TextView) v.findViewById(2131231692);
        tertiaryValue = (TextView) v.findViewById(2131231690);
    }
}
