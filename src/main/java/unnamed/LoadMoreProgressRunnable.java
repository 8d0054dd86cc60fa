/*
 * Last step of the load-more scroll chain, which sets scrollSpeed to 25 after
 * LoadMoreScrollRunnable raised it to 100.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

final class LoadMoreProgressRunnable implements Runnable {
    final LoadMoreScrollRunnable parent;

    LoadMoreProgressRunnable(LoadMoreScrollRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ChatActivity.getLayoutManager(this.parent.parent.activity).scrollSpeed = 25.0f;
    }
}
