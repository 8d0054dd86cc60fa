/*
 * Debounced click handler for the splash dialog that dismisses the dialog before finishing the
 * splash activity, so the dialog is not left on a finishing window.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.SplashActivity;

public final class SplashDialogClickListener extends DebouncingOnClickListener
{
    final SplashActivity activity;

    public SplashDialogClickListener(final SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View view)
    {
        SplashActivity.getSplashDialog(this.activity).dismiss();
        this.activity.finish();
    }
}
