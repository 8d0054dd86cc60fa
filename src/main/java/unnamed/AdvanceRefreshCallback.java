/*
 * Action callback that, when its action is clicked, asks the advance screen to reload its items
 * through the static refreshItems helper.
 */
package unnamed;

import com.gardatix.dho.doc.activity.AdvanceActivity;

public final class AdvanceRefreshCallback implements ActivityAction {
    final AdvanceActivity activity;

    public AdvanceRefreshCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        AdvanceActivity.refreshItems(activity);
    }
}
