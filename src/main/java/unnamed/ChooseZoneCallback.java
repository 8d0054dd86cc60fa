package unnamed;

import com.gardatix.dho.doc.activity.ChooseZoneActivity;

public final class ChooseZoneCallback implements ZoneCallback {
    final ChooseZoneActivity activity;

    public ChooseZoneCallback(ChooseZoneActivity chooseZoneActivity) {
        this.activity = chooseZoneActivity;
    }

    /**
     * On confirm, the activity recomputes its select-all state.
     */
    @Override
    public final void onConfirm() {
        this.activity.updateSelectAllState();
    }
}
