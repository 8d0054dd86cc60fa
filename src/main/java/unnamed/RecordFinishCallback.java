/*
 * Countdown listener that, when recording finishes and storage allows, reads the recorder's
 * elapsed time and path and sends the audio if both pass the checks.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class RecordFinishCallback implements CountdownListener {
    final ChatActivity activity;

    public RecordFinishCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecordFinished() {
        if (AppUtility.hasEnoughStorage(this.activity, false)) {
            int duration = ChatActivity.getAudioRecorder(this.activity).timer.getElapsedMillis();
            DebugLog.logDebug(ChatActivity.getTag(), "duration mPopupRecordWindow: " + String.valueOf(duration));
            ChatActivity.setRecordPath(this.activity, ChatActivity.getAudioRecorder(this.activity).getRecordedPath());
            // Recordings of 0.5 seconds or less are not sent: 500 ms gives 0.5 and is dropped,
            // while 501 ms is sent.
            if (ChatActivity.getRecordPath(this.activity) != null && ((float) duration) / 1000.0f > 0.5f) {
                ChatActivity.sendRecordedAudioFor(this.activity, (long) duration);
            }
        }
    }
}
