/*
 * Action callback for the forgot-password screen that runs the activity's normal back-press
 * handling when clicked.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ForgotPasswordActivity;

public final class ForgotPasswordBackCallback implements ActivityAction
{


    final ForgotPasswordActivity activity;

    public ForgotPasswordBackCallback(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        activity.onBackPressed();
    }
}
