/*
 * Handles a debounced click on an action dialog button. The stored action string picks which
 * fragment method runs, and the fragment's action dialog is dismissed afterwards.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.member_view.ExamDataFragment;

public final class DialogActionClickListener extends DebouncingOnClickListener {
    final ExamDataFragment examDataFragment;
    final String action;

    public DialogActionClickListener(ExamDataFragment examDataFragment, String action) {
        this.examDataFragment = examDataFragment;
        this.action = action;
    }

    @Override
    public final void doClick(View view) {
        // Both comparisons ignore case. An action that matches neither string runs nothing, but
        // the dialog is still dismissed.
        if (this.action.equalsIgnoreCase("BVkVuPWAheXCgbKE4VsWbAnQDBUYvY")) {
            ExamDataFragment.reloadExams(this.examDataFragment);
        } else if (this.action.equalsIgnoreCase("vmUoth7JdJEo3SvlilMusvHt29KGjh")) {
            ExamDataFragment.requestData(this.examDataFragment);
        }
        ExamDataFragment.getActionDialog(this.examDataFragment).dismiss();
    }
}
