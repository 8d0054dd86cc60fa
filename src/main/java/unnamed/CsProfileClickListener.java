/*
 * Debounced click handler that shows a non-cancelable loading dialog. It then requests customer
 * service information with the stored token and lets CsProfileCallbackB handle the reply.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class CsProfileClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;

    public CsProfileClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        // skip if dialog is shown
        if (!ApplicationFormActivity.isDialogShown(activity)) {
            LoadingDialog3 addingDialog = new LoadingDialog3(activity);
            // Non-cancelable, so the back key cannot hide the dialog while the request runs.
            addingDialog.setCancelable(false);
            addingDialog.show();
            // The flag is set after show so the next click sees it.
            ApplicationFormActivity.markDialogShown(activity);
            ApiService.getCSInformation(activity, TokenStore.getToken(activity.getApplicationContext()), new CsProfileCallbackB(this, addingDialog));
        }
    }
}
