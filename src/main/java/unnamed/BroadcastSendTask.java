/*
 * Submits the composed broadcast through ApiService.logButtonClick with search type, text, media
 * path and search key. Its callback updates the screen.
 */
package unnamed;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;

public final class BroadcastSendTask implements Runnable {
    final BroadCastMessageActivity activity;
    
    public BroadcastSendTask(BroadCastMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // The preview text is trimmed and StringUtils.removeQuotes strips quotes from the search
        // key before the call.
        ApiService.logButtonClick(activity, BroadCastMessageActivity.getSearchType(activity), activity.edtTextPreview.getText().toString().trim(), BroadCastMessageActivity.getMediaPath(activity), StringUtils.removeQuotes(BroadCastMessageActivity.getSearchKey(activity)), new BroadcastSendCallback(this));
    }
}
