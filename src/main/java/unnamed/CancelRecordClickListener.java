package unnamed;

import android.view.View;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChatActivity;

public final class CancelRecordClickListener extends ViewClickListener {
    final ChatActivity activity;

    public CancelRecordClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Discards the recording: path and duration are cleared before the dialog closes, and the
     * confirm preference is set if still recording.
     */
    @Override
    public final void onSingleClick(View view) {
        if (ChatActivity.isRecording(this.activity)) {
            PreferenceUtil.putBooleanPref(HealthyApplication.getInstance().getApplicationContext(), "key.confirm.send.record", true);
        }
        ChatActivity.setRecordPath(this.activity, null);
        ChatActivity.clearRecordedDuration(this.activity);
        ChatActivity.getRecordDialog(this.activity).dismiss();
    }
}
