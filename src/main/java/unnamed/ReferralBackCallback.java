/*
 * Action callback for the referral list that runs the activity's normal back-press handling when
 * clicked.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralBackCallback implements ActivityAction
{


    final ListReferralActivity activity;

    public ReferralBackCallback(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        activity.onBackPressed();
    }
}
