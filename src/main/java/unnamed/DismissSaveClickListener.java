/*
 * Debounced confirm handler for a member-profile dialog. It dismisses the ActionDialog and then
 * asks the activity to remove the member.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class DismissSaveClickListener extends DebouncingOnClickListener {
    final MemberProfileActivity2 activity;
    final ActionDialog dialog;

    public DismissSaveClickListener(MemberProfileActivity2 memberprofileactivity2, ActionDialog actiondialog) {
        super();
        activity = memberprofileactivity2;
        dialog = actiondialog;
    }

    @Override
    public final void doClick(View view) {
        // The dialog is dismissed before removeMember runs, so it is already closed whatever that
        // call does next.
        dialog.dismiss();
        MemberProfileActivity2.removeMember(activity);
    }
}
