package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ListReferralActivity;

/**
 * Click listener that only dismisses the dialog it was built with.
 */
public final class DialogDismissClick extends ClickListener
{


    final ListReferralActivity activity;
    final ActionDialog         dialog;

    public DialogDismissClick(ListReferralActivity activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

}
