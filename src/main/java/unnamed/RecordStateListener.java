/*
 * Copies each reported record state into the activity's recording flag, which the cancel and send
 * record click handlers read.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class RecordStateListener implements DialogCallback {
    final ChatActivity activity;

    public RecordStateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void updateRecordState(boolean z) {
        ChatActivity.setRecording(this.activity, z);
    }
}
