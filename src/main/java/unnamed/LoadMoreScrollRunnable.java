/*
 * Second step after a load-more insert, reaching the activity and the page through its parent.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class LoadMoreScrollRunnable implements Runnable {
    final LoadMoreMessagesRunnable parent;

    LoadMoreScrollRunnable(LoadMoreMessagesRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ChatActivity.getLayoutManager(this.parent.activity).scrollSpeed = 100.0f;
        // A 12-message page scrolls to index 11, the last inserted item, at scrollSpeed 100.
        ChatActivity.getRecyclerView(this.parent.activity).smoothScrollToPosition(this.parent.list.size() - 1);
        ChatActivity.getRecyclerView(this.parent.activity).post(new LoadMoreProgressRunnable(this));
    }
}
