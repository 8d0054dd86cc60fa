/*
 * Receives broadcasts that either carry FreePP SDK events or ask for a chat notification to be
 * shown or hidden. SDK events arrive under one broadcast action and take their real action from an
 * extra; they then go to the observers added through registerObserver. While no observer is
 * registered, events wait in a shared stack, which is drained oldest first when an observer
 * registers or the next event finds one present. Show requests become a custom-layout notification
 * built on the HealthyNotificationManager singleton; this class writes that singleton's builder,
 * views, pending intent and unread-sender set directly, and the set's size feeds the launcher
 * badge. Hide requests cancel one notification by id.
 */
package com.gardatix.dho.doc.chat.service;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.util.Calendar;
import java.util.Observer;
import java.util.Stack;

import unnamed.AppUtility;
import unnamed.BadgeUpdater;
import unnamed.ChangeNotifier;
import unnamed.DebugLog;
import unnamed.HealthUtils;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.TokenStore;

public class FreePPReceiver extends BroadcastReceiver {
    /**
     * The system may create a new receiver object for each broadcast, so the notifier and the
     * queue live in static fields shared by every instance and by the static methods.
     */
    static ChangeNotifier eventObservable;
    /**
     * Holds event intents that arrive while no observer is registered. Items are inserted at index
     * 0 and popped from the end, so the stack works as a first-in-first-out queue: after A then B
     * arrive it holds [B, A], and pop returns A first.
     */
    static Stack<Intent> pendingIntents;
    private String tag = getClass().getSimpleName();
    /**
     * Reassigned to the HealthyNotificationManager singleton on every onReceive.
     */
    private HealthyNotificationManager notificationManager;

