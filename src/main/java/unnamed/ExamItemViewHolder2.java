/*
 * Holds the child views of one exam history row; ExamItemAdapter2 stores it as the row view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ExamItemViewHolder2 {
    TextView numberView;
    TextView nameView;
    TextView dateView;
    TextView valueView;
    TextView unitView;
    View dividerView;

    ExamItemViewHolder2() {
    }
}
