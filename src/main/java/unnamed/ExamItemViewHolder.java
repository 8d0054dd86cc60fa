/*
 * Holds one exam row's title, value, container and divider views for reuse.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExamItemViewHolder {
    TextView titleView;
    TextView valueView;
    LinearLayout container;
    View divider;
}
