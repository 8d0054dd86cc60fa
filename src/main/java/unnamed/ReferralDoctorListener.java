/*
 * Clinic list listener for the referral screen: selecting an entry stores it as the activity's
 * selected clinic. The separate action callback does nothing.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralDoctorListener implements ClinicActionListener
{


    final ListReferralActivity activity;

    public ReferralDoctorListener(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClinicSelected(MemberContact memberContact)
    {
        ListReferralActivity.setSelectedClinic(activity, memberContact);
    }

    @Override
    public final void onClinicAction(MemberContact memberContact)
    {

    }
}
