/*
 * Runnable that calls ChatActivity.refreshChat for the activity it was built with, so that refresh
 * can be posted or scheduled.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;

    public ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatActivity.refreshChat(this.activity);
    }
}
