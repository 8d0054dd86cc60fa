/*
 * Owns the app's chat notification state as a lazily created singleton. That state is the system
 * NotificationManager, one reusable custom layout, the builder and pending intent of the latest
 * notification, and the set of ids still counted as unread, whose size drives the launcher badge.
 * FreePPReceiver builds and posts notifications directly on these package-visible fields.
 * removeNotification and clearNotifications cancel notifications and keep the set and the badge in
 * step. showCallNotification turns a call event into a show broadcast for that receiver, and
 * NotificationActionService handles clicks by opening the matching call, chat or profile screen.
 */
package com.gardatix.dho.doc.chat.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.quarovex.freeppsdk.MimeType;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseCallActivity;
import com.gardatix.dho.doc.activity.CallVideoActivity2;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;
import com.gardatix.dho.doc.activity.ChangePasswordActivity;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import java.util.HashSet;
import java.util.Set;

import unnamed.BadgeUpdater;
import unnamed.DebugLog;
import unnamed.PrefHelper;
import unnamed.SenderInfo;

/**
 * Singleton which manage notification
 */
public class HealthyNotificationManager {
    public static final String TAG = HealthyNotificationManager.class.getSimpleName();

    private static HealthyNotificationManager instance;

    /**
     * These fields are package-private and written directly by FreePPReceiver; builder,
     * notification and contentIntent are overwritten by each show request.
     */
    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    Notification notification;
    PendingIntent contentIntent;
    RemoteViews remoteViews;

    /**
     * Holds the ids of notifications counted as unread: sender ids, plus 20042018 for group types
     * 3 and 4. Its size is the badge number.
     */
    Set<Integer> unreadMessageIds = new HashSet<>();

