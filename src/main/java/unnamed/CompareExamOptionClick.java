/*
 * Debounced click handler for one option on the exam comparison screen: the option key given at
 * construction decides which activity request runs, and the dialog closes after that.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.CompareExamActivity;

public final class CompareExamOptionClick extends DebouncingOnClickListener
{
    final String optionKey;
    final String optionValue;


    final CompareExamActivity activity;

    public CompareExamOptionClick(CompareExamActivity activity, String optionKey)
    {
        this.activity = activity;
        this.optionKey = optionKey;
        optionValue = null;
    }

    @Override
    public final void doClick(View view)
    {
        // Keys are matched ignoring case; a key that matches neither constant runs no request but
        // still dismisses the dialog.
        if (optionKey.equalsIgnoreCase("vmUoth7JdJEo3SvlilMusvHt29KGjh"))
        {
            CompareExamActivity.fetchExamsFor(activity);
        }
        else if (optionKey.equalsIgnoreCase("x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo"))
        {
            CompareExamActivity.requestComparisonFor(activity, optionValue);
        }
        // Dismissal comes after whichever request ran, in every case.
        CompareExamActivity.getDialog(activity).dismiss();
    }
}
