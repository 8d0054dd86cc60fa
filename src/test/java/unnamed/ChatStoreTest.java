/*
 * Writes members and messages through UserDao and MessageDao into the local chat store of the
 * app's HealthyApplication, then reads them back. Each record carries an owner id, the doctor
 * whose lists it belongs to, and every lookup, count and query in these tests is passed one. The
 * first test covers unread counts, the recent-chat window and one conversation. The second stores
 * a large contact batch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat store the home list, the badge and the chat screen read:
 * members keep their unread counts per doctor, and a conversation comes back oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    /**
     * Every member is a chat member of groupType 1, with first name "M" plus its uid.
     */
    private static UserRec member(String uid, String freeppId, int owner, int unread, long lastMsgTime) {
        UserRec user = new UserRec();
        user.uid = uid;
        user.ppid = freeppId;
        user.firstName = "M" + uid;
        user.ownerId = owner;
        user.groupType = 1;
        user.isChat = true;
        user.unreadCount = unread;
        user.lastMsgTime = lastMsgTime;
        return user;
    }

    private static MessageRec message(String src, String dest, int owner, long time, String text) {
        // msgId joins sender and time, so "900011" at 100 gives "900011100", unique within these
        // tests.
        MessageRec rec = new MessageRec();
        rec.msgId = src + time;
        rec.srcId = src;
        rec.destId = dest;
        rec.ownerId = owner;
        rec.time = time;
        rec.msg = text;
        rec.mimeType = "text/plain";
        rec.status = 1;
        rec.groupType = 1;
        return rec;
    }

    @Test
    public void keepsMembersUnreadCountsAndConversations() {
        Context context = RuntimeEnvironment.getApplication();
        // Confirms Robolectric built the app's own application class, which these tests use as the
        // Context for every store call.
        assertTrue(context instanceof HealthyApplication);

        UserDao.insertUser(context, member("11", "900011", 7, 3, 2000L));
        UserDao.insertUser(context, member("12", "900012", 7, 0, 3000L));
        UserDao.insertUser(context, member("13", "900013", 8, 5, 4000L));

        UserRec first = UserDao.findByFreeppId(context, "900011", 7);
        assertEquals(3, first.unreadCount);
        // The same engine id under owner 8 finds nothing, because lookups are scoped by owner.
        assertNull(UserDao.findByFreeppId(context, "900011", 8));
        // Owner 7 has one member with unread messages. Member 13's 5 belong to owner 8, and the
        // count is of chats, not messages: 3 unread messages give 1.
        assertEquals(1L, UserDao.countUnreadChats(context, 7));

        // Reading the chat clears its count.
        first.unreadCount = 0;
        UserDao.updateUser(context, first, false);
        assertEquals(0L, UserDao.countUnreadChats(context, 7));

        // Both owner-7 members fall in the window 0 to 5000. Member 12, with last time 3000, comes
        // before 11 at 2000.
        List<MemberProfile> recent = UserDao.queryRecentChats(context, 7, 0L, 5000L);
        assertEquals(2, recent.size());
        assertEquals("12", recent.get(0).id);

        MessageDao.insertMessage(context, message("900011", "500007", 7, 100L, "hello"));
        MessageDao.insertMessage(context, message("500007", "900011", 7, 200L, "hi"));
        MessageDao.insertMessage(context, message("900012", "500007", 7, 150L, "other chat"));
        // Returns both directions of the 900011 conversation and leaves out 900012's message. It
        // orders them by time, 100 before 200.
        List<MessageRec> chat = MessageDao.queryByDestIdAndLimitFilterByTime(context, "900011", 7, 0L, null);
        assertEquals(2, chat.size());
        assertEquals("hello", chat.get(0).msg);
        assertEquals("hi", chat.get(1).msg);
    }

    /** A synced contact list larger than one batch is stored once per contact. */
    @Test
    public void storesEachContactOfALargeSyncOnce() {
        Context context = RuntimeEnvironment.getApplication();
        List<UserRec> contacts = new ArrayList<>();
        for (int i = 0; i < 800; i++) {
            // Uids run from 2000 to 2799 and engine ids from 902000 to 902799, all distinct.
            contacts.add(member(String.valueOf(2000 + i), String.valueOf(902000 + i), 7, 0, 0L));
        }
        UserDao.insertUsers(context, contacts);
        assertEquals(800L, UserDao.countChatUsers(context, 7));
    }
}
