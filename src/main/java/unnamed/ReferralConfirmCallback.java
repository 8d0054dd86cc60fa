/*
 * Action callback for the referral list's confirm action: with a clinic selected, it opens the
 * confirm dialog for that clinic. Otherwise it shows the referral-failed toast and does nothing
 * else.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class ReferralConfirmCallback implements ActivityAction
{


    final ListReferralActivity activity;

    public ReferralConfirmCallback(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        if (ListReferralActivity.getSelectedClinic(activity) != null)
        {
            ListReferralActivity.showConfirmDialog(activity, ListReferralActivity.getSelectedClinic(activity));
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.referral_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
