package com.gardatix.dho.doc.main;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.AboutActivity2;
import com.gardatix.dho.doc.activity.ChangeEmailActivity2;
import com.gardatix.dho.doc.activity.ChangePasswordActivity;
import com.gardatix.dho.doc.activity.DetailUserGuideActivity;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;
import com.gardatix.dho.doc.activity.QuestionAndAnswerActivity;
import com.gardatix.dho.doc.activity.SettingActivity;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.gardatix.dho.doc.activity.TermsOfUseActivity;
import com.gardatix.dho.doc.activity.UserGuideActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.standin.backend.Store;
import com.quarovex.freeppsdk.FreeppSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdvisoryModeDialog;
import unnamed.AudioModeDialog;
import unnamed.CryptoKeys;
import unnamed.HashCallback;
import unnamed.PrefHelper;
import unnamed.TokenStore;
import unnamed.UserGuideJsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and e-mail, the call audio and advisory modes, the More tab's pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set in open() before each test from the signed-in session.
     */
    MainSession s;
    MainActivity main;

    @Before
    public void open() {
        // Resets the seeded parts, signs in and waits for the home screen to finish loading.
        s = MainSession.open();
        main = s.main;
    }

    @After
    public void close() {
        // Null only if open() failed; close() restores the seed for the next test.
        if (s != null) s.close();
    }

    /** The password hash the app sends for an e-mail, made by the app's own hasher. */
    static String hash(String email, String password) {
        // The callback can only hand its result out through an effectively final holder, so a
        // one-element array is used.
        String[] hash = new String[1];
        // The e-mail is upper-cased before hashing, so the same address in any letter case gives
        // the same expected hash.
        new CryptoKeys().deriveHash(email.toUpperCase(), password, new HashCallback() {
            @Override
            public void onHashComputed(String h) {
                hash[0] = h;
            }

            // Left empty: only the single hash from onHashComputed is read.
            @Override
            public void onHashPairComputed(String first, String second) {
            }
        });
        // The hash may arrive asynchronously; idle polls for up to 20000 ms until the callback has
        // set it.
        assertTrue(MainSession.idle(() -> hash[0] != null));
        return hash[0];
    }

    private SettingActivity openSettings() {
        // The settings entry sits on the More tab's page, so that tab is selected first.
        MainSession.tap(main.findViewById(R.id.tab_more));
        return MainSession.tapTo(main.findViewById(R.id.nav_settings), SettingActivity.class);
    }

    /**
     * The confirmation always matches the new password, so only the rules about the current
     * password are exercised.
     */
    private static void submitPassword(ChangePasswordActivity screen, String current, String fresh) {
        ((EditText) screen.findViewById(R.id.input_current_password_edit)).setText(current);
        ((EditText) screen.findViewById(R.id.input_new_password_edit)).setText(fresh);
        ((EditText) screen.findViewById(R.id.confirm_password_edit)).setText(fresh);
        MainSession.tap(screen.findViewById(R.id.submit_button));
    }

    /** A wrong current password and an unchanged one are refused; a new one is kept and the doctor is logged out. */
    @Test
    public void changesPassword() {
        ChangePasswordActivity screen = MainSession.tapTo(openSettings().findViewById(R.id.button_change_password), ChangePasswordActivity.class);
        // A wrong current password is answered with a toast, and the screen stays open for the
        // next try.
        submitPassword(screen, "Wrong12345", "Harbour2024");
        assertTrue(MainSession.idle(() -> screen.getString(R.string.err_wrong_current_password).equals(MainSession.lastToast())));
        // A new password equal to the current one is refused with its own message.
        submitPassword(screen, MainSession.PASSWORD, MainSession.PASSWORD);
        assertTrue(MainSession.idle(() -> screen.getString(R.string.err_password_change_957).equals(MainSession.lastToast())));

        submitPassword(screen, MainSession.PASSWORD, "Harbour2024");
        // The stored hash is compared with one derived from the unchanged e-mail and the new
        // password.
        assertTrue(MainSession.idle(() -> hash(MainSession.EMAIL, "Harbour2024").equals(Store.text(s.doctor().get("password_hash")))));
        ChatSession.awaitActivity(LoginActivity2.class, 20000);
        // After the change the app goes to login with the token cleared.
        assertTrue(TextUtils.isEmpty(TokenStore.getToken(main)));
    }

    /** A doctor the server asks to change the password lands on the change screen; back logs out. */
    @Test
    public void forcedPasswordChange() {
        s.doctor().addProperty("change_pwd", "1");
        // the app opened again from its launcher
        Robolectric.buildActivity(SplashActivity.class, main.getPackageManager().getLaunchIntentForPackage(main.getPackageName())).setup();
        // Runs the service that the relaunch started, so the sign-in flow continues to the forced
        // change screen.
        s.chat.runService(ChatSession.awaitService(s.chat.app, 20000));
        ChangePasswordActivity screen = MainSession.launched(ChangePasswordActivity.class);
        assertTrue(PrefHelper.getBooleanPref(main, "KEY.CHANGE.PASSWORD"));
        // Leaving the forced screen with back logs the doctor out instead of returning to home.
        screen.onBackPressed();
        ChatSession.awaitActivity(LoginActivity2.class, 20000);
        assertTrue(TextUtils.isEmpty(TokenStore.getToken(main)));
    }

    /** The login e-mail changes on the server, with the password hashed for the new e-mail. */
    @Test
    public void changesEmail() {
        ChangeEmailActivity2 screen = MainSession.tapTo(openSettings().findViewById(R.id.button_change_email), ChangeEmailActivity2.class);
        ((EditText) screen.findViewById(R.id.new_email_edt_id)).setText("approved@example.com");
        ((EditText) screen.findViewById(R.id.password_edt_id)).setText(MainSession.PASSWORD);
        MainSession.tap(screen.findViewById(R.id.submit_btn_id));
        // lastToast gives "null" while no toast was shown, so this waits for the server's answer
        // to the first address.
        assertTrue(MainSession.idle(() -> !MainSession.lastToast().equals("null")));
        // The first address is refused: the screen stays open and the stored e-mail keeps its
        // seeded value.
        assertFalse(screen.isFinishing());
        assertEquals(MainSession.EMAIL, Store.text(s.doctor().get("email")));

        ((EditText) screen.findViewById(R.id.new_email_edt_id)).setText("anna.lee@example.com");
        MainSession.tap(screen.findViewById(R.id.submit_btn_id));
        assertTrue(MainSession.idle(screen::isFinishing));
        assertEquals(screen.getString(R.string.message_verification_email_sent), MainSession.lastToast());
        assertEquals("anna.lee@example.com", Store.text(s.doctor().get("email")));
        // The stored hash is rebuilt for the new e-mail with the same password, as hash() shows.
        assertEquals(hash("anna.lee@example.com", MainSession.PASSWORD), Store.text(s.doctor().get("password_hash")));
        // The token store's extra token now holds the new e-mail.
        assertEquals("anna.lee@example.com", TokenStore.getExtraToken(main));
    }

    /**
     * The audio mode goes to the chat engine and the prefs at once; the advisory mode is
     * saved on the server. (The settings screen's logout row opens the audio-mode dialog.)
     */
    @Test
    public void setsAudioAndAdvisoryModes() {
        SettingActivity settings = openSettings();
        MainSession.tap(settings.findViewById(R.id.button_logout));
        AudioModeDialog audio = MainSession.shownDialog(AudioModeDialog.class);
        // The third option, audio_mode3, gives the value "2" to both the engine and the prefs.
        MainSession.pick(audio.findViewById(R.id.audio_mode3));
        // Picking an option closes the dialog at once, with no save step.
        assertFalse(audio.isShowing());
        assertEquals("2", FreeppSDK.getInstance().getParameter("key.audio.mode"));
        assertEquals("2", PrefHelper.getStringPref(settings, "_Audio_mode", ""));
        assertEquals(settings.getString(R.string.audio_mode_toast), MainSession.lastToast());

        MainSession.tap(settings.findViewById(R.id.button_advisory));
        AdvisoryModeDialog advisory = MainSession.shownDialog(AdvisoryModeDialog.class);
        // Unlike the audio mode, the advisory choice only takes effect after save; the first
        // option, mode1, is stored as "0".
        MainSession.pick(advisory.findViewById(R.id.mode1));
        MainSession.tap(advisory.findViewById(R.id.save_button));
        assertTrue(MainSession.idle(() -> !advisory.isShowing()));
        assertEquals("0", Store.text(s.doctor().get("consultation_way")));
        assertEquals(0, PrefHelper.getIntPref(settings, "doctor_advisory", -1));
    }

    /** About shows the version and opens the terms of use and the privacy policy from the server. */
    @Test
    public void aboutTermsAndPrivacy() {
        MainSession.tap(main.findViewById(R.id.tab_more));
        AboutActivity2 about = MainSession.tapTo(main.findViewById(R.id.nav_about_us), AboutActivity2.class);
        // Searches the visible texts of the whole window for one that contains the version label.
        assertTrue(MainSession.findText(about.getWindow().getDecorView(), about.getString(R.string.version)) != null);

        TermsOfUseActivity terms = MainSession.tapTo(about.findViewById(R.id.terms_of_view), TermsOfUseActivity.class);
        WebView termsView = (WebView) terms.findViewById(R.id.wbTermsOfUse);
        // The content comes from the server, so the view is polled until loadDataWithBaseURL has
        // been called.
        assertTrue(MainSession.idle(() -> shadowOf(termsView).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(termsView).getLastLoadDataWithBaseURL().data.contains("Terms of use"));

        // Opened from the about screen, which stays reachable behind the terms screen.
        PrivacyPolicyActivity privacy = MainSession.tapTo(about.findViewById(R.id.privacy_view), PrivacyPolicyActivity.class);
        WebView privacyView = (WebView) privacy.findViewById(R.id.wb_privacy_policy);
        assertTrue(MainSession.idle(() -> shadowOf(privacyView).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(privacyView).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
    }

    /** The Q&A comes from the server; the user guide's page opens a topic in the detail screen. */
    @Test
    public void questionsAndUserGuide() {
        MainSession.tap(main.findViewById(R.id.tab_more));
        QuestionAndAnswerActivity qa = MainSession.tapTo(main.findViewById(R.id.nav_help), QuestionAndAnswerActivity.class);
        WebView qaView = (WebView) qa.findViewById(R.id.wvQuestionAnswer);
        assertTrue(MainSession.idle(() -> shadowOf(qaView).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(qaView).getLastLoadDataWithBaseURL().data.contains("Questions and answers"));

        // The main screen's views are still reachable while the Q&A screen is open, so its guide
        // entry is tapped directly.
        UserGuideActivity guide = MainSession.tapTo(main.findViewById(R.id.nav_user_guide), UserGuideActivity.class);
        WebView guideView = (WebView) guide.findViewById(R.id.wvUserGuide);
        String page = shadowOf(guideView).getLastLoadedUrl();
        // The loaded URL is the failure message, so a wrong page shows where the view went.
        assertTrue(page, page.startsWith(s.server.url() + "/question-for-doctor"));
        // the page's link calls the app's JavaScript interface
        String topic = s.server.url() + "/question-for-doctor/rates";
        ((UserGuideJsInterface) shadowOf(guideView).getJavascriptInterface("interface")).gotoUserGuideDetailWithUrlAndTitle(topic, "Setting your rates");
        // The call on the "interface" bridge, standing in for the page's link, starts the detail
        // screen.
        DetailUserGuideActivity detail = MainSession.launched(DetailUserGuideActivity.class);
        // startsWith allows the app to add to the topic link it loads.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvUserGuide)).getLastLoadedUrl().startsWith(topic));
        // The title passed through the bridge becomes the detail screen's action-bar title.
        assertEquals("Setting your rates", detail.mABSTitle.getText().toString());
    }
}
