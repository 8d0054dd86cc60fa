/*
 * When run, smoothly scrolls the chat RecyclerView to the stored position, but only if the message
 * list is non-null and non-empty; otherwise it does nothing.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ScrollToPositionTask implements Runnable {
    final ChatActivity activity;
    final int position;

    public ScrollToPositionTask(ChatActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void run() {
        if (ChatActivity.getMessageList(this.activity) != null && ChatActivity.getMessageList(this.activity).size() > 0) {
            DebugLog.logInfo(ChatActivity.getTag(), "devuser addNewMessage IHandler>>setChatAdapterListener>>setSelection end");
            ChatActivity.getRecyclerView(this.activity).smoothScrollToPosition(this.position);
        }
    }
}
