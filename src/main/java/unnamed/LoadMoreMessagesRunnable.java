/*
 * Prepends a loaded page of messages: it stops the refresh spinner, inserts the page at index 0,
 * notifies the adapter of that range and posts a follow-up scroll.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

import java.util.ArrayList;

public final class LoadMoreMessagesRunnable implements Runnable {
    final ChatActivity activity;
    final ArrayList list;

    public LoadMoreMessagesRunnable(ChatActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        ChatActivity.getSwipeRefresh(this.activity).setRefreshing(false);
        if (!CollectionUtils.isNullOrEmpty(this.list)) {
            // Fewer than 9 items sets busy to true, so 5 gives true and 9 gives false; a null or
            // empty page only stops the spinner.
            ChatActivity.setBusy(this.activity, this.list.size() < 9);
            DebugLog.logDebug(ChatActivity.getTag(), "updateListMessageAfterLoadMore mLoadDataFinished: " + ChatActivity.isBusy(this.activity));
            ChatActivity.getMessageList(this.activity).addAll(0, this.list);
            ChatActivity.getMessageAdapter(this.activity).notifyItemRangeInserted(0, this.list.size());
            ChatActivity.getRecyclerView(this.activity).post(new LoadMoreScrollRunnable(this));
        }
    }
}
