/*
 * Bound to a ChatActivity, it reads the chat_send_failed string from that activity and passes it,
 * with ChatActivity.getContext, to ToastUtils.showToast.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

/**
 * Shows a fixed string resource through ToastUtils when run.
 */
public final class ShowToastRunnable implements Runnable {
    final ChatActivity activity;

    public ShowToastRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(ChatActivity.getContext(this.activity), this.activity.getString(R.string.chat_send_failed));
    }
}
