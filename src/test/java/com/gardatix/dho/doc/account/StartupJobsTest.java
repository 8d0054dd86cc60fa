/*
 * Checks the splash screen's gates and where each sends the user: the three-second wait to login
 * without a token, the storage permission request, the maintenance dialog, the offline retry, the
 * forced update, and the auto-login with a stored token that leads to the main screen. Each test
 * starts the splash from the launcher intent, advances the main looper clock past the delay, and
 * checks that login did or did not start. Tests that change server data either swap a route for a
 * counting wrapper or restore the value in a finally block.
 */
package com.gardatix.dho.doc.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.ActionDialog;

import com.gardatix.standin.backend.Endpoint;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's gates, the auto-login with the stored token, the forced update. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    final AccountRun run = new AccountRun();

    SplashActivity launchSplash() {
        return AccountRun.launch(run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName()), SplashActivity.class);
    }

    @Test
    public void withoutTokenSplashOpensLoginAfterThreeSeconds() {
        launchSplash();
        // At 2900 ms the three-second delay has not run out, so login must not have started;
        // follow then lets the rest pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(AccountRun.started(LoginActivity2.class));
        AccountRun.follow(LoginActivity2.class);
    }

    @Test
    public void withoutStoragePermissionSplashAsksForItAndWaits() {
        shadowOf(run.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launchSplash();
        // The splash asks for storage access with request code 55000 and then waits, so four
        // seconds later login still has not started.
        assertEquals(55000, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AccountRun.started(LoginActivity2.class));
    }

    @Test
    public void maintenanceExtraShowsDialogWhoseButtonClosesTheApp() {
        Intent launch = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        // The maintenance extra makes the splash show its dialog instead of proceeding.
        SplashActivity splash = AccountRun.launch(launch.putExtra("BUNDLE_EXTRA_SYSTEM_MAINTAIN", true), SplashActivity.class);
        ActionDialog dialog = (ActionDialog) AccountRun.shownDialog();
        assertTrue(AccountRun.texts(dialog).contains(run.app.getString(R.string.splash_maintenance)));
        AccountRun.click(dialog.positiveButton);
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AccountRun.started(LoginActivity2.class));
    }

    @Test
    public void offlineSplashShowsRetryDialog() {
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchSplash();
        ActionDialog dialog = (ActionDialog) AccountRun.shownDialog();
        // Offline, the dialog's positive button carries the connection-failure label, and no route
        // to login follows.
        assertEquals(run.app.getString(R.string.app_connect_fail_label), dialog.positiveButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AccountRun.started(LoginActivity2.class));
    }

    @Test
    public void storedTokenSyncsStartsChatWithTheAccountAndOpensMain() {
        run.signedInBefore();
        launchSplash();
        run.runChatService();
        AccountRun.follow(MainActivity.class);
        assertFalse(FreePPEngine.getParameter("session").isEmpty());
        // The sync stored the doctor's stage, 3, in preferences; -1 would mean nothing was stored.
        assertEquals(3, unnamed.PrefHelper.getIntPref(run.app, "key.doctor.stage", -1));
        // the sync took the settings: the next token check no longer asks for them
        assertEquals("0", com.gardatix.standin.backend.Store.text(run.server.store.find("doctors", "id", "101").get("setting")));
    }

    /** Leaving the splash and coming back while the stored token is being checked sends no second check. */
    @Test
    public void returningDuringTheTokenCheckChecksOnce() {
        java.util.concurrent.atomic.AtomicInteger checks = new java.util.concurrent.atomic.AtomicInteger();
        // The existing route for the token check is read through reflection so its original
        // endpoint can be kept and called.
        Object route = ((java.util.Map<?, ?>) ReflectionHelpers.getField(run.server, "routes")).get("Cozkw6JdlqazyqLqidh");
        Endpoint check = ReflectionHelpers.getField(route, "endpoint");
        // Re-registers the route with a wrapper that counts each call and answers as before.
        run.server.api("Cozkw6JdlqazyqLqidh", call -> {
            checks.incrementAndGet();
            return check.answer(call);
        }, "token");
        run.signedInBefore();
        SplashActivity splash = launchSplash();
        android.app.Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // Pausing and resuming while the check is in flight is the case that must not start a
        // second check.
        system.callActivityOnPause(splash);
        system.callActivityOnResume(splash);
        run.runChatService();
        assertEquals(1, checks.get());
    }

    @Test
    public void newerStoreVersionStopsAtTheUpdatePrompt() {
        JsonObject status = run.server.store.doc("app_status");
        int kept = status.get("android_google_code").getAsInt();
        // A store version code of 999 is set above the app's own, so the splash stops at the
        // update prompt.
        status.addProperty("android_google_code", 999);
        try {
            run.signedInBefore();
            launchSplash();
            ActionDialog dialog = (ActionDialog) AccountRun.shownDialog();
            assertTrue(dialog.isShowing());
            assertEquals(run.app.getString(R.string.ok), dialog.positiveButton.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // No service starts within two seconds, so the prompt blocks the path to the chat
            // service and main screen.
            assertNull(shadowOf(run.app).getNextStartedService());
        } finally {
            // Restored even when an assertion fails, leaving the status document as the test found
            // it.
            status.addProperty("android_google_code", kept);
        }
    }
}
