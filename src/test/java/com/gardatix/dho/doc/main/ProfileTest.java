package com.gardatix.dho.doc.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.EditProfileActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.ProfileSmartClinicWebPageActivity;
import com.gardatix.dho.doc.activity.VideoPreviewActivity;
import com.gardatix.dho.doc.activity.VideoRecordingActivity;
import com.gardatix.dho.doc.activity.VideoViewActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.ActionDialog;
import unnamed.FileHelper;
import unnamed.ServerEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro video, the profile and avatar, the service settings, the smart-clinic page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set in open() before each test; main is the main screen the session signed in to.
     */
    MainSession s;
    MainActivity main;

    @Before
    public void open() {
        // MainSession.open resets the seeded parts, signs in through the chat fixture and waits
        // until home shows with no loading dialog, so taps below land on a ready screen.
        s = MainSession.open();
        main = s.main;
    }

    @After
    public void close() {
        // s stays null if open() threw before assigning it; the check keeps that first failure
        // from being hidden by a NullPointerException here.
        if (s != null) s.close();
    }

    /** A picture, as a camera or the gallery gives one. */
    static byte[] jpeg() {
        // A 64×64 bitmap of one colour, compressed as JPEG at quality 90; the bytes are never
        // empty, so the length checks on stored files have something to compare.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Taps the edit button, waits for the EditProfileActivity2 intent and builds that activity
     * from it.
     */
    private EditProfileActivity2 openEditor() {
        return MainSession.tapTo(main.findViewById(R.id.edit_profile), EditProfileActivity2.class);
    }

    /** The profile edited in the editor is saved on the server. */
    @Test
    public void editsProfile() {
        // the licence scan the doctor sent with the application
        JsonObject licence = s.doctor().getAsJsonArray("licenses").get(0).getAsJsonObject();
        licence.addProperty("image", s.server.url() + s.server.store.saveFile("licence.jpg", jpeg()));
        EditProfileActivity2 editor = openEditor();
        EditText address = (EditText) editor.findViewById(R.id.et_address);
        // Waits until the editor shows the seeded address, so the text set next replaces loaded
        // data rather than racing the load.
        assertTrue(MainSession.idle(() -> address.getText().toString().equals("12 Harbour Road")));
        address.setText("20 Quay Street");
        MainSession.tap(editor.findViewById(R.id.btn_save));
        System.out.println("TOAST " + MainSession.lastToast());
        // Saving is asynchronous, so the record is polled until the new address arrives.
        assertTrue(MainSession.idle(() -> "20 Quay Street".equals(Store.text(s.doctor().get("address")))));
        // A field the test did not touch keeps its seeded value after the save.
        assertEquals("+1", Store.text(s.doctor().get("country_code")));
    }

    /** A photo taken with the camera becomes the avatar on the server. */
    @Test
    public void changesAvatarWithTheCamera() throws Exception {
        EditProfileActivity2 editor = openEditor();
        MainSession.tap(editor.findViewById(R.id.r_profile_avatar_mask));
        // Tapping the avatar mask offers a choice of source; the negative button is the one that
        // leads to the camera capture intent checked below.
        ActionDialog source = MainSession.shownDialog(ActionDialog.class);
        MainSession.tap(source.negativeButton);
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the picture where the app asked
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture into the temp avatar directory under the name the app put in
        // EXTRA_OUTPUT, standing in for the camera app.
        try (FileOutputStream out = new FileOutputStream(new File(FileHelper.getTempAvatarDir(), output.getLastPathSegment()))) {
            out.write(jpeg());
        }
        // RESULT_OK with null data: the picture is expected in the file written above, not in the
        // result intent.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(MainSession.idle(() -> Store.text(s.doctor().get("avatar")).contains("/files/")));
        byte[] kept = s.server.store.file(Store.text(s.doctor().get("avatar")).replaceAll(".*/files/", ""));
        assertTrue(kept.length > 0);
    }

    /**
     * On the service tab a video is recorded (camera stand-in), previewed and
     * kept, then saved with the service settings; the kept video plays.
     */
    @Test
    public void recordsIntroVideoAndSavesServiceSettings() {
        EditProfileActivity2 editor = openEditor();
        MainSession.tap(editor.findViewById(R.id.r_tab_photos));
        ((EditText) editor.findViewById(R.id.edt_about_me)).setText("Internal medicine, 10 years.");

        VideoRecordingActivity recorder = MainSession.tapTo(editor.findViewById(R.id.btn_record_video), VideoRecordingActivity.class);
        // The first tap on capture starts recording, the second (after 3 seconds of main-looper
        // time) stops it.
        MainSession.tap(recorder.findViewById(R.id.btnCapture));
        // a few seconds of recording, then stop
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainSession.tap(recorder.findViewById(R.id.btnCapture));
        // the stand-in camera's clip, as the media player knows it: three seconds of video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.fromFile(new File(VideoRecordingActivity.getVideoPath(recorder)))),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPreviewActivity preview = MainSession.launched(VideoPreviewActivity.class);
        assertFalse(preview.isFinishing());
        MainSession.tap(preview.findViewById(R.id.saveButton));
        assertTrue(preview.isFinishing());
        // The preview's result code and intent are passed to the recorder, which then finishes
        // with its own result.
        shadowOf(recorder).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(recorder.isFinishing());
        String recorded = shadowOf(recorder).getResultIntent().getStringExtra("RECORDED_VIDEO_PATH");
        assertTrue(new File(recorded).length() > 0);
        // The recorder's result carries RECORDED_VIDEO_PATH to the editor, which then shows its
        // video preview block.
        shadowOf(editor).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_video_preview).getVisibility());

        MainSession.tap(editor.findViewById(R.id.btn_save_service));
        assertTrue(MainSession.idle(() -> Store.text(s.doctor().get("video")).contains("/files/")));
        assertEquals("Internal medicine, 10 years.", Store.text(s.doctor().get("about_me")));
        // The comma-separated time slots stored on the server begin with the 09:00-12:00 slot.
        assertTrue(Store.text(s.doctor().get("service_time")).startsWith("09:00-12:00,"));
        byte[] uploaded = s.server.store.file(Store.text(s.doctor().get("video")).replaceAll(".*/files/", ""));
        // The upload is checked by size: the stored file has exactly as many bytes as the recorded
        // one.
        assertEquals(new File(recorded).length(), uploaded.length);

        MainSession.tap(editor.findViewById(R.id.iv_play_video));
        VideoViewActivity player = MainSession.launched(VideoViewActivity.class);
        // The player gets the local recorded path, not the server link.
        assertEquals(recorded, player.getIntent().getStringExtra(ServerEnvironment.videoUriKey));
        assertFalse(player.isFinishing());
    }

    /** The smart-clinic icon opens the doctor's own page, made from what the server keeps for the doctor. */
    @Test
    public void opensSmartClinicPage() throws Exception {
        s.doctor().addProperty("clinic", "Quay Clinic");
        EditProfileActivity2 editor = openEditor();
        ProfileSmartClinicWebPageActivity page = MainSession.tapTo(editor.findViewById(R.id.r_clinic_icon), ProfileSmartClinicWebPageActivity.class);
        String link = shadowOf((android.webkit.WebView) page.findViewById(R.id.wvProfileClinic)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Quay Clinic"));
        }
    }
}
