/*
 * Action that treats a click as a back press, running the terms-of-use activity's own
 * onBackPressed handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.TermsOfUseActivity;

public final class TermsOfUseBackCallback implements ActivityAction
{
    final TermsOfUseActivity activity;

    public TermsOfUseBackCallback(final TermsOfUseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        this.activity.onBackPressed();
    }
}
