package unnamed;

import com.gardatix.dho.doc.activity.ChooseZoneActivity;

public final class ChooseZoneCallback implements ZoneCallback {
    final ChooseZoneActivity activity;

    public ChooseZoneCallback(ChooseZoneActivity chooseZoneActivity) {
        this.activity = chooseZoneActivity;
    }

    /**
     * On a selection change, the activity recomputes its select-all state.
     */
    @Override
    public final void onSelectionChanged() {
        this.activity.updateSelectAllState();
    }
}
