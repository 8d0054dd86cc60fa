/*
 * Drives the doctor application flow under Robolectric against the server held by AccountRun: each
 * test signs in as the applicant (doctor 102) or the approved doctor (103), works the screens,
 * then checks the server's doctor records or the chat engine's inboxes. Tests that need a record
 * state write it into the store before signing in, as atServiceStep and the agree_status changes
 * do, so the sign-in lands on the intended screen. Pickers go through pick, which clicks the
 * opener, lets the child choose and hands the child's result back to the form by hand; leave tears
 * down forms whose activation polling would keep running.
 */
package com.gardatix.dho.doc.account;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.ChooseZoneActivity;
import com.gardatix.dho.doc.activity.ListCountryActivity;
import com.gardatix.dho.doc.activity.ListServiceTimeActivity;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.TermsOfServiceActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.chat.DevicePhotos;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonObject;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.file.Files;

import unnamed.ActionDialog;
import unnamed.LicenseViewHolder;
import unnamed.LoadingDialog2;
import unnamed.TokenStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms of service, the registration application, its activation, the customer-service chat, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own run and its own server
     * store.
     */
    final AccountRun run = new AccountRun();

    /**
     * The record is read after a flow to check what the app saved, and changed before signing in
     * to steer where the sign-in lands.
     */
    JsonObject doctor(String id) {
        return run.server.store.find("doctors", "id", id);
    }

    @Test
    public void acceptingTheTermsOpensTheApplicationForm() {
        // With agree_status not set to "1", the applicant's sign-in lands on the terms screen
        // rather than the form.
        TermsOfServiceActivity terms = run.signInTo(AccountRun.APPLICANT, AccountRun.APPLICANT_PWD, TermsOfServiceActivity.class);
        AccountRun.click(terms.findViewById(R.id.btnAgree));
        AccountRun.follow(ApplicationFormActivity.class);
        // Agreeing is recorded on the server as agree_status "1"; the decline test below checks it
        // stays "0".
        assertEquals("1", Store.text(doctor("102").get("agree_status")));
    }

    @Test
    public void decliningTheTermsLogsOutToLogin() {
        TermsOfServiceActivity terms = run.signInTo(AccountRun.APPLICANT, AccountRun.APPLICANT_PWD, TermsOfServiceActivity.class);
        // The token is read before cancelling so the server's record of that same token can be
        // checked for revocation afterwards.
        String token = TokenStore.getToken(run.app);
        AccountRun.click(terms.findViewById(R.id.btnCancel));
        AccountRun.follow(LoginActivity2.class);
        assertTrue(run.server.store.tokenRecord(token).has("revoked"));
        assertEquals("0", Store.text(doctor("102").get("agree_status")));
    }

    @Test
    public void approvedApplicationIsConfirmedAndOpensMain() {
        ApplicationFormActivity form = run.signInTo(AccountRun.APPROVED, AccountRun.APPROVED_PWD, ApplicationFormActivity.class);
        // The activation dialog is reached through a static accessor and shows up asynchronously,
        // so the test waits until it exists and is showing before reading its texts.
        assertTrue("activation dialog", AccountRun.idle(() -> ApplicationFormActivity.getActivationDialog(form) != null
                && ApplicationFormActivity.getActivationDialog(form).isShowing()));
        LoadingDialog2 dialog = ApplicationFormActivity.getActivationDialog(form);
        assertTrue(AccountRun.texts(dialog).contains(run.app.getString(R.string.txt_active_success_title)));
        AccountRun.click(dialog.actionView);
        AccountRun.follow(MainActivity.class);
        // Confirming moves doctor 103 to stage "3" and sets active_confirm to "1".
        assertEquals("3", Store.text(doctor("103").get("stage")));
        assertEquals("1", Store.text(doctor("103").get("active_confirm")));
    }

    @Test
    public void customerServiceBadgeOpensTheServiceChat() {
        ApplicationFormActivity form = run.signInTo(AccountRun.APPROVED, AccountRun.APPROVED_PWD, ApplicationFormActivity.class);
        AccountRun.click(form.findViewById(R.id.badge_container));
        ChatActivity chat = AccountRun.follow(ChatActivity.class);
        // The chat opens in message group type 3, the same group_type the answer below carries in
        // its JSON.
        assertEquals(3, chat.getIntent().getIntExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", -1));
        // customer service's chat account is known from the start: the question reaches it and it answers
        ChatSession.send(chat, "When is my application checked?");
        assertTrue("question sent", AccountRun.idle(() -> FreePPEngine.inboxOf("9900").stream().anyMatch(m -> m.content.contains("When is my application checked?"))));
        // Account "9900" replies with a JSON payload whose msg text must then appear among the
        // chat's shown texts.
        FreePPEngine.memberSends("9900", null, "text/plain", "{\"msg\":\"Within two days.\",\"type\":\"text/plain\",\"group_type\":3,\"id\":\"900\"}", null);
        assertTrue("answer shown", AccountRun.idle(() -> ChatSession.shownTexts(chat).contains("Within two days.")));
    }

    /** The approved doctor's application sent back to its service step (stage 1, not yet inspected), on that step. */
    ApplicationFormActivity atServiceStep() {
        // Stage "1" with inspection_status "0" makes the form open on the service step; saving it
        // moves these to "2" and "1".
        doctor("103").addProperty("stage", "1");
        doctor("103").addProperty("inspection_status", "0");
        return run.signInTo(AccountRun.APPROVED, AccountRun.APPROVED_PWD, ApplicationFormActivity.class);
    }

    /** Clicks a view that opens a picker for a result, lets the picker run, and hands its result back. */
    static <T extends Activity> void pick(Activity form, View opener, Class<T> picker, java.util.function.Consumer<T> choose) {
        // The click starts the picker for a result; follow then gives the picker activity the form
        // started.
        AccountRun.click(opener);
        T child = AccountRun.follow(picker);
        choose.accept(child);
        // The choice must finish the picker itself; a picker still open here has not returned
        // anything.
        assertTrue(child.isFinishing());
        // Robolectric does not pass results between activities on its own, so the child's result
        // code and intent are delivered to the form against the intent that started the child.
        shadowOf(form).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The condition holds at once, so the result is ignored; the call only gives idle its turn
        // so the form can process the result before the assertions.
        AccountRun.idle(() -> true);
    }

    static void clickRow(RecyclerView list, int row) {
        // Rows exist only after the list is laid out; for row 0 the list needs at least one child
        // before getChildAt can return it.
        AccountRun.idle(() -> list.getChildCount() > row);
        AccountRun.click(list.getChildAt(row));
    }

    @Test
    public void countryPickerFillsTheProfileCountry() {
        // Marking the terms as agreed lets the applicant's sign-in open the form on the profile
        // step instead of the terms.
        doctor("102").addProperty("agree_status", "1");
        ApplicationFormActivity form = run.signInTo(AccountRun.APPLICANT, AccountRun.APPLICANT_PWD, ApplicationFormActivity.class);
        TextView country = form.findViewById(R.id.view_country);
        String before = country.getText().toString();
        pick(form, country, ListCountryActivity.class,
                list -> clickRow(list.findViewById(R.id.recycler_view), 0));
        // Only a change is checked, so the test does not depend on which country row 0 holds.
        assertNotEquals(before, country.getText().toString());
    }

    @Test
    public void zonePickerSetsTheServiceRegions() {
        ApplicationFormActivity form = atServiceStep();
        TextView regions = form.findViewById(R.id.tv_service_region);
        String before = regions.getText().toString();
        pick(form, regions, ChooseZoneActivity.class, zones -> {
            // Selecting all zones guarantees a change from whatever regions were shown before; the
            // back press is what returns the selection.
            AccountRun.click(zones.findViewById(R.id.select_all_text));
            zones.onBackPressed();
        });
        assertNotEquals(before, regions.getText().toString());
    }

    @Test
    public void serviceTimeZonePickerAsksAndChangesTheZone() {
        ApplicationFormActivity form = atServiceStep();
        View time = form.findViewById(R.id.layout_service_time);
        pick(form, time, ListServiceTimeActivity.class, times -> {
            clickRow(times.findViewById(R.id.recycler_view), 0);
            // If picking the row did not finish the picker already, the back press closes it so
            // pick's finishing check holds.
            if (!times.isFinishing()) times.onBackPressed();
        });
        // Returning a different time zone makes the form ask for confirmation; the positive button
        // accepts the change.
        ActionDialog confirm = (ActionDialog) AccountRun.shownDialog();
        AccountRun.click(confirm.positiveButton);
        assertTrue(AccountRun.texts(time).length() > 0);
    }

    @Test
    public void savedServiceSettingsAskCustomerServiceForActivation() throws Exception {
        // The inbox size is taken first so the later wait looks for a new message, not one left by
        // earlier activity.
        int mails = FreePPEngine.inboxOf("9900").size();
        ApplicationFormActivity form = atServiceStep();
        AccountRun.click(form.findViewById(R.id.btn_save_service));
        // Saving sends the settings for inspection: inspection_status goes from "0" to "1" and
        // stage from "1" to "2".
        assertTrue("sent for inspection", AccountRun.idle(() -> "1".equals(Store.text(doctor("103").get("inspection_status")))));
        assertEquals("2", Store.text(doctor("103").get("stage")));
        assertTrue("activation asked", AccountRun.idle(() -> FreePPEngine.inboxOf("9900").size() > mails));
        // The newest message in account 9900's inbox is the activation request; its content parses
        // as JSON with type "text/activation".
        FreePPEngine.Mail ask = FreePPEngine.inboxOf("9900").get(FreePPEngine.inboxOf("9900").size() - 1);
        assertEquals("text/activation", new org.json.JSONObject(ask.content).getString("type"));
        leave(form);
    }

    /** An intro video picked from the gallery, of a type with no known MIME type, is uploaded with the service settings. */
    @Test
    public void pickedIntroVideoIsUploadedWithTheServiceSettings() throws Exception {
        // Installs the device media provider the gallery pick resolves against before the file is
        // registered.
        DevicePhotos.install();
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clinic_tour.vob");
        video.getParentFile().mkdirs();
        // A 4096-byte file of zeros; its size is what the upload is compared against.
        Files.write(video.toPath(), new byte[4096]);
        ApplicationFormActivity form = atServiceStep();
        AccountRun.click(form.findViewById(R.id.btn_pick_video));
        Intent pick = AccountRun.awaitAction(Intent.ACTION_PICK);
        // The gallery answer is a content URI built from the id DevicePhotos assigns to the file,
        // as a real gallery pick would return.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DevicePhotos.add(video))));
        AccountRun.click(form.findViewById(R.id.btn_save_service));
        assertTrue("video uploaded", AccountRun.idle(() -> Store.text(doctor("103").get("video")).contains("/files/")));
        byte[] uploaded = run.server.store.file(Store.text(doctor("103").get("video")).replaceAll(".*/files/", ""));
        // The uploaded bytes must match the picked file's 4096 bytes, so the video went up whole
        // despite its unknown type.
        assertEquals(video.length(), uploaded.length);
        leave(form);
    }

    /** The doctor leaves the form: it is paused, stopped and destroyed, which stops its activation polling. */
    private static void leave(Activity form) {
        android.app.Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(form);
        system.callActivityOnStop(form);
        system.callActivityOnDestroy(form);
    }

    @Test
    public void profileStepWithLicencePhotoIsSavedAndOpensTheServiceStep() throws Exception {
        doctor("102").addProperty("agree_status", "1");
        // The camera permission is granted up front so the camera option starts the capture rather
        // than asking for permission.
        shadowOf(run.app).grantPermissions(android.Manifest.permission.CAMERA);
        ApplicationFormActivity form = run.signInTo(AccountRun.APPLICANT, AccountRun.APPLICANT_PWD, ApplicationFormActivity.class);
        FragmentMyProfileRegister profile = null;
        // The profile step is found among the form's fragments by type; if several matched, the
        // last one would be kept.
        for (android.support.v4.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyProfileRegister) profile = (FragmentMyProfileRegister) f;
        }
        ((TextView) form.findViewById(R.id.text_name)).setText("Lan Pham");
        pick(form, form.findViewById(R.id.view_country_code), ListCountryActivity.class,
                list -> clickRow(list.findViewById(R.id.recycler_view), 0));
        ((TextView) form.findViewById(R.id.text_phone)).setText("5550123");
        ((TextView) form.findViewById(R.id.text_address_edit)).setText("3 River Street");
        ((TextView) form.findViewById(R.id.text_hospital_place_edit)).setText("City Clinic");
        // A licence row is added only when the profile shows none, so index 0 exists below either
        // way.
        if (FragmentMyProfileRegister.getDoctorLicenses(profile).isEmpty()) AccountRun.click(form.findViewById(R.id.text_add_normal_license));
        LicenseViewHolder licence = (LicenseViewHolder) FragmentMyProfileRegister.getDoctorLicenses(profile).get(0);
        licence.inputField.setText("Medical licence");
        // each button of the photo choice opens what it reads
        AccountRun.click(licence.statusIcon);
        // The button is chosen by its text, so the test holds whichever side the library option is
        // on.
        AccountRun.click(buttonReading((ActionDialog) AccountRun.shownDialog(), R.string.option_from_library));
        AccountRun.awaitAction(Intent.ACTION_PICK);
        // the licence photo, taken with the camera app: it writes the picture where the app asked
        AccountRun.click(licence.statusIcon);
        AccountRun.click(buttonReading((ActionDialog) AccountRun.shownDialog(), R.string.option_from_camera));
        // The capture intent carries the target URI under "output", the key of
        // MediaStore.EXTRA_OUTPUT.
        Intent capture = AccountRun.awaitAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.net.Uri output = capture.getParcelableExtra("output");
        // Plays the camera app: the picture is written into the app's temp image folder under the
        // name the output URI ends with, where the form will look for it.
        try (java.io.OutputStream out = new java.io.FileOutputStream(unnamed.FileHelper.getTempImageDir(form) + "/" + output.getLastPathSegment())) {
            // An 8 by 8 JPEG at quality 90 is enough to be a real image for the upload.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with an empty intent because the picture is already in the output
        // file.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        AccountRun.click(form.findViewById(R.id.btn_submit));
        // Saving the profile moves doctor 102 from the profile step to stage "1".
        assertTrue("saved", AccountRun.idle(() -> "1".equals(Store.text(doctor("102").get("stage")))));
        JsonObject saved = doctor("102");
        // The country code is saved with its plus sign and digits, for example "+1".
        assertTrue(Store.text(saved.get("country_code")).matches("\\+\\d+"));
        assertEquals("Lan Pham", Store.text(saved.get("first_name")));
        // The licence photo was uploaded and its URL saved on the first licence.
        assertTrue(Store.text(saved.getAsJsonArray("licenses").get(0).getAsJsonObject().get("image")).contains("/files/"));
        // The form follows the server and switches itself to the service step.
        assertTrue(AccountRun.idle(() -> ApplicationFormActivity.getStage(form) == 1));
    }

    /** The dialog's button that reads the given text. */
    TextView buttonReading(ActionDialog dialog, int text) {
        // Compares the resolved string, positive button first, then negative; when neither matches
        // the test fails with the word it looked for.
        String word = run.app.getString(text);
        for (TextView button : new TextView[] {dialog.positiveButton, dialog.negativeButton}) {
            if (word.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button reads " + word);
    }
}
