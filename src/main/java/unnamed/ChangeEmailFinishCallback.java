/*
 * Action callback that closes the change-email screen when its action is clicked.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChangeEmailActivity2;

public final class ChangeEmailFinishCallback implements ActivityAction {
    final ChangeEmailActivity2 activity;
    public ChangeEmailFinishCallback(ChangeEmailActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onActionClick() {
        activity.finish();
    }
}
