/*
 * Debounced click handler that cancels a recorded voice message by dropping the stored record path
 * and recorded duration and then closing the record dialog.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChatActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelRecordClickListener extends DebouncingOnClickListener {
    final ChatActivity activity;

    public CancelRecordClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        if (ChatActivity.isRecording(this.activity)) {
            // Only while recording, key.confirm.send.record is stored as true in the application
            // context before the cleanup.
            PrefHelper.putBooleanPref(HealthyApplication.getInstance().getApplicationContext(), "key.confirm.send.record", true);
        }
        ChatActivity.setRecordPath(this.activity, null);
        ChatActivity.clearRecordedDuration(this.activity);
        ChatActivity.getRecordDialog(this.activity).dismiss();
    }
}
