/*
 * Second scroll step, posted by ScrollToBottomRunnable 300 ms after its own scroll: logs, then
 * smooth-scrolls the chat list to position items.size() of the adapter, without the empty-list
 * check the first step makes.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class DelayedScrollRunnable implements Runnable {
    final ScrollToBottomRunnable task;

    DelayedScrollRunnable(ScrollToBottomRunnable scrollToBottomRunnable) {
        this.task = scrollToBottomRunnable;
    }

    @Override
    public final void run() {
        DebugLog.logDebug(ChatActivity.getTag(), "listview post UIHandler>>setChatAdapterListener>>setSelection end");
        ChatActivity.getRecyclerView(this.task.activity).smoothScrollToPosition(ChatActivity.getMessageAdapter(this.task.activity).items.size());
    }
}
