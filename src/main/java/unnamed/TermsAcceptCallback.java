/*
 * Handles the response to the terms-of-service accept request. The reload flag, fixed at
 * construction, picks the follow-up step on success. On failure it calls showLoadingDialog with
 * null and shows an error toast only when the show flag is set.
 */
package unnamed;

import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

public final class TermsAcceptCallback implements ResultCallback
{
    final TermsOfServiceActivity activity;
    final boolean reload;

    public TermsAcceptCallback(final TermsOfServiceActivity activity, final boolean reload)
    {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public final void onSuccess(final String s)
    {
        // When reload is set, the screen routes by stage; otherwise callCompleteRegistration completes the
        // acceptance. Success never calls showLoadingDialog here.
        if (this.reload)
        {
            TermsOfServiceActivity.routeByStage(this.activity);
        }
        else
        {
            TermsOfServiceActivity.callCompleteRegistration(this.activity);
        }
    }

    @Override
    public final void onFailure(final int err, final String msg, final boolean show)
    {
        // showLoadingDialog is called before the optional toast, whether or not a toast follows.
        this.activity.showLoadingDialog((String)null);
        if (show)
        {
            ToastUtils.showErrorToast(this.activity.getApplicationContext(), err, msg);
        }
    }
}
