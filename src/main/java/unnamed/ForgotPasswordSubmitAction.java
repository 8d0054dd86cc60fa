/*
 * Action that asks the forgot-password activity to submit its request each time execute runs.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ForgotPasswordActivity;

public final class ForgotPasswordSubmitAction implements Action
{


    final ForgotPasswordActivity activity;

    public ForgotPasswordSubmitAction(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void execute()
    {
        ForgotPasswordActivity.requestSubmit(activity);
    }
}
