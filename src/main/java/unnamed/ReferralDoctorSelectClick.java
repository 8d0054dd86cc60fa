/*
 * Debounced dialog button on the referral list that closes the dialog and then asks the activity
 * to remove the contact given at construction.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralDoctorSelectClick extends DebouncingOnClickListener
{
    final MemberContact        doctor;
    final ActionDialog         dialog;

    final ListReferralActivity activity;

    public ReferralDoctorSelectClick(ListReferralActivity activity, ActionDialog dialog, MemberContact doctor)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.doctor = doctor;
    }

    @Override
    public final void doClick(View view)
    {
        // The dialog is dismissed before removal starts.
        dialog.dismiss();
        ListReferralActivity.removeClinic(activity, doctor);
    }
}