    /**
     * getInstance passes the application context. remoteViews inflates R.layout.notification once
     * and is reused for every notification.
     */
    private HealthyNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        notification = new Notification();
    }

    /**
     * The first call creates the instance from the application context; later calls return that
     * same instance.
     */
    public static HealthyNotificationManager getInstance() {
        if (instance == null) {
            instance = new HealthyNotificationManager(HealthyApplication.getInstance()
                    .getApplicationContext());
        }
        return instance;
    }

    public static void showCallNotification(Context context, boolean is_i_call, String
            notificationActionCall, String is_sender_name, String is_sender_id, int extra_mediatype) {
        // Returns without broadcasting unless doctor_status is 1 and doctor_advisory is not 0.
        // Both default to 1, so with neither preference stored the method continues; status 1 with
        // advisory 0 stops here.
        int status = PrefHelper.getIntPref(context, "doctor_status", 1);// default online
        int advisory = PrefHelper.getIntPref(context, "doctor_advisory", 1);// default allowed
        if (status != 1 || advisory == 0) {
            DebugLog.logDebug(TAG, "Doctor is not Online now. So don't show call notification");
            return;
        }
        // This is the same string as ACTION_SHOW_MESSAGE_NOTIFICATION, and the literal extra keys
        // below equal the KEY_ constants, so FreePPReceiver's show branch handles this broadcast.
        final String ACTION_SHOW_NOTIFICATION = "action.com.gardatix.dho.doc.show.message.notification";
        Intent notificationIntent = new Intent(context, FreePPReceiver.class);
        notificationIntent.setAction(ACTION_SHOW_NOTIFICATION);
        notificationIntent.putExtra("action.key.message.name.notification", is_sender_name);
        String action_notification_call_view = "";
        // call_init, call_talking and call_hold send no broadcast
        if (notificationActionCall.equalsIgnoreCase("call_init")) {
            if (is_i_call) {
                if (extra_mediatype == 1) {
                    context.getString(R.string.start_audio_call);
                } else {
                    context.getString(R.string.start_video_call);
                }
            } else {
                context.getString(R.string.cancel_call);
            }
            return;

        } else if (notificationActionCall.equalsIgnoreCase("call_talking")) {
            if (extra_mediatype == 1) {
                context.getString(R.string.end_audio_call);
            } else {
                context.getString(R.string.end_video_call);
            }
            return;

        } else if (notificationActionCall.equalsIgnoreCase("call_hold")) {
            context.getString(R.string.cancel_hold);
            return;

        } else if (notificationActionCall.equalsIgnoreCase("call_miss")) {
            // Only call_miss sets a content text; any other unmatched action is broadcast with
            // empty content.
            action_notification_call_view = context.getString(R.string.notification_miss_call);

        }
        // No group type is sent, so the receiver uses its default 0 and posts under the sender id.
        // The sender id also fills the server id, and the message id is empty. The message type is
        // the call action, for example "call_miss", which the click service opens in ChatActivity.
        notificationIntent.putExtra("action.key.message.content.notification",
                action_notification_call_view);
        notificationIntent.putExtra("action.key.message.id.notification", "");
        notificationIntent.putExtra(KEY_MESSAGE_SENDER_NOTIFICATION, is_sender_id);
        notificationIntent.putExtra("action.key.message.sender.idserver.notification", is_sender_id);
        notificationIntent.putExtra("action.key.media.type", extra_mediatype);
        notificationIntent.putExtra("action.key.message.type.notification", notificationActionCall);
        context.sendBroadcast(notificationIntent);
    }

    /**
     * Cancels the notification, drops its id from the unread set and refreshes the badge with the
     * remaining size; with {5, 20042018}, removing 5 leaves a badge of 1. Removing the shared id
     * 20042018 also clears the marketing and CS unread counts for SenderInfo.senderId.
     */
    public final void removeNotification(int reqId) {
        notificationManager.cancel(reqId);
        unreadMessageIds.remove(reqId);
        if (reqId == 20042018) {
            new StringBuilder("devuser removeCountMarketingMessageUnread ownerId:").append(SenderInfo.senderId);
            HealthyApplication.getInstance().clearMarketingUnreadCount(SenderInfo.senderId);
            HealthyApplication.getInstance().clearCsUnreadCount(SenderInfo.senderId);
        }
        BadgeUpdater.updateBadge(context, unreadMessageIds.size());
    }

    /**
     * Cancels every notification posted by this app and empties the unread set. The badge is reset
     * rather than recalculated.
     */
    public final void clearNotifications() {
        notificationManager.cancelAll();
        unreadMessageIds.clear();
        BadgeUpdater.clearBadge(context);
    }

    /**
     * Extra keys for the show and hide broadcasts handled by FreePPReceiver.
     */
    public static final String KEY_MESSAGE_SENDER_NOTIFICATION = "action.key.message.sender.notification";
    public static final String KEY_MESSAGE_ID_SERVER_NOTIFICATION = "action.key.message.sender.idserver.notification";
    public static final String KEY_MESSAGE_NAME_NOTIFICATION = "action.key.message.name.notification";
    public static final String KEY_MESSAGE_CONTENT_NOTIFICATION = "action.key.message.content.notification";
    public static final String KEY_MESSAGE_ID_NOTIFICATION = "action.key.message.id.notification";
    public static final String KEY_MESSAGE_TYPE_NOTIFICATION = "action.key.message.type.notification";
    public static final String KEY_MESSAGE_MEDIATYPE = "action.key.media.type";
    /**
     * KEY_MESSAGE_GROUP_TYPE and EXTRA_GROUP_TYPE are the same string, so the group type keeps one
     * key in both the show broadcast and the click intent.
     */
    public static final String KEY_MESSAGE_GROUP_TYPE = "BUNDLE_EXTRA_MESSAGE_GROUP_TYPE";
    public static final String ACTION_HIDE_MESSAGE_NOTIFICATION = "action.com.gardatix.dho.doc" +
            ".hide.message.notification";
    public static final String ACTION_SHOW_MESSAGE_NOTIFICATION = "action.com.gardatix.dho.doc" +
            ".show.message.notification";
    public static final String ACTION_CLICK_MESSAGE_NOTIFICATION = "action.com.gardatix.dho.doc" +
            ".click.message.notification";
    /**
     * Extras of the click intent that FreePPReceiver builds and NotificationActionService reads.
     */
    public static final String GARDATIX_NOTIFICATION_ID = "GardaTix_Notify_Id";
    public static final String EXTRA_MESSAGE_ID = "extra_msgid";
    public static final String EXTRA_SENDER_NAME = "extra_sender_name";
    public static final String EXTRA_SENDER_ID = "extra_senderid";
    public static final String EXTRA_ID_SERVER = "extra_id_server";
    public static final String EXTRA_MSG_TYPE = "extra_msg_type";
    public static final String EXTRA_MSG_CONTENT = "extra_msg_content";
    public static final String EXTRA_GROUP_TYPE = "BUNDLE_EXTRA_MESSAGE_GROUP_TYPE";
    public static final String EXTRA_MEDIA_TYPE = "extra_call_mediatype";

    /**
     * Receives notification clicks as an IntentService, which handles each intent on a worker
     * thread, one at a time.
     */
    public static class NotificationActionService extends IntentService {
        private static final String TAG = "HealthyNotificationManager$NotificationActionService";

        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            DebugLog.logDebug(TAG, "onHandleIntent");
            final String action = intent.getAction();
            // Intents with any other action, or with none, are ignored.
            if (action != null && action.equalsIgnoreCase(ACTION_CLICK_MESSAGE_NOTIFICATION)) {
                // While KEY.CHANGE.PASSWORD is true, a click only removes its notification (id -1
                // if the extra is absent) and restarts the task at ChangePasswordActivity.
                // makeRestartActivityTask supplies the new-task flags needed to start an activity
                // from a service.
                if (PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD")) {
                    int notifyId = intent.getIntExtra(GARDATIX_NOTIFICATION_ID, -1);
                    HealthyNotificationManager instance = HealthyNotificationManager.getInstance();
                    instance.removeNotification(notifyId);
                    Context appcontex = HealthyApplication.getInstance().getApplicationContext();
                    appcontex.startActivity(Intent.makeRestartActivityTask(new ComponentName
                            (appcontex, ChangePasswordActivity.class)));
                    return;
                }
                int media_type = intent.getIntExtra(EXTRA_MEDIA_TYPE, 1);
                final int groupType = intent.getIntExtra(EXTRA_GROUP_TYPE, 0);
                String senderId = intent.getStringExtra(EXTRA_SENDER_ID);
                // During a call, the click reopens the call screen using
                // BaseCallActivity.notifyFlag as media type. It then rebroadcasts the same message
                // to FreePPReceiver so the notification is posted again; media type is not passed
                // on, so the receiver falls back to 1.
                if (HealthyApplication.isInCall) {
                    DebugLog.logDebug(TAG, "still in talking");
                    Intent i = createCallIntent(HealthyApplication.getInstance()
                            .getApplicationContext(), BaseCallActivity.notifyFlag);
                    i.setAction(ACTION_CLICK_MESSAGE_NOTIFICATION);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(EXTRA_SENDER_ID, senderId);
                    startActivity(i);

                    final String ACTION_SHOW_NOTIFICATION = ACTION_SHOW_MESSAGE_NOTIFICATION;
                    Intent notificationIntent = new Intent(this, FreePPReceiver.class);
                    notificationIntent.setAction(ACTION_SHOW_NOTIFICATION);
                    notificationIntent.putExtra(KEY_MESSAGE_NAME_NOTIFICATION, intent
                            .getStringExtra(EXTRA_SENDER_NAME));

                    notificationIntent.putExtra(KEY_MESSAGE_CONTENT_NOTIFICATION, intent
                            .getStringExtra(EXTRA_MSG_CONTENT));
                    notificationIntent.putExtra(KEY_MESSAGE_ID_NOTIFICATION, intent.getStringExtra
                            (EXTRA_MESSAGE_ID));
                    notificationIntent.putExtra(KEY_MESSAGE_SENDER_NOTIFICATION, intent
                            .getStringExtra(EXTRA_SENDER_ID));
                    notificationIntent.putExtra(KEY_MESSAGE_ID_SERVER_NOTIFICATION, intent
                            .getStringExtra(EXTRA_ID_SERVER));
                    notificationIntent.putExtra(KEY_MESSAGE_TYPE_NOTIFICATION, intent
                            .getStringExtra(EXTRA_MSG_TYPE));
                    notificationIntent.putExtra(KEY_MESSAGE_GROUP_TYPE, groupType);
                    sendBroadcast(notificationIntent);

                    return;
                } else {
                    DebugLog.logDebug(TAG, "NOT in talking");
                    // Chooses the screen by message type, ignoring case. text/authorize opens
                    // MemberProfileActivity2; call_init, call_talking and call_hold open the call
                    // screen for media_type; plain text, call_miss and any other type open
                    // ChatActivity.
                    String msgType = intent.getStringExtra(EXTRA_MSG_TYPE);
                    Intent i = null;
                    if (msgType.equalsIgnoreCase("text/authorize")) {
                        i = new Intent(HealthyApplication.getInstance()
                                .getApplicationContext(), MemberProfileActivity2.class);
                        i.putExtra("key.intent.profile", 5);
                        i.putExtra("key.intent.profile", 5);
                        i.putExtra(EXTRA_SENDER_ID, senderId);
                    } else if (msgType.equalsIgnoreCase(MimeType.TEXT_PLAIN.toString())) {
                        i = new Intent(HealthyApplication.getInstance()
                                .getApplicationContext(), ChatActivity.class);
                    } else if (msgType.equalsIgnoreCase("call_init")) {
                        i = createCallIntent(HealthyApplication.getInstance()
                                .getApplicationContext(), media_type);
                    } else if (msgType.equalsIgnoreCase("call_miss")) {
                        i = new Intent(HealthyApplication.getInstance()
                                .getApplicationContext(), ChatActivity.class);
                    } else if (msgType.equalsIgnoreCase("call_talking")) {
                        i = createCallIntent(HealthyApplication.getInstance()
                                .getApplicationContext(), media_type);
                    }else if (msgType.equalsIgnoreCase("call_hold")) {
                        i = createCallIntent(HealthyApplication.getInstance()
                                .getApplicationContext(), media_type);
                    } else {
                        i = new Intent(HealthyApplication.getInstance()
                                .getApplicationContext(), ChatActivity.class);
                    }

                    i.setAction(ACTION_CLICK_MESSAGE_NOTIFICATION);
                    // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service
                    // context. CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance
                    // of the activity instead of stacking a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(EXTRA_SENDER_ID, senderId);
                    i.putExtra(EXTRA_GROUP_TYPE, groupType);
                    startActivity(i);
                }
            }
        }

        /**
         * Sets HealthyApplication.isInCall as a side effect, so clicks handled afterwards take the
         * in-call branch. Media type 1 selects CallVoiceActivity2 and any other value selects
         * CallVideoActivity2; for example, 2 opens the video screen with "mediaType" 2.
         */
        private static Intent createCallIntent(Context context, int media_type) {
            Intent i;
            HealthyApplication.isInCall = true;
            if (media_type == 1) {
                i = new Intent(context, CallVoiceActivity2.class);
            } else {
                i = new Intent(context, CallVideoActivity2.class);
            }
            i.putExtra("mediaType", media_type);
            return i;
        }
    }
}
