/*
 * Scroll step posted 300 ms after ChatHandler installs a new adapter: when the message list is not
 * empty it smooth-scrolls to position items.size(). In every case it then posts a
 * DelayedScrollRunnable that scrolls again 300 ms later.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class ScrollToBottomRunnable implements Runnable {
    final ChatHandler handler;
    final ChatActivity activity;

    ScrollToBottomRunnable(ChatHandler chatHandler, ChatActivity chatActivity) {
        this.handler = chatHandler;
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        if (!CollectionUtils.isNullOrEmpty(ChatActivity.getMessageList(this.activity))) {
            DebugLog.logDebug(ChatActivity.getTag(), "handle post UIHandler>>setChatAdapterListener>>setSelection end");
            ChatActivity.getRecyclerView(this.activity).smoothScrollToPosition(ChatActivity.getMessageAdapter(this.activity).items.size());
        }
        ChatActivity.getRecyclerView(this.activity).postDelayed(new DelayedScrollRunnable(this), 300L);
    }
}
