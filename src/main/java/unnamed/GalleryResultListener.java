/*
 * Handles gallery picks. With enough storage it resets the chat tabs, refills the selected image
 * ids from the received array in order, logs them and calls sendGalleryImage.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

import java.util.Collections;

/**
 * Manages results from gallery
 */
public final class GalleryResultListener implements TimestampCallback {
    final ChatActivity activity;

    public GalleryResultListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        ChatActivity.resetTabs(this.activity);
    }

    @Override
    public final void onTimesReceived(long[] orderArray) {
        // With too little storage nothing happens, not even the tab reset that onReady always
        // performs.
        if (AppUtility.hasEnoughStorage(this.activity, false)) {
            ChatActivity.resetTabs(this.activity);
            ChatActivity.getSelectedImageIds(this.activity).clear();
            StringBuilder stringBuilder = new StringBuilder();
            // The list is cleared first and refilled in array order, so an empty array still
            // reaches sendGalleryImage with no ids.
            for (long id : orderArray) {
                ChatActivity.getSelectedImageIds(this.activity).add(id);
                stringBuilder.append(id).append(",");
            }
            DebugLog.logInfo(ChatActivity.getTag(), "onGalleryOkImageArray order gallery ids: " + stringBuilder.toString());
            Collections.synchronizedCollection(ChatActivity.getSelectedImageIds(this.activity));
            this.activity.sendGalleryImage();
        }
    }
}
