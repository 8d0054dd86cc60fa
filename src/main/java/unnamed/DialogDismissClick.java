/*
 * Debounced dialog button on the referral list that only dismisses the given dialog; no other
 * state of the activity changes.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ListReferralActivity;

public final class DialogDismissClick extends DebouncingOnClickListener
{


    final ListReferralActivity activity;
    final ActionDialog         dialog;

    public DialogDismissClick(ListReferralActivity activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view)
    {
        dialog.dismiss();
    }

}
