package com.gardatix.dho.doc.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.chat.service.FreePPJobService;
import com.gardatix.dho.doc.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BadgeUpdater;
import unnamed.FreePPManager;
import unnamed.MessageRec;
import unnamed.RecList;
import unnamed.UserDao;
import unnamed.UserRec;

import static com.gardatix.dho.doc.chat.ChatSession.BEN;
import static com.gardatix.dho.doc.chat.ChatSession.CARLA;
import static com.gardatix.dho.doc.chat.ChatSession.DOCTOR_FREEPP;
import static com.gardatix.dho.doc.chat.ChatSession.content;
import static com.gardatix.dho.doc.chat.ChatSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages arriving in the background, the push wake-up, notifications, the badge and the local cache. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** A push wakes the chat service; the messages that waited arrive, are kept, notified and counted on the badge. */
    @Test
    public void pushWakesChatAndMessagesAreKeptNotifiedAndCounted() {
        ChatSession s = ChatSession.signedIn();
        // the members write while the doctor's app is not connected; the chat server pushes a wake-up
        FreePPEngine.memberSends(BEN, DOCTOR_FREEPP, "text/plain", content(BEN, "Are you available today?", "text/plain"), null);
        FreePPEngine.memberSends(CARLA, DOCTOR_FREEPP, "text/plain", content(CARLA, "My results came in", "text/plain"), null);
        Bundle push = new Bundle();
        push.putString("from", "chat-server");
        push.putString("body", "You have new messages");
        FirebaseMessagingService.deliver(s.app, MyFirebaseMessagingService.class, push);
        Intent delivered = shadowOf(s.app).getNextStartedService();
        Robolectric.buildService(MyFirebaseMessagingService.class, delivered).create().startCommand(0, 1);
        JobInfo job = ((JobScheduler) s.app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(20180916);
        assertNotNull(job);
        assertEquals(FreePPJobService.class.getName(), job.getService().getClassName());

        // the system runs the job: the chat service signs in and the waiting messages come
        Robolectric.buildService(FreePPJobService.class).create().get().onStartJob(null);
        assertTrue(idle(FreePPManager::isServiceReady, 5000));
        NotificationManager notifications = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(idle(() -> shadowOf(notifications).getNotification(Integer.parseInt(CARLA)) != null, 5000));
        Notification fromBen = shadowOf(notifications).getNotification(Integer.parseInt(BEN));
        assertEquals("Ben", fromBen.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, BadgeUpdater.count);
        assertEquals(2, lastBadge(s));

        // kept in the local cache: each member with one unread message
        int owner = s.app.getMyFreePpId();
        UserRec ben = UserDao.findByFreeppId(s.app, BEN, owner);
        assertEquals(1, ben.unreadCount);
        assertEquals("Are you available today?", ben.lastMsg);
        assertEquals(1, UserDao.findByFreeppId(s.app, CARLA, owner).unreadCount);

        // tapping Ben's notification opens his chat on the kept message and clears his unread count
        ChatActivity chat = s.openChatFromNotification(BEN);
        RecList rows = ChatActivity.getMessageList(chat);
        assertEquals("Are you available today?", ((MessageRec) rows.getRec(rows.size() - 1)).msg);
        assertTrue(idle(() -> UserDao.findByFreeppId(s.app, BEN, owner).unreadCount == 0, 2000));
    }

    /** The count the last badge broadcast announced. */
    private static int lastBadge(ChatSession s) {
        List<Intent> badges = new ArrayList<>();
        for (Intent i : shadowOf(s.app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) badges.add(i);
        }
        return badges.get(badges.size() - 1).getIntExtra("badge_count", -1);
    }
}
