/*
 * Action that runs the referral activity's clinic submit step each time execute is called.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralRetryAction implements Action
{


    final ListReferralActivity activity;

    public ReferralRetryAction(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void execute()
    {
        ListReferralActivity.doSubmitClinic(activity);
    }
}
