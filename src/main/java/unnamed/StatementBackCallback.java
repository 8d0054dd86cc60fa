/*
 * Action for the statement screen's back icon: a tap runs the activity's onBackPressed, the same
 * path the back key takes.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.HistoryBillingMyAccActivity;

/**
 * Back icon of the billing statement screen.
 */
public final class StatementBackCallback implements ActivityAction {
    final HistoryBillingMyAccActivity activity;

    public StatementBackCallback(HistoryBillingMyAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        this.activity.onBackPressed();
    }
}
