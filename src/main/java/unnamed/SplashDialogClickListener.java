package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.SplashActivity;

public final class SplashDialogClickListener extends ClickListener
{
    final SplashActivity activity;

    public SplashDialogClickListener(final SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // The dialog is dismissed before finishing so it does not stay attached to a finished
        // activity.
        SplashActivity.getSplashDialog(this.activity).dismiss();
        this.activity.finish();
    }
}
