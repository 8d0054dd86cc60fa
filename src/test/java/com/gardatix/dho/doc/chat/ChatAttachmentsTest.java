/*
 * Tests chat attachments under Robolectric: sharing referral clinics, sending photos from the
 * camera and the gallery, recording and receiving voice messages, and opening a received photo.
 * Screens started for a result are captured with getNextStartedActivityForResult and built from
 * their Intent. Their result is handed back with receiveResult, so a multi-screen flow runs step
 * by step in the test's order. What the member receives is read from FreePPEngine.inboxOf, and
 * what the member sends arrives through memberSends and is awaited in the chat's RecList. The
 * referral test puts the server's referral list back afterwards because it changes that data.
 */
package com.gardatix.dho.doc.chat;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.ListReferralActivity;
import com.gardatix.dho.doc.activity.SearchClinicActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quarovex.standin.FreePPEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtility;
import unnamed.ImageTextDialog;
import unnamed.MemberContact;
import unnamed.MessagePlayer;
import unnamed.MessageRec;
import unnamed.PhotoDialog;
import unnamed.RecList;
import unnamed.RecordPopup;

import static com.gardatix.dho.doc.chat.ChatSession.BEN;
import static com.gardatix.dho.doc.chat.ChatSession.idle;
import static com.gardatix.dho.doc.chat.ChatSession.memberWrites;
import static com.gardatix.dho.doc.chat.ChatSession.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, voice messages, received attachments, referral clinics. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {

    /** The doctor adds a clinic found by search, removes another, and shares one into the chat. */
    @Test
    public void referralClinicsManagedAndSharedIntoChat() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        // deepCopy keeps the snapshot apart from the removals and additions the flow makes to the
        // live list.
        JsonArray referrals = s.server.store.list("referrals").deepCopy();
        try {
            shareReferral(s);
        } finally {
            // the server's referral list as the seed has it, for the tests that follow
            JsonArray now = s.server.store.list("referrals");
            while (now.size() > 0) now.remove(0);
            now.addAll(referrals);
        }
    }

    /**
     * Runs the referral flow in order: open the clinic list from the chat, add a clinic through
     * search, remove one, then share the remaining one back into the chat.
     */
    private static void shareReferral(ChatSession s) throws Exception {
        memberWrites(BEN, "Can you recommend a clinic near me?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        tap(chat.findViewById(R.id.tab_share));
        // tab_share starts ListReferralActivity for a result; its Intent is kept so the result can
        // be delivered to the chat later.
        ShadowActivity.IntentForResult toList = shadowOf(chat).getNextStartedActivityForResult();
        ListReferralActivity list = Robolectric.buildActivity(ListReferralActivity.class, toList.intent).setup().get();
        assertEquals("[Hillcrest Heart Centre]", idleForNames(ListReferralActivity.getClinics(list), 1));

        // add: the clinic search finds "bay", and its row's button adds it to the list
        tap(list.findViewById(R.id.center_button));
        ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
        SearchClinicActivity search = Robolectric.buildActivity(SearchClinicActivity.class, toSearch.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("bay");
        tap(search.findViewById(R.id.search_button));
        assertEquals("[Bayside Family Clinic]", idleForNames(SearchClinicActivity.getClinics(search), 1));
        // The select icon on the first search row asks for confirmation before the clinic is
        // added, and confirming finishes the search screen.
        tap(row(search, R.id.contact_list, 0).findViewById(R.id.iv_ds_ic_selected));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertTrue(idle(search::isFinishing, 3000));
        // Passes the search screen's result code back to the list with no data. The list then
        // shows two clinics.
        shadowOf(list).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), null);
        assertEquals("[Hillcrest Heart Centre, Bayside Family Clinic]", idleForNames(ListReferralActivity.getClinics(list), 2));

        // remove: select the heart centre, confirm
        tap(row(list, R.id.referral_recycler_view, 0).findViewById(R.id.iv_ds_btn_select));
        tap(list.findViewById(R.id.right_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertEquals("[Bayside Family Clinic]", idleForNames(ListReferralActivity.getClinics(list), 1));
        List<String> kept = new ArrayList<>();
        for (JsonElement r : s.server.store.list("referrals")) kept.add(Store.text(r.getAsJsonObject().get("clinic_id")));
        // Only clinic 301 remains on the server, which is the Bayside clinic, the same id the
        // shared message must carry.
        assertEquals("[301]", kept.toString());

        // share: select the clinic and send it; the member receives it as a referral message
        tap(row(list, R.id.referral_recycler_view, 0).findViewById(R.id.iv_ds_btn_select));
        // action_btn finishes the list. Its result Intent is fed back to the chat with RESULT_OK,
        // which sends the referral to Ben.
        tap(list.findViewById(R.id.action_btn));
        assertTrue(list.isFinishing());
        shadowOf(chat).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 3000));
        FreePPEngine.Mail shared = FreePPEngine.inboxOf(BEN).get(0);
        assertEquals("application/json", shared.mime);
        JSONObject content = new JSONObject(shared.content);
        assertEquals(1, content.getInt("module"));
        assertEquals("301", content.getString("referral_id"));
        // The message text joins the clinic name and its link with the "~@~" separator.
        assertEquals("Bayside Family Clinic~@~https://clinics.example.com/bayside", content.getString("msg"));
    }

    /** Photos from the camera and from the gallery reach the member; a photo from the member opens full screen. */
    @Test
    public void photosSentFromCameraAndGalleryAndReceivedPhotoViewed() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        DevicePhotos.install();
        memberWrites(BEN, "I have a rash, may I send a photo?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        // the camera app writes its picture where the app asked, and returns
        tap(chat.findViewById(R.id.tab_camera));
        ShadowActivity.IntentForResult toCamera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        File shot = DevicePhotos.picture(new File(s.app.getCacheDir(), "shot.jpg"), 0xcc2222);
        Uri target = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must use the app's provider authority rather than a plain file path.
        assertEquals("com.gardatix.dho.doc.provider", target.getAuthority());
        // The test copies the shot to AppUtility.beautyImagePath. The later byte comparison shows
        // this is the file that reaches the member.
        Files.copy(shot.toPath(), Paths.get(AppUtility.beautyImagePath), StandardCopyOption.REPLACE_EXISTING);
        // The chat is paused before the result and resumed after it, matching the lifecycle while
        // a camera app is in front.
        s.chatScreen.pause();
        shadowOf(chat).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        s.chatScreen.resume();
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 5000));
        assertTrue(FreePPEngine.inboxOf(BEN).get(0).mime.startsWith("image/"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(Paths.get(FreePPEngine.inboxOf(BEN).get(0).attachment)));

        // a picture picked in the gallery panel
        File picked = DevicePhotos.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg"), 0x22cc22);
        DevicePhotos.add(picked);
        tap(chat.findViewById(R.id.tab_pick));
        // Taps the first item of the gallery grid, the picture just added.
        ChatSession.tapItem(chat.findViewById(R.id.gridView), 0);
        tap(chat.findViewById(R.id.confirmButton));
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 2, 5000));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(Paths.get(FreePPEngine.inboxOf(BEN).get(1).attachment)));
        // the send closed the panels; the keyboard button brings the tab bar back
        tap(chat.findViewById(R.id.keyboard_btn));
        // isShown is true only when the view and every ancestor are visible.
        assertTrue(chat.findViewById(R.id.tab_camera).isShown());

        // the member's photo is downloaded into the chat and opens full screen
        File rash = DevicePhotos.picture(new File(s.app.getCacheDir(), "rash.jpg"), 0x2222cc);
        // The member's photo is sent with rash.jpg as the attachment path, and the chat must fetch
        // its bytes.
        FreePPEngine.memberSends(BEN, null, "image/jpg", ChatSession.content(BEN, "photo", "image/jpg"), rash.getPath());
        RecList rows = ChatActivity.getMessageList(chat);
        // Waits until the last row is an image from Ben with status 4 before reading its
        // attachment path.
        assertTrue(idle(() -> last(rows).mimeType.startsWith("image/") && last(rows).srcId.equals(BEN) && last(rows).status == 4, 5000));
        MessageRec photo = last(rows);
        assertArrayEquals(Files.readAllBytes(rash.toPath()), Files.readAllBytes(Paths.get(photo.attachment)));
        tap(s.rowView(chat, photo).findViewById(R.id.row_layout));
        // A tap on the photo row opens a PhotoDialog, and its image loads afterwards, so the
        // drawable is polled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.photoView);
        assertTrue(idle(() -> shown.getDrawable() != null, 3000));
    }

    /** A voice message recorded by holding the record button is confirmed and reaches the member. */
    @Test
    public void voiceMessageRecordedAndSent() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        memberWrites(BEN, "Could you explain the dosage by voice?");
        ChatActivity chat = s.openChatFromNotification(BEN);

        // tab_sticker is the tab that shows the record button tv_bg.
        tap(chat.findViewById(R.id.tab_sticker));
        View record = chat.findViewById(R.id.tv_bg);
        ChatSession.assertTappable(record);
        // ACTION_DOWN at event time 0 starts the recorder. The wait confirms this by a start time
        // above 0.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        RecordPopup recorder = ChatActivity.getAudioRecorder(chat);
        assertTrue(idle(() -> recorder.recorder.getStartTime() > 0, 2000));
        // the microphone's recording (Robolectric's recorder writes no file)
        byte[] voice = "ID3 a voice note of the doctor".getBytes(StandardCharsets.UTF_8);
        Files.write(recorder.recorder.getOutputFile().toPath(), voice);
        // Real time passes between press and release, matching the 1100 ms event time on the
        // ACTION_UP.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 0, 0, 0));
        ImageTextDialog confirm = ChatActivity.getRecordDialog(chat);
        assertTrue(confirm.isShowing());
        // Tapping the confirm dialog's title view sends the recording.
        tap(confirm.titleView);
        assertTrue(idle(() -> FreePPEngine.inboxOf(BEN).size() == 1, 3000));
        FreePPEngine.Mail sent = FreePPEngine.inboxOf(BEN).get(0);
        assertEquals("audio/mp3", sent.mime);
        // The member's attachment must hold exactly the bytes written to the recorder's output
        // file.
        assertArrayEquals(voice, Files.readAllBytes(Paths.get(sent.attachment)));
    }

    /** A voice message from the member is downloaded into the chat and plays when its row is tapped. */
    @Test
    public void receivedVoiceMessageDownloadedAndPlayed() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        memberWrites(BEN, "I recorded my question");
        ChatActivity chat = s.openChatFromNotification(BEN);

        File note = new File(s.app.getCacheDir(), "question.mp3");
        Files.write(note.toPath(), "ID3 a voice note of the member".getBytes(StandardCharsets.UTF_8));
        // Sends an mp3 file from the member's side, and the chat must download it.
        FreePPEngine.memberSends(BEN, null, "audio/mp3", ChatSession.content(BEN, "voice", "audio/mp3"), note.getPath());
        RecList rows = ChatActivity.getMessageList(chat);
        assertTrue(idle(() -> last(rows).mimeType.equals("audio/mp3") && last(rows).status == 4, 5000));
        MessageRec voice = last(rows);
        assertArrayEquals(Files.readAllBytes(note.toPath()), Files.readAllBytes(Paths.get(voice.attachment)));

        tap(s.rowView(chat, voice).findViewById(R.id.row_layout));
        // Playback starts after the tap, so isPlaying is polled. The player's playingSerialNum
        // must then name this row's msgId.
        assertTrue(idle(() -> MessagePlayer.getInstance().mediaPlayer.isPlaying(), 2000));
        assertEquals(voice.msgId, MessagePlayer.getInstance().playingSerialNum);
    }

    private static MessageRec last(RecList rows) {
        // Casts the row at index size - 1, which fails when the list is empty.
        return (MessageRec) rows.getRec(rows.size() - 1);
    }

    /** The names of the listed clinics once the list holds that many. */
    private static String idleForNames(List<MemberContact> clinics, int count) {
        // The wait's result is not asserted. If the count never arrives, the returned names, such
        // as "[Hillcrest Heart Centre]", make the caller's assertEquals fail and show the actual
        // list.
        idle(() -> clinics.size() == count, 3000);
        List<String> names = new ArrayList<>();
        for (MemberContact c : clinics) names.add(c.firstName);
        return names.toString();
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so the test
        // waits up to 2000 ms before using it.
        assertTrue("row shown", idle(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
