package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ListReferralActivity;

/**
 * Confirm click: closes the dialog, then asks the activity to remove the given doctor.
 */
public final class ReferralDoctorSelectClick extends ClickListener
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
    public final void onClick(View view)
    {
        dialog.dismiss();
        ListReferralActivity.removeClinic(activity, doctor);
    }
}
