package com.quarovex.freeppsdk;

import android.app.Application;
import android.os.Looper;

import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat through the SDK's own code against the engine stand-in: the doctor writes, the member reads and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's HealthyApplication is not needed here
public class EngineChatTest {

    @Test
    public void doctorWritesMemberReplies() {
        Recorder events = new Recorder();
        FreeppSDK sdk = FreeppSDK.getInstance();
        // initialize must succeed before bindAppAccount, which returns the doctor's engine id.
        assertTrue(sdk.initialize(RuntimeEnvironment.getApplication(), "app-key", events));
        String doctorId = sdk.bindAppAccount("doctor-account", true, "", "");
        // Integer.valueOf throws NumberFormatException unless the bound id is a decimal number,
        // failing the test here.
        Integer.valueOf(doctorId);
        assertFalse(sdk.getParameter("session").isEmpty());
        String memberId = FreePPEngine.registerAccount("member-account", null, "Member");

        String content = "{\"msg\":\"How are you?\",\"type\":\"text/plain\",\"id\":\"1\"}";
        String msgId = sdk.sendMessage(memberId, "text/plain", content, null, null);
        assertNotNull(msgId);
        // The send result is delivered later through the looper, never inside sendMessage itself.
        assertTrue(events.seen.isEmpty()); // nothing arrives inside the call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FreePPEngine.ROUND_TRIP_MS)); // the server answers after a round trip
        // The Recorder formats each result as "sent <id> <result>", so result code 0 is expected
        // here.
        assertEquals("sent " + msgId + " 0", events.seen.get(0));
        // The member's inbox in the engine shows the doctor as sender and the content unchanged.
        FreePPEngine.Mail got = FreePPEngine.inboxOf(memberId).get(0);
        assertEquals(doctorId, got.from);
        assertEquals(content, got.content);

        String reply = "{\"msg\":\"Better, thanks\",\"type\":\"text/plain\",\"id\":\"7\",\"name\":\"Member\"}";
        String replyId = FreePPEngine.memberSends(memberId, doctorId, "text/plain", reply, null);
        // idle runs the tasks already due without moving the clock, and that is enough for the
        // reply to reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        OneToOneMessage received = (OneToOneMessage) events.received.get(0);
        assertEquals(replyId, received.getMessageId());
        assertEquals(memberId, received.getSender());
        // assertSame shows that the text/plain type maps to the shared MimeType.TEXT_PLAIN
        // constant.
        assertSame(MimeType.TEXT_PLAIN, received.getMimeType());
        assertEquals(reply, received.getTextContent());
    }

    /**
     * Keeps only send results and received messages. Every other callback has an empty body.
     */
    private static final class Recorder implements EventListener {
        final List<String> seen = new ArrayList<String>();
        final List<Message> received = new ArrayList<Message>();

        public void onSendMessageEvent(String messageID, int result, long timestamp) { seen.add("sent " + messageID + " " + result); }
        public void onReceiveMessageEvent(int type, Message message) { received.add(message); }
        public void onDownloadMessageAttachmentEvent(String messageID, int result) { }
        public void onDownloadMessageAttachmentProgressEvent(String messageID, int progress) { }
        public void onUploadMessageAttachmentProgressEvent(String messageID, int progress) { }
        public void onCallStateEvent(String callId, long timestamp, int state, int reason) { }
        public void onReceiveCallEvent(String callId, long timestamp, String callerId, String callerName, int media, int callType) { }
        public void onRemoteVideoStateEvent(String callId, int state) { }
        public void onUpdateBalanceEvent(String peer, int balance, int flags) { }
        public void onSystemEvent(int eventType) { }
        public void onRecordStateEvent(String filePath, int state) { }
        public void onConferenceStateEvent(String conferenceId, String callId, String callerId, int state, int reason) { }
        public void onPTTChannelStateEvent(int state, int errorCode, String pttNumber, int queueLength) { }
    }
}
