package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gardatix.dho.doc.view.PullToRefreshListView;

/**
 * Main-thread handler of PullToRefreshListView: when the timeout fires while the list is still in
 * state 2 (refreshing), the time-out listener is told.
 */
public final class RefreshHandler extends Handler {
    final PullToRefreshListView listView;

    public RefreshHandler(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public final void handleMessage(Message msg) {
        OnRefreshTimeOutListener listener = PullToRefreshListView.getTimeOutListener(listView);
        if (PullToRefreshListView.getState(listView) == 2 && listener != null) {
            listener.onRefreshTimeOut();
        }
    }
}
