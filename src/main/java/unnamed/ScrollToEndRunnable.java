/*
 * Scroll posted by ChatItemSelectionListener when the last message reports. It logs the recycler
 * view's scroll state and smooth-scrolls to position items.size() only when that state is 0,
 * RecyclerView's SCROLL_STATE_IDLE, so a drag or fling in progress is left alone.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class ScrollToEndRunnable implements Runnable {
    final ChatItemSelectionListener listener;

    ScrollToEndRunnable(ChatItemSelectionListener chatItemSelectionListener) {
        this.listener = chatItemSelectionListener;
    }

    @Override
    public final void run() {
        DebugLog.logDebug(ChatActivity.getTag(), "imageLoaded UIHandler>>setChatAdapterListener>>setSelection end, getScrollState=" + ChatActivity.getRecyclerView(this.listener.activity).getScrollState());
        // Only scroll while the list is idle
        if (ChatActivity.getRecyclerView(this.listener.activity).getScrollState() == 0) {
            ChatActivity.getRecyclerView(this.listener.activity).smoothScrollToPosition(ChatActivity.getMessageAdapter(this.listener.activity).items.size());
        }
    }
}
