/*
 * When the adapter calls onItemSelected for a record whose rowId equals that of the last record in
 * the activity's message list, posts a ScrollToEndRunnable to the recycler view; any other record,
 * or an empty or null list, does nothing.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class ChatItemSelectionListener implements ImageLoadedCallback {
    final ChatHandler handler;
    final ChatActivity activity;

    ChatItemSelectionListener(ChatHandler chatHandler, ChatActivity chatActivity) {
        this.handler = chatHandler;
        this.activity = chatActivity;
    }

    @Override
    public final void onItemSelected(MessageRec messageRec) {
        if (!CollectionUtils.isNullOrEmpty(ChatActivity.getMessageList(this.activity)) && ((MessageRec) ChatActivity.getMessageList(this.activity).getRec(ChatActivity.getMessageList(this.activity).size() - 1)).rowId == messageRec.rowId) {
            ChatActivity.getRecyclerView(this.activity).post(new ScrollToEndRunnable(this));
        }
    }
}
