/*
 * Second step of a resend move. It reaches the originating ResendMessageTask through
 * RemoveMessageTask, appends the resent message at the end of the list, notifies the adapter of
 * the insert and scrolls there.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class NotifyListChangedTask implements Runnable {
    final RemoveMessageTask task;

    NotifyListChangedTask(RemoveMessageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ChatActivity.getMessageList(this.task.task.activity).addRec(this.task.task.message);
        ChatActivity.getMessageAdapter(this.task.task.activity).notifyItemInserted(ChatActivity.getMessageList(this.task.task.activity).size() - 1);
        ChatActivity.getRecyclerView(this.task.task.activity).smoothScrollToPosition(ChatActivity.getMessageList(this.task.task.activity).size());
    }
}
