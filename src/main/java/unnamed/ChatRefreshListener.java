/*
 * A pull-to-refresh handler: while the activity is busy it stops the spinner and removes the popup
 * at once; otherwise it calls ChatActivity.queryHistory.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

import android.support.v4.widget.SwipeRefreshLayout;

public final class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatActivity activity;

    public ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (ChatActivity.isBusy(this.activity)) {
            ChatActivity.getSwipeRefresh(this.activity).setRefreshing(false);
            ChatActivity.removePopup(this.activity);
            return;
        }
        ChatActivity.queryHistory(this.activity);
    }
}
