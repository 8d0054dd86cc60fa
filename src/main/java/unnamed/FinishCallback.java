package unnamed;

import com.gardatix.dho.doc.activity.AdvanceActivity;

/**
 * Action that finishes the AdvanceActivity when invoked.
 */
public final class FinishCallback implements ActivityAction {
    final AdvanceActivity activity;

    public FinishCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        activity.finish();
    }
}
