package com.gardatix.dho.doc.chat;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.quarovex.standin.FreePPEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.MessageDao;
import unnamed.MessageRec;
import unnamed.RecList;

import static com.gardatix.dho.doc.chat.ChatSession.BEN;
import static com.gardatix.dho.doc.chat.ChatSession.DOCTOR_FREEPP;
import static com.gardatix.dho.doc.chat.ChatSession.idle;
import static com.gardatix.dho.doc.chat.ChatSession.memberWrites;
import static com.gardatix.dho.doc.chat.ChatSession.send;
import static com.gardatix.dho.doc.chat.ChatSession.shownTexts;
import static com.gardatix.dho.doc.chat.ChatSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A chat with a member, its history and receipts, text messages, the member's charge state. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

    /** The chat opens on the newest page, older messages load on a pull, and receipts go both ways. */
    @Test
    public void chatOpensOnNewestPageLoadsOlderAndReportsReads() {
        ChatSession s = ChatSession.loggedIn();
        long yesterday = System.currentTimeMillis() - 86400000L;
        for (int i = 1; i <= 12; i++) s.keepMessage(BEN, "Earlier question " + i, yesterday + i * 60000L);
        memberWrites(BEN, "Good morning, doctor");
        ChatActivity chat = s.openChatFromNotification(BEN);

        RecList rows = ChatActivity.getMessageList(chat);
        assertEquals(10, rows.size());
        assertEquals("Good morning, doctor", ((MessageRec) rows.getRec(9)).msg);
        assertTrue(idle(() -> shownTexts(chat).contains("Good morning, doctor"), 2000));
        // opening the chat reported the member's message read
        assertEquals(2, FreePPEngine.inboxOf(DOCTOR_FREEPP).get(0).status);

        SwipeRefreshLayout pull = ChatActivity.getSwipeRefresh(chat);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        assertTrue(idle(() -> rows.size() == 14, 3000));
        assertEquals("Earlier question 1", ((MessageRec) rows.getRec(0)).msg);

        send(chat, "Please measure your blood pressure");
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 3000));
        MessageRec mine = lastRow(rows, "Please measure your blood pressure");
        assertTrue(idle(() -> mine.status == 2, 3000));
        FreePPEngine.memberReadsAll(BEN);
        assertTrue(idle(() -> mine.status == 5, 3000));
        assertEquals(5, MessageDao.getByMsgId(s.app, mine.msgId).status);

        // closing the chat ends the thread that loaded its pages
        Thread query = ReflectionHelpers.getField(chat, "queryThread");
        s.chatScreen.pause().stop().destroy();
        assertTrue(idle(() -> !query.isAlive(), 2000));
    }

    /** A charged and a free text reach the member, the reply shows; a failed send is resent; a row is copied. */
    @Test
    public void textsSentChargedOrFreeResentAndCopied() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        memberWrites(BEN, "Can I ask about my results?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        send(chat, "Of course");
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 3000));
        JSONObject charged = new JSONObject(FreePPEngine.inboxOf(BEN).get(0).content);
        assertEquals("Of course", charged.getString("msg"));
        assertEquals(2, charged.getInt("group_type"));
        assertTrue(charged.getBoolean("flag_paid"));

        tap(chat.findViewById(R.id.backup_tab));
        send(chat, "This one is free");
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 2, 3000));
        assertFalse(new JSONObject(FreePPEngine.inboxOf(BEN).get(1).content).getBoolean("flag_paid"));

        FreePPEngine.memberSends(BEN, null, "text/plain", ChatSession.content(BEN, "Thank you!", "text/plain"), null);
        assertTrue(idle(() -> shownTexts(chat).contains("Thank you!"), 3000));

        // the chat server can't be reached: the message fails, its retry button sends it again
        FreePPEngine.setReachable(false);
        tap(chat.findViewById(R.id.chat_tab));
        send(chat, "Are you there?");
        RecList rows = ChatActivity.getMessageList(chat);
        MessageRec failed = lastRow(rows, "Are you there?");
        assertTrue(idle(() -> failed.status == -1, 3000));
        FreePPEngine.setReachable(true);
        View retry = s.rowView(chat, failed).findViewById(R.id.resend);
        assertEquals(View.VISIBLE, retry.getVisibility());
        tap(retry);
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 3, 3000));
        assertEquals("Are you there?", new JSONObject(FreePPEngine.inboxOf(BEN).get(2).content).getString("msg"));

        // a tap on a text row offers copy; the popup copies the text
        MessageRec reply = null;
        for (int i = 0; i < rows.size(); i++) if ("Thank you!".equals(((MessageRec) rows.getRec(i)).msg)) reply = (MessageRec) rows.getRec(i);
        tap(s.rowView(chat, reply).findViewById(R.id.row_layout));
        tap(ChatActivity.getPopupView(chat));
        ClipboardManager clipboard = (ClipboardManager) s.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Thank you!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The member's balance decides what may be sent; on low storage the chat clears its history by date, placeholder rows too. */
    @Test
    public void chargeStateFollowsBalanceAndHistoryClearsByDate() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        long yesterday = System.currentTimeMillis() - 86400000L;
        for (int i = 1; i <= 3; i++) s.keepMessage(BEN, "Earlier question " + i, yesterday + i * 60000L);
        // the placeholder a document left (the app keeps no file for it): no attachment
        s.keepMessage(BEN, "", "text/plainhold", yesterday + 4 * 60000L);
        memberWrites(BEN, "Hello again");
        ChatActivity chat = s.openChatFromNotification(BEN);

        // the member's balance no longer covers texts: a charged text is refused, a free one goes
        FreePPEngine.setBalance(BEN, 0, 0b11110);
        assertTrue(idle(() -> !ChatActivity.getMemberProfile(chat).allowTextMsg, 2000));
        send(chat, "One more thing");
        assertEquals(chat.getString(R.string.chat_message_not_allowed, "Ben"), ShadowToast.getTextOfLatestToast());
        tap(chat.findViewById(R.id.backup_tab));
        send(chat, "A free follow-up");
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 3000));
        assertEquals("A free follow-up", new JSONObject(FreePPEngine.inboxOf(BEN).get(0).content).getString("msg"));

        // storage runs low while the chat cache is full: back on the chat, it offers to clear by date
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 100, 100);
        try (RandomAccessFile cache = new RandomAccessFile(new File(s.app.getExternalCacheDir(), "chat-cache"), "rw")) {
            cache.setLength(300L << 20);
        }
        s.chatScreen.pause().resume();
        assertTrue(idle(() -> ChatActivity.getMemberProfile(chat) != null && ChatActivity.getMessageAdapter(chat) != null, 5000));
        View offer = chat.findViewById(R.id.share_promotion);
        assertEquals(View.VISIBLE, offer.getVisibility());
        tap(offer);
        Dialog range = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(range.findViewById(R.id.date_end), day);
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(range.findViewById(R.id.date_start), day);
        tap(range.findViewById(R.id.ok_button));
        RecList rows = ChatActivity.getMessageList(chat);
        assertTrue(idle(() -> !texts(rows).contains("Earlier question 1"), 3000));
        assertTrue(texts(rows).containsAll(Arrays.asList("Hello again", "A free follow-up")));
        assertFalse(texts(rows).contains("Earlier question 3"));
    }

    /** The chat's last row, once it is the message with that text. */
    private static MessageRec lastRow(RecList rows, String text) {
        assertTrue(idle(() -> text.equals(((MessageRec) rows.getRec(rows.size() - 1)).msg), 3000));
        return (MessageRec) rows.getRec(rows.size() - 1);
    }

    private static void pickDate(View field, Calendar day) {
        tap(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static List<String> texts(RecList rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) texts.add(((MessageRec) rows.getRec(i)).msg);
        return texts;
    }
}
