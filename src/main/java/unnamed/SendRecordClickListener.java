/*
 * Debounced send button of the record dialog. When storage allows, it sends the recording through
 * SendMessageTask if the chat type or the member permits it, and otherwise shows a not-allowed
 * toast; the dialog is dismissed on every path.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class SendRecordClickListener extends DebouncingOnClickListener {
    final ChatActivity activity;

    public SendRecordClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        if (AppUtility.hasEnoughStorage(this.activity, false)) {
            if (ChatActivity.isRecording(this.activity)) {
                // Writes the same confirm preference as CancelRecordClickListener, and only while
                // recording.
                PrefHelper.putBooleanPref(HealthyApplication.getInstance().getApplicationContext(), "key.confirm.send.record", true);
            }
            // Chat types 2019 and 2020 always allow sending; for any other type the member
            // profile's allowVoiceMsg decides.
            if (ChatActivity.getChatType(this.activity) == 2020 || ChatActivity.getChatType(this.activity) == 2019 || ChatActivity.getMemberProfile(this.activity).allowVoiceMsg) {
                // Duration and path are read into the task arguments before both are cleared, so
                // the task gets the values current at click time.
                new SendMessageTask(this.activity).execute(new String[]{ChatActivity.getRecordedDuration(this.activity), ChatActivity.getRecordPath(this.activity)});
                ChatActivity.setRecordPath(this.activity, null);
                ChatActivity.clearRecordedDuration(this.activity);
                ChatActivity.getRecordDialog(this.activity).dismiss();
                return;
            }
            ToastUtils.showToastCentered(ChatActivity.getContext(this.activity), this.activity.getString(R.string.chat_message_not_allowed, new Object[]{ChatActivity.getMemberProfile(this.activity).firstName}));
            ChatActivity.getRecordDialog(this.activity).dismiss();
            return;
        }
        ChatActivity.getRecordDialog(this.activity).dismiss();
    }
}
