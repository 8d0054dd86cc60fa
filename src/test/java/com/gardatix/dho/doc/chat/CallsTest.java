/*
 * Exercises voice and video calls under Robolectric against FreePPEngine, through which the test
 * acts as the member: placing calls, answering, hanging up, and reading call state, mute and
 * camera. Each test logs in through ChatSession and either opens a chat and taps a call tab or has
 * the member call. It then builds the call activity from the Intent awaitActivity captured and
 * taps its controls. Results are asserted on the engine's state as well as on views, and callRows
 * reads the chat's stored messages to check which call entries were logged.
 */
package com.gardatix.dho.doc.chat;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CallVideoActivity2;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageDao;
import unnamed.MessageRec;

import static com.gardatix.dho.doc.chat.ChatSession.BEN;
import static com.gardatix.dho.doc.chat.ChatSession.awaitActivity;
import static com.gardatix.dho.doc.chat.ChatSession.idle;
import static com.gardatix.dho.doc.chat.ChatSession.memberWrites;
import static com.gardatix.dho.doc.chat.ChatSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Voice and video calls placed from a chat, and calls from the member. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /** A voice call to a member who takes voice but not video calls, answered, muted, held, on the speaker, hung up and logged. */
    @Test
    public void voiceCallPlacedControlledAndHungUp() {
        ChatSession s = ChatSession.loggedIn();
        // The balance is set before the chat opens, so the chat starts with it.
        FreePPEngine.setBalance(BEN, 100, 0b01111);
        // The member's message must exist first so openChatFromNotification has a notification to
        // open.
        memberWrites(BEN, "Can we talk?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        // Tapping tab_file is what brings up CallVoiceActivity2 in this chat.
        tap(chat.findViewById(R.id.tab_file));
        CallVoiceActivity2 call = Robolectric.buildActivity(CallVoiceActivity2.class, awaitActivity(CallVoiceActivity2.class, 3000)).setup().get();
        // The engine's id for Ben's current call is kept for every later state check. The call
        // stays in CALLING until the member answers.
        String callId = FreePPEngine.currentCallOf(BEN);
        assertEquals(FreePPEngine.CALLING, FreePPEngine.callState(callId));
        TextView name = call.findViewById(R.id.call_detail_profile_name_text_id);
        // The caller name fills in after the screen is built, so it is polled.
        assertTrue(idle(() -> name.getText().toString().contains("Ben"), 3000));

        assertTrue(FreePPEngine.memberAnswers(callId));
        ToggleButton mute = call.findViewById(R.id.mute_toggle_id);
        // The test waits for the mute toggle to become enabled after the answer before tapping it.
        assertTrue(idle(mute::isEnabled, 3000));
        tap(mute);
        assertTrue(FreePPEngine.isMuted(callId));
        ToggleButton hold = call.findViewById(R.id.hold_toggle_id);
        // Hold is tapped twice: first the engine reaches HELD and the status label follows, then
        // it returns to TALKING. Each change is polled.
        tap(hold);
        assertTrue(idle(() -> FreePPEngine.callState(callId) == FreePPEngine.HELD, 2000));
        TextView status = call.findViewById(R.id.status_text_id);
        assertTrue(idle(() -> call.getString(R.string.label_on_hold).contentEquals(status.getText()), 2000));
        tap(hold);
        assertTrue(idle(() -> FreePPEngine.callState(callId) == FreePPEngine.TALKING, 2000));
        tap(call.findViewById(R.id.sound_speaker_toggle_id));
        // The speaker state is read from the AudioManager system service, not from the toggle.
        assertTrue(((AudioManager) s.app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // The keypad is opened before key 5 is tapped; the digit is echoed in edt_text.
        tap(call.findViewById(R.id.keypad_toggle_id));
        tap(call.findViewById(R.id.tvKey5));
        assertEquals("5", ((TextView) call.findViewById(R.id.edt_text)).getText().toString());

        // The hang-up is asserted at once, with no wait, as ENDED with the screen finishing.
        tap(call.findViewById(R.id.tv_hangup_call));
        assertEquals(FreePPEngine.ENDED, FreePPEngine.callState(callId));
        assertTrue(call.isFinishing());
        // An outgoing voice call leaves a CALL_OUT row in the chat.
        assertTrue(callRows(s, BEN).contains("CALL_OUT"));
    }

    /** A video call from the chat, answered; the camera switches, video stops and starts, the mic mutes. */
    @Test
    public void videoCallPlacedWithCameraAndVideoControls() {
        ChatSession s = ChatSession.loggedIn();
        memberWrites(BEN, "Can you look at my ankle?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        // tab_live_call is the tab that brings up CallVideoActivity2.
        tap(chat.findViewById(R.id.tab_live_call));
        CallVideoActivity2 call = Robolectric.buildActivity(CallVideoActivity2.class, awaitActivity(CallVideoActivity2.class, 3000)).setup().get();
        String callId = FreePPEngine.currentCallOf(BEN);
        assertNotNull(callId);
        assertTrue(FreePPEngine.memberAnswers(callId));
        TextView status = call.findViewById(R.id.videoCallStatusText);
        assertTrue(idle(() -> call.getString(R.string.connected_plain_text).contentEquals(status.getText()), 3000));
        assertTrue(FreePPEngine.isSendingVideo(callId));

        // The current camera is recorded so the switch can be detected. The wait needs both a
        // changed camera and the switch button enabled again.
        int camera = FreePPEngine.camera();
        tap(call.findViewById(R.id.videoCallSwitchCamBtn));
        assertTrue(idle(() -> FreePPEngine.camera() != camera && call.findViewById(R.id.videoCallSwitchCamBtn).isEnabled(), 2000));
        // videoCallBtn is tapped twice, turning video sending off and then on again.
        tap(call.findViewById(R.id.videoCallBtn));
        assertFalse(FreePPEngine.isSendingVideo(callId));
        tap(call.findViewById(R.id.videoCallBtn));
        assertTrue(FreePPEngine.isSendingVideo(callId));
        tap(call.findViewById(R.id.videoCallMicButton));
        assertTrue(FreePPEngine.isMuted(callId));

        tap(call.findViewById(R.id.tv_hangup_call));
        assertEquals(FreePPEngine.ENDED, FreePPEngine.callState(callId));
        assertTrue(call.isFinishing());
    }

    /** A call from the member opens the call screen; answered, a second caller is turned away; rejected; missed. */
    @Test
    public void incomingCallsAnsweredRejectedAndMissed() {
        ChatSession s = ChatSession.loggedIn();
        // the phone is on vibrate (the ring tone's file descriptor can't be closed on this host JVM
        // without --add-opens java.base/java.io)
        ((AudioManager) s.app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        // answered, while a second call from another member is hung up as busy
        String first = FreePPEngine.memberCalls(BEN, null, 1);
        // In these tests, memberCalls with 1 as its last argument brings up CallVoiceActivity2 and
        // with 2 CallVideoActivity2. The Intent carries isIncoming set to true.
        Intent ringing = awaitActivity(CallVoiceActivity2.class, 3000);
        assertTrue(ringing.getBooleanExtra("isIncoming", false));
        CallVoiceActivity2 call = Robolectric.buildActivity(CallVoiceActivity2.class, ringing).setup().get();
        tap(call.findViewById(R.id.answer_call_layout_id));
        assertEquals(FreePPEngine.TALKING, FreePPEngine.callState(first));
        // A second call arriving while the first is TALKING is expected to end without a new
        // screen.
        String second = FreePPEngine.memberCalls(ChatSession.CARLA, null, 1);
        assertTrue(idle(() -> FreePPEngine.callState(second) == FreePPEngine.ENDED, 2000));
        // memberHangsUp returns true, and the screen finishes a little later, hence the wait.
        assertTrue(FreePPEngine.memberHangsUp(first));
        assertTrue(idle(call::isFinishing, 2000));

        // rejected: logged as a missed call
        String rejected = FreePPEngine.memberCalls(BEN, null, 2);
        // The rejected call is a video call, so its screen is CallVideoActivity2 and the reject
        // control lives there.
        CallVideoActivity2 video = Robolectric.buildActivity(CallVideoActivity2.class, awaitActivity(CallVideoActivity2.class, 3000)).setup().get();
        tap(video.findViewById(R.id.tv_reject_call));
        assertEquals(FreePPEngine.ENDED, FreePPEngine.callState(rejected));
        assertTrue(video.isFinishing());

        // missed: the member gives up before the doctor answers; the screen closes, the chat logs it
        String missed = FreePPEngine.memberCalls(ChatSession.CARLA, null, 1);
        CallVoiceActivity2 unanswered = Robolectric.buildActivity(CallVoiceActivity2.class, awaitActivity(CallVoiceActivity2.class, 3000)).setup().get();
        assertTrue(FreePPEngine.memberHangsUp(missed));
        assertTrue(idle(unanswered::isFinishing, 2000));
        // The static in-call flag must be clear once the missed call's screen closes.
        assertFalse(HealthyApplication.isInCall);
        // Ben's MISS_CALL row comes from the rejected call, and Carla's from the call she gave up
        // on.
        assertTrue(callRows(s, BEN).contains("MISS_CALL"));
        assertTrue(callRows(s, ChatSession.CARLA).contains("MISS_CALL"));
        assertNull(FreePPEngine.currentCallOf(ChatSession.CARLA));
    }

    /** A voice call from the member after a video call is answered without starting the camera. */
    @Test
    public void voiceCallAfterVideoCallLeavesTheCameraOff() {
        ChatSession s = ChatSession.loggedIn();
        ((AudioManager) s.app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        String video = FreePPEngine.memberCalls(BEN, null, 2);
        CallVideoActivity2 videoCall = Robolectric.buildActivity(CallVideoActivity2.class, awaitActivity(CallVideoActivity2.class, 3000)).setup().get();
        tap(videoCall.findViewById(R.id.videoAcceptLayout));
        assertEquals(FreePPEngine.TALKING, FreePPEngine.callState(video));
        assertTrue(FreePPEngine.memberHangsUp(video));
        assertTrue(idle(videoCall::isFinishing, 2000));
        // The local preview view left by the video call is kept for comparison after the voice
        // call is answered.
        View preview = FreeppSDK.getInstance().getVideoLocalDisplay();

        String voice = FreePPEngine.memberCalls(BEN, null, 1);
        CallVoiceActivity2 voiceCall = Robolectric.buildActivity(CallVoiceActivity2.class, awaitActivity(CallVoiceActivity2.class, 3000)).setup().get();
        tap(voiceCall.findViewById(R.id.answer_call_layout_id));
        assertEquals(FreePPEngine.TALKING, FreePPEngine.callState(voice));
        // assertSame requires the very same view object, so answering the voice call must not
        // create a new camera preview.
        assertSame("camera preview made for the voice call", preview, FreeppSDK.getInstance().getVideoLocalDisplay());
    }

    /** The kinds of the call rows the chat with the member keeps. */
    private static List<String> callRows(ChatSession s, String member) {
        // Keeps each row whose mimeType contains "CALL", in query order, so both CALL_OUT and
        // MISS_CALL rows are caught.
        List<String> kinds = new ArrayList<>();
        for (MessageRec r : MessageDao.queryByDestIdAndLimitFilterByTime(s.app, member, s.app.getMyFreePpId(), 0, null)) {
            if (r.mimeType.contains("CALL")) kinds.add(r.mimeType);
        }
        return kinds;
    }
}
