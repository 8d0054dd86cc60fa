package unnamed;

import com.gardatix.dho.doc.view.PullToRefreshListView;

import java.util.TimerTask;

/**
 * Timer task scheduled on release with the refresh timeout; it hands over to the list's main-thread
 * handler.
 */
public final class RefreshTimeOutTask extends TimerTask {
    final PullToRefreshListView listView;

    public RefreshTimeOutTask(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        PullToRefreshListView.getRefreshHandler(listView).sendEmptyMessage(0);
    }
}
