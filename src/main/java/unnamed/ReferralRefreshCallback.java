/*
 * Action callback for the referral list that starts a new clinic search in the activity when
 * clicked.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralRefreshCallback implements ActivityAction
{


    final ListReferralActivity activity;

    public ReferralRefreshCallback(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        ListReferralActivity.doStartSearchClinic(activity);
    }
}
