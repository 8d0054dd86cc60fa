/*
 * First step of a resend move: removes the row at the stored position from both the list and the
 * adapter, then posts NotifyListChangedTask so the re-insert runs as a separate, later step.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class RemoveMessageTask implements Runnable {
    final ResendMessageTask task;
    final int position;

    RemoveMessageTask(ResendMessageTask task, int i) {
        this.task = task;
        this.position = i;
    }

    @Override
    public final void run() {
        ChatActivity.getMessageList(this.task.activity).removeRecAt(this.position);
        ChatActivity.getMessageAdapter(this.task.activity).notifyItemRemoved(this.position);
        ChatActivity.getRecyclerView(this.task.activity).post(new NotifyListChangedTask(this));
    }
}
