/*
 * Exercises the login screen: signing in with good, wrong, empty and offline credentials,
 * registering, the forgot password screen, the hidden switch to the development server and the
 * clinic application link. Each test fills the screen's fields and clicks through AccountRun, then
 * checks the server store's lists (sign-in attempts, password resets, doctors), the token store,
 * the chat engine session, toasts or dialogs. Counts taken before an action turn the checks into
 * exact deltas, so work from setup does not disturb them.
 */
package com.gardatix.dho.doc.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ForgotPasswordActivity;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.TermsOfServiceActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonObject;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ActionDialog;
import unnamed.ServerEnvironment;
import unnamed.TokenStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (and the sync and routing after it), register, forgot password, the hidden server switch. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    final AccountRun run = new AccountRun();
    /**
     * Built and taken through its lifecycle when the test instance is created, so every test
     * starts on a ready login screen.
     */
    final LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();

    void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        AccountRun.click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void doctorSignsInSyncsAndLandsOnMain() {
        // The count before signing in lets the check below require exactly one more attempt.
        int attempts = run.server.store.list("sign_in_attempts").size();
        signIn(AccountRun.DOCTOR, AccountRun.DOCTOR_PWD);
        run.runChatService();
        AccountRun.follow(MainActivity.class);
        // The token the app stored must be one the server issued and still has on record.
        assertNotNull(run.server.store.tokenRecord(TokenStore.getToken(run.app)));
        assertFalse(FreePPEngine.getParameter("session").isEmpty());
        assertEquals(attempts + 1, run.server.store.list("sign_in_attempts").size());
    }

    @Test
    public void applicantSignsInAndIsAskedToAcceptTheTerms() {
        signIn(AccountRun.APPLICANT, AccountRun.APPLICANT_PWD);
        run.runChatService();
        AccountRun.follow(TermsOfServiceActivity.class);
    }

    @Test
    public void wrongPasswordIsRefusedOnScreen() {
        signIn(AccountRun.DOCTOR, "Wrong12345");
        // The refusal comes back from the server asynchronously, so the test waits for its toast
        // text.
        assertTrue(AccountRun.idle(() -> run.app.getString(R.string.err_status_1).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TokenStore.getToken(run.app) == null || TokenStore.getToken(run.app).isEmpty());
        // No service was started, so a refused sign-in never starts the chat service.
        assertNull(shadowOf(run.app).getNextStartedService());
    }

    @Test
    public void emptyPasswordIsCaughtOnScreen() {
        int attempts = run.server.store.list("sign_in_attempts").size();
        signIn(AccountRun.DOCTOR, "");
        // The empty field is caught before any request, so the toast is already there without
        // waiting.
        assertEquals(run.app.getString(R.string.register_fill_all_fields), ShadowToast.getTextOfLatestToast());
        // One second is left for any request that might have gone out; the unchanged count proves
        // none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(attempts, run.server.store.list("sign_in_attempts").size());
    }

    /** Rejecting the retry dialog of an offline sign-in leaves the sign-in and register tabs usable. */
    @Test
    public void offlineSignInRejectedRetryLeavesTheTabsUsable() {
        // A null active network makes the app see no connection, so the sign-in offers a retry
        // dialog.
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(AccountRun.DOCTOR, AccountRun.DOCTOR_PWD);
        ActionDialog dialog = (ActionDialog) AccountRun.shownDialog();
        AccountRun.click(dialog.negativeButton);
        assertFalse(dialog.isShowing());
        AccountRun.click(login.findViewById(R.id.register));
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_form_register).getVisibility());
    }

    @Test
    public void newDoctorRegistersWithHashedPassword() {
        AccountRun.click(login.findViewById(R.id.register));
        ((EditText) login.findViewById(R.id.register_email)).setText("new.doctor@example.com");
        ((EditText) login.findViewById(R.id.register_password)).setText("Newdoc1234");
        ((EditText) login.findViewById(R.id.register_confirm_password)).setText("Newdoc1234");
        // The policy must be accepted before the register button goes through.
        AccountRun.click(login.findViewById(R.id.img_policy));
        AccountRun.click(login.findViewById(R.id.btn_register));
        assertTrue(AccountRun.idle(() -> run.server.store.doctorByEmail("new.doctor@example.com") != null));
        JsonObject doctor = run.server.store.doctorByEmail("new.doctor@example.com");
        // A new registration starts at stage "0".
        assertEquals("0", Store.text(doctor.get("stage")));
        String hash = Store.text(doctor.get("password_hash"));
        assertFalse(hash.isEmpty());
        // The stored hash is non-empty and differs from the typed password, so the password is not
        // kept as typed.
        assertNotEquals("Newdoc1234", hash);
    }

    @Test
    public void forgottenPasswordIsReportedToTheServer() {
        int resets = run.server.store.list("password_resets").size();
        AccountRun.click(login.findViewById(R.id.forgot_password));
        ForgotPasswordActivity forgot = AccountRun.follow(ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.forgot_email)).setText(AccountRun.DOCTOR);
        AccountRun.click(forgot.findViewById(R.id.submit));
        assertTrue(AccountRun.idle(forgot::isFinishing));
        assertEquals(resets + 1, run.server.store.list("password_resets").size());
        assertEquals(run.app.getString(R.string.forgot_password_sent), ShadowToast.getTextOfLatestToast());
    }

    /** The hold is timed with the wall clock, which Robolectric's clock drives only in instrumented classes. */
    @Test
    @Config(instrumentedPackages = "unnamed.TouchHoldListener")
    public void tenQuickEyeTapsAndALongHoldSwitchTheServer() {
        assertFalse(ServerEnvironment.isDevEnvironment(run.app));
        // Ten taps on the eye icon arm the hidden switch; the flag checked next shows it is armed.
        for (int i = 0; i < 10; i++) AccountRun.click(login.findViewById(R.id.img_view_password));
        assertTrue(LoginActivity2.isLongPressTriggered(login));
        // the held image is on the register tab
        AccountRun.click(login.findViewById(R.id.register));
        android.view.View policy = login.findViewById(R.id.img_register_policy);
        com.gardatix.dho.doc.chat.ChatSession.assertTappable(policy);
        long t = SystemClock.uptimeMillis();
        // Press at time t, then advance the main looper clock eleven seconds before releasing, so
        // the gesture spans that hold.
        policy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        policy.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // The held press switches the app to the development server and the toast confirms it.
        assertTrue(ServerEnvironment.isDevEnvironment(run.app));
        assertEquals(run.app.getString(R.string.server_development), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devEnvButtonOpensTheClinicApplicationPage() {
        AccountRun.click(login.findViewById(R.id.btn_dev_env));
        Intent view = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ServerEnvironment.getClinicApplicationUrl(run.app), view.getDataString());
        // The clinic page is on the server the app currently talks to, here the test server.
        assertTrue(view.getDataString().startsWith(run.server.url()));
    }
}
