/*
 * Debounced click handler for a member-profile dialog button. It closes the given ActionDialog and
 * takes no other action.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class DismissClickListener extends DebouncingOnClickListener {
    final MemberProfileActivity2 activity;
    final ActionDialog dialog;

    public DismissClickListener(MemberProfileActivity2 memberprofileactivity2, ActionDialog actiondialog) {
        super();
        activity = memberprofileactivity2;
        dialog = actiondialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.dismiss();
    }
}
