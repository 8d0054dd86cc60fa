/*
 * Routes a tap on the withdrawal form's back icon to WithDrawActivity.onBackPressed, so the icon
 * acts like the system back key.
 */
package unnamed;

import com.gardatix.dho.doc.activity.WithDrawActivity;

/**
 * Back icon of the withdrawal form.
 */
public final class WithDrawLeftClickListener implements ActivityAction {
    final WithDrawActivity activity;

    public WithDrawLeftClickListener(WithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        this.activity.onBackPressed();
    }
}