    /**
     * The first construction creates the shared notifier and queue; later instances reuse them.
     */
    public FreePPReceiver() {
        if (eventObservable == null) {
            eventObservable = new ChangeNotifier();
        }
        if (pendingIntents == null) {
            pendingIntents = new Stack<>();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = HealthyNotificationManager.getInstance();
        // Boot broadcasts stop here whether or not a token is stored; the two paths differ only in
        // the log line.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DebugLog.logInfo(tag, "[ACTION_BOOT_COMPLETED]");
            String token = TokenStore.getToken(context);
            if (TextUtils.isEmpty(token)) {
                DebugLog.logInfo(tag, "[NOOOOOO TOKEN]");
                return;
            }
            return;
        }

        if ("com.gardatix.dho.doc.freepp.broadcast".equals(intent.getAction())) {
            // newIntent is the same object as intent, not a copy. Replacing its action therefore
            // also changes the action tested by the show and hide checks below, so an SDK event
            // whose extra_action names one of those actions runs that branch too.
            Intent newIntent = intent;
            String freePPAction = intent.getStringExtra("extra_action");
            newIntent.setAction(freePPAction);

            DebugLog.logInfo(tag, newIntent.getAction());
            if (eventObservable == null) {
                eventObservable = new ChangeNotifier();
            }
            // With no observer the event is queued. Otherwise everything queued earlier is
            // delivered first, so observers see events in arrival order, and the new intent comes
            // last.
            if (eventObservable.countObservers() == 0) {
                pendingIntents.add(0, newIntent);
            } else {
                drainPendingIntents();
                eventObservable.setChanged();
                eventObservable.notifyObservers(newIntent);
            }
        }
        if (intent.getAction().equals(HealthyNotificationManager
                .ACTION_HIDE_MESSAGE_NOTIFICATION)) {
            int messageSenderId = intent.getIntExtra(HealthyNotificationManager
                    .KEY_MESSAGE_SENDER_NOTIFICATION, -1);
            // The id is read as an int, with -1 as the default. removeNotification also drops that
            // id from the unread set and refreshes the badge.
            notificationManager.removeNotification(messageSenderId);
        } else if (intent.getAction().equals(HealthyNotificationManager
                .ACTION_SHOW_MESSAGE_NOTIFICATION)) {
            HealthyNotificationManager manager = notificationManager;
            // Nothing is shown while the KEY.CHANGE.PASSWORD preference is true or the singleton
            // has no context.
            if (!PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD")
                    && manager.context != null) {
                String notificationMessagename = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_NAME_NOTIFICATION);
                String notificationMessagetext = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_CONTENT_NOTIFICATION);
                String notificationId = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_ID_NOTIFICATION);
                String notificationSenderId = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_SENDER_NOTIFICATION);
                String notificationIdServer = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_ID_SERVER_NOTIFICATION);
                String notificationMessagetType = intent.getStringExtra(HealthyNotificationManager
                        .KEY_MESSAGE_TYPE_NOTIFICATION);
                int notificationMediaType = intent.getIntExtra(HealthyNotificationManager
                        .KEY_MESSAGE_MEDIATYPE, 1);
                int notificationGroupType = intent.getIntExtra(HealthyNotificationManager
                        .KEY_MESSAGE_GROUP_TYPE, 0);
                // These two message types never produce a notification and never change the unread
                // count.
                if (notificationMessagetType.equalsIgnoreCase("text/stop_message")
                        || notificationMessagetType.equalsIgnoreCase("text/bind_unbind_user")) {
                    return;
                }
                // Messages from the stored own id, and every message of group type 3 or 4, get the
                // chat_header_title_cs string as title instead of the sender name.
                if (notificationSenderId.equals(AppUtility.getStoredValue(manager.context)) ||
                        notificationGroupType == 3 || notificationGroupType == 4) {
                    notificationMessagename = manager.context.getString(R.string.chat_header_title_cs);
                }
                // When the profile's statusMessage is set, the message is dropped in two cases.
                // For group types 3 and 4, it is dropped if statusMessage equals the shared id
                // 20042018. For other groups, it is dropped if statusMessage equals the sender id
                // ignoring case, except that text/authorize messages are never dropped here.
                if (ProfileManager.getInstance() != null && !TextUtils.isEmpty(ProfileManager
                        .getInstance().statusMessage)) {
                    switch (notificationGroupType) {
                        case 3:
                        case 4:
                            if (ProfileManager.getInstance().statusMessage.equals("20042018")) {
                                return;
                            }
                            break;
                        default:
                            if (ProfileManager.getInstance().statusMessage.equalsIgnoreCase
                                    (notificationSenderId) && !"text/authorize"
                                    .equalsIgnoreCase(notificationMessagetType)) {
                                return;
                            }
                            break;
                    }
                }
                Calendar calendar = Calendar.getInstance();
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                // Builds the time shown in the layout, taken when the broadcast is handled; at
                // 9:05 it becomes "09 : 05".
                String extra_content_chat = String.format("%1$02d : %2$02d", hours, minutes);
                int id_notificaiton;
                // Posting again under the same id replaces the earlier notification. Group types 3
                // and 4 therefore keep one notification between them, and each other sender keeps
                // one that its newer messages replace.
                if (notificationGroupType == 3 || notificationGroupType == 4) {
                    // marketing and CS messages share one notification id
                    id_notificaiton = 20042018;
                } else {
                    // The sender id must be a decimal integer string, or this line throws
                    // NumberFormatException; sender "1234" gives id 1234.
                    id_notificaiton = Integer.valueOf(notificationSenderId);
                }
                // The click goes to NotificationActionService, which reads these extras to choose
                // a screen. GARDATIX_NOTIFICATION_ID carries the posted id so that service can
                // remove the notification.
                Intent clickIntent = new Intent();
                clickIntent.setClass(manager.context,
                        HealthyNotificationManager.NotificationActionService.class);
                clickIntent.setAction(HealthyNotificationManager.ACTION_CLICK_MESSAGE_NOTIFICATION);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_MESSAGE_ID, notificationId);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_SENDER_ID, notificationSenderId);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_ID_SERVER, notificationIdServer);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_SENDER_NAME, notificationMessagename);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_MSG_TYPE, notificationMessagetType);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_MSG_CONTENT, notificationMessagetext);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_MEDIA_TYPE, notificationMediaType);
                clickIntent.putExtra(HealthyNotificationManager.EXTRA_GROUP_TYPE, notificationGroupType);
                clickIntent.putExtra(HealthyNotificationManager.GARDATIX_NOTIFICATION_ID, id_notificaiton);
                // The request code is the sender id, even for group types 3 and 4. With
                // FLAG_UPDATE_CURRENT, a later notification for the same sender reuses this
                // PendingIntent and replaces its extras.
                manager.contentIntent = PendingIntent.getService(manager.context,
                        Integer.valueOf(notificationSenderId),
                        clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Notification channels exist only from API 26, and creating an existing channel
                // again does not duplicate it. The channel id must match the one given to the
                // builder below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "DHO Expert";
                    String channelName = "My Notifications";
                    int importance = android.app.NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel =
                            new NotificationChannel(channelId, channelName, importance);

                    manager.notificationManager.createNotificationChannel(mChannel);

                }

                // Creates a new builder for each notification. The builder, notification and
                // pending intent are stored on the singleton and overwritten by the next show
                // request.
                manager.builder = new NotificationCompat.Builder(manager.context, "DHO Expert");
                int notificationIconResId = R.drawable.icon_app;
                if (notificationGroupType == 3 || notificationGroupType == 4) {
                    notificationIconResId = R.drawable.avatar_cs;
                }
                // setContent takes the shared remoteViews object, which is filled in below before
                // build. The texts and icons set afterwards therefore still appear in this
                // notification.
                manager.builder.setSmallIcon(notificationIconResId)
                        .setTicker(notificationMessagename)
                        .setAutoCancel(false)
                        .setContentIntent(manager.contentIntent)
                        .setVibrate(new long[]{500, 300, 300})
                        .setContent(manager.remoteViews)
                        .setContentTitle(notificationMessagename);
                // For text/authorize the content holds a number: 1 selects the request text, any
                // other value selects the reject text, and non-numeric content throws
                // NumberFormatException.
                if (notificationMessagetType.equalsIgnoreCase("text/authorize")) {
                    int mType = Integer.valueOf(notificationMessagetext);
                    if (mType == 1) {
                        notificationMessagetext = manager.context.getString(R.string.notification_request_message);
                    } else {
                        notificationMessagetext = manager.context.getString(R.string.notification_reject_message);
                    }
                } else {
                    DebugLog.logDebug(HealthyNotificationManager.TAG, "++++++ PendingIntent.getService: ");
                }


                manager.remoteViews.setImageViewResource(R.id.notification_app_icon, R.drawable.icon_gardatix);
                // Chooses the layout icon the same way as the small icon: avatar_cs for group
                // types 3 and 4, icon_app otherwise.
                notificationIconResId = R.drawable.icon_app;
                if (notificationGroupType == 3 || notificationGroupType == 4) {
                    notificationIconResId = R.drawable.avatar_cs;
                }
                manager.remoteViews.setImageViewResource(R.id.icon, notificationIconResId);
                manager.remoteViews.setTextViewText(R.id.title, notificationMessagename);
                // Every "<br/>" becomes a space first, so "a<br/>b" shows as "a b". Only group
                // type 4 also passes through HealthUtils.toSpanned.
                if (4 == notificationGroupType) {
                    manager.remoteViews.setTextViewText(R.id.text, HealthUtils.toSpanned(notificationMessagetext
                            .replace("<br/>", " ")));
                } else {
                    manager.remoteViews.setTextViewText(R.id.text, notificationMessagetext.replace("<br/>", " "));
                }
                manager.remoteViews.setTextViewText(R.id.time, extra_content_chat);
                // API 21 and later use the black_color and cccccc colours; older releases use
                // black_color_lower and titleColor.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    manager.remoteViews.setTextColor(R.id.title, manager.context.getResources().getColor(R.color
                            .black_color));
                    manager.remoteViews.setTextColor(R.id.time, manager.context.getResources().getColor(R.color
                            .cccccc));
                    manager.remoteViews.setTextColor(R.id.text, manager.context.getResources().getColor(R.color
                            .cccccc));
                } else {
                    manager.remoteViews.setTextColor(R.id.title, manager.context.getResources().getColor(R.color
                            .black_color_lower));
                    manager.remoteViews.setTextColor(R.id.time, manager.context.getResources().getColor(R.color
                            .titleColor));
                    manager.remoteViews.setTextColor(R.id.text, manager.context.getResources().getColor(R.color
                            .titleColor));
                }
                manager.builder.setDefaults(20);
                manager.notification = manager.builder.build();
                // Posting with an id that is already showing replaces that notification instead of
                // adding another.
                manager.notificationManager.notify(id_notificaiton, manager.notification);
                // count unread senders; marketing and CS messages share one id
                if (!notificationMessagetType.equalsIgnoreCase("text/authorize") && !
                        notificationMessagetType.equalsIgnoreCase("text/stop_message")) {
                    // The unread set holds one entry per sender, plus one shared entry for group
                    // types 3 and 4, so the badge counts senders, not messages. For example, two
                    // messages from sender 5 and one CS message give {5, 20042018} and a badge of
                    // 2.
                    switch (notificationGroupType) {
                        case 3:
                        case 4:
                            if (!manager.unreadMessageIds.contains(20042018)) {
                                manager.unreadMessageIds.add(20042018);
                            }
                            break;
                        default:
                            if (!manager.unreadMessageIds.contains(Integer.valueOf(notificationSenderId))) {
                                manager.unreadMessageIds.add(Integer.valueOf(notificationSenderId));
                            }
                            break;
                    }
                    // While a call is active the badge is left as it is. The set is still updated,
                    // so the next badge update includes these senders.
                    if (!HealthyApplication.isCallActive) {
                        BadgeUpdater.updateBadge(manager.context, manager.unreadMessageIds.size());
                    }
                }
            }
        }
    }

    /**
     * Makes the application the standing observer of FreePP events, so incoming calls and received
     * messages reach it whatever screen is open.
     */
    public static void init(HealthyApplication app) {
        registerObserver(app);
    }

    /**
     * Adds the observer, then at once delivers every queued event to all registered observers, not
     * only the new one.
     */
    public static void registerObserver(Observer freePPObserver) {
        if (eventObservable == null) {
            eventObservable = new ChangeNotifier();
        }
        DebugLog.logInfo("FreePPReceiver", "registerObserver " + freePPObserver.getClass()
                .getSimpleName());
        eventObservable.addObserver(freePPObserver);
        drainPendingIntents();
    }

    /**
     * Does nothing when the notifier was never created; queued events stay queued either way.
     */
    public static void unregisterObserver(Observer freePPObserver) {
        if (eventObservable != null) {
            eventObservable.deleteObserver(freePPObserver);
        }
    }

    /**
     * Delivers queued intents oldest first, with one setChanged and notifyObservers pair per
     * intent, until the stack is empty. If the notifier is null, popped intents are discarded.
     */
    private static void drainPendingIntents() {
        while (pendingIntents != null && !pendingIntents.empty()) {
            Intent stackIntent = pendingIntents.pop();
            if (eventObservable != null) {
                eventObservable.setChanged();
                eventObservable.notifyObservers(stackIntent);
            }
        }
    }
}
