/*
 * Smooth-scrolls the ChatActivity message list toward its end after a log line; the steps match
 * AddMessageHandlerScrollRunnable and only the log text differs.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class AddMessageScrollRunnable implements Runnable {
    final ChatActivity activity;

    public AddMessageScrollRunnable(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        if (ChatActivity.getMessageList(this.activity) != null && ChatActivity.getMessageList(this.activity).size() > 0) {
            DebugLog.logInfo(ChatActivity.getTag(), "alexk addNewMessage UIHandler>>setChatAdapterListener>>setSelection end");
            // For a list of n messages the target is n, one past index n - 1.
            ChatActivity.getRecyclerView(this.activity).smoothScrollToPosition(ChatActivity.getMessageList(this.activity).size());
        }
    }
}
