/*
 * Deletes the chat's stored messages between two picked dates and then reloads them. It shows
 * loading, turns each dash-separated date into a start-of-day or end-of-day millisecond bound,
 * calls MessageDao.deleteMessagesInTimeRange for this peer and user, and then calls loadMessages.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class TimeRangeChangeListener implements OnRangeSelectedListener {
    final ChatActivity activity;

    public TimeRangeChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRangeSelected(String str, String str2) {
        this.activity.showLoading("");
        // Both bounds start at 0 and stay 0 when a string has fewer than three parts or fails to
        // parse, and the delete still runs with them.
        long startTime = 0;
        long endTime = 0;
        String[] split = str.split("-");
        String[] split2 = str2.split("-");
        DebugLog.logDebug(ChatActivity.getTag(), "onChangeData>>timeSplitStart: " + str);
        DebugLog.logDebug(ChatActivity.getTag(), "onChangeData>>timeSplitEnd: " + str2);
        // A part that is not an integer throws; the exception is caught here and its message is
        // shown in a toast.
        if (split != null) {
            try {
                if (split.length > 2) {
                    startTime = MessageTimeUtils.startOfDayMillis(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.activity, "timeSplitStart>>e>>" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (split2 != null) {
            try {
                if (split2.length > 2) {
                    endTime = MessageTimeUtils.endOfDayMillis(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(this.activity, "timeSplitEnd>>e>>" + e2.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        MessageDao.deleteMessagesInTimeRange(this.activity, ChatActivity.getPeerFreePPId(this.activity), ChatActivity.getMyId(this.activity), startTime, endTime);
        ChatActivity.loadMessages(this.activity);
    }
}
