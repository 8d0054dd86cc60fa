/*
 * Checks the three ways the app returns to login: the user logging out in settings, a token the
 * server refuses at startup, and an expired token whose re-login fails. The refused cases start
 * the app from its launcher intent, let the splash check the stored token, and read the forced
 * logout the app reports to the server's forced_logouts list; each test notes that list's size
 * first so only a new event counts. Afterwards the stored token must be empty and, for the
 * settings logout, the server token revoked and the chat session parameter cleared.
 */
package com.gardatix.dho.doc.account;


import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.SettingActivity;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarovex.standin.FreePPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionDialog;
import unnamed.TokenStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log out, the forced logout and a refused token leading back to login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobsTest {
    final AccountRun run = new AccountRun();

    void startApp() {
        // The launcher intent from the package manager starts the splash the way the home screen
        // would.
        AccountRun.launch(run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName()), SplashActivity.class);
    }

    /** The last forced logout the app reported, once it has. */
    JsonObject forcedLogoutAfter(int before) {
        // Waits for the list to grow past the size taken before startup, then returns its newest
        // entry.
        JsonArray events = run.server.store.list("forced_logouts");
        assertTrue("forced logout reported", AccountRun.idle(() -> events.size() > before));
        return events.get(events.size() - 1).getAsJsonObject();
    }

    @Test
    public void logoutInSettingsEndsTheSessionAndOpensLogin() {
        run.signedInBefore();
        String token = TokenStore.getToken(run.app);
        startApp();
        // The chat service is run before following the main screen, as the sign-in leads there
        // only after it.
        run.runChatService();
        MainActivity main = AccountRun.follow(MainActivity.class);
        AccountRun.click(main.findViewById(R.id.tab_more));
        AccountRun.click(main.findViewById(R.id.nav_settings));
        SettingActivity settings = AccountRun.follow(SettingActivity.class);
        // the profile row is the one that logs out (its logout button opens the audio-mode dialog)
        AccountRun.click(settings.findViewById(R.id.btn_profile));
        AccountRun.follow(LoginActivity2.class);
        assertTrue(run.server.store.tokenRecord(token).has("revoked"));
        // Either form of an absent token passes, since the store may hold null or an empty string
        // after logout.
        assertTrue(TokenStore.getToken(run.app) == null || TokenStore.getToken(run.app).isEmpty());
        assertTrue(FreePPEngine.getParameter("session").isEmpty());
    }

    @Test
    public void refusedTokenIsReportedAndLoginTellsTheUser() {
        run.signedInBefore();
        // The token is revoked on the server before startup so the splash's token check is
        // refused.
        run.server.store.revokeToken(TokenStore.getToken(run.app));
        int before = run.server.store.list("forced_logouts").size();
        startApp();
        assertEquals("token invalid", Store.text(forcedLogoutAfter(before).get("reason")));
        AccountRun.follow(LoginActivity2.class);
        ActionDialog notice = (ActionDialog) AccountRun.shownDialog();
        assertTrue(notice.isShowing());
        assertTrue(TokenStore.getToken(run.app) == null || TokenStore.getToken(run.app).isEmpty());
    }

    @Test
    public void expiredTokenWhoseReloginIsRefusedForcesLogout() {
        run.signedInBefore();
        // the stored sign-in no longer holds (the password changed elsewhere) and the token has expired
        TokenStore.saveExtraToken(run.app, AccountRun.DOCTOR);
        TokenStore.saveAltToken(run.app, "no-longer-the-hash");
        // The expired token makes the app try to fetch a new one with the stored sign-in, which is
        // refused and reported as the "Re-get token" screen with "Error code: 1".
        run.server.store.expireToken(TokenStore.getToken(run.app));
        int before = run.server.store.list("forced_logouts").size();
        startApp();
        JsonObject event = forcedLogoutAfter(before);
        assertEquals("Re-get token", Store.text(event.get("screen")));
        assertEquals("Error code: 1", Store.text(event.get("reason")));
        AccountRun.follow(LoginActivity2.class);
    }
}
