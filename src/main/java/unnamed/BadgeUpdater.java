package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge with the number of unread chats. The count is kept here and announced with
 * the launchers' badge broadcast.
 */
public final class BadgeUpdater {
    public static int count;

    public static void updateBadge(Context context, int unread) {
        count = unread;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", unread);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        updateBadge(context, 0);
    }

    public static void reset(Context context) {
        clearBadge(context);
    }
}
