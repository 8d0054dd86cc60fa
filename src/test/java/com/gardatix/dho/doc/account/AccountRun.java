package com.gardatix.dho.doc.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the account tests: the app on a device that allows its storage permission, pointed at the
 * backend stand-in; launching the activities the app starts, and running its chat service the way
 * the system would (Robolectric does not run started services).
 */
final class AccountRun {
    static final String DOCTOR = "doctor@example.com", DOCTOR_PWD = "Doctor1234";
    static final String APPLICANT = "applicant@example.com", APPLICANT_PWD = "Apply1234";
    static final String APPROVED = "approved@example.com", APPROVED_PWD = "Approve1234";

    final HealthyApplication app = (HealthyApplication) RuntimeEnvironment.getApplication();
    final BackendServer server;

    /** The seeded doctors; each test starts from them (the stand-in lives on between tests). */
    private static com.google.gson.JsonArray seedDoctors;

    AccountRun() {
        server = AppTestHelper.pointAppAtStandIns(app);
        synchronized (AccountRun.class) {
            com.google.gson.JsonArray doctors = server.store.list("doctors");
            if (seedDoctors == null) {
                try {
                    seedDoctors = com.gardatix.standin.backend.Store.load(new java.io.File(System.getProperty("backend.seed",
                            "stubs/com/gardatix/standin/backend/seed.json"))).list("doctors");
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            for (int i = 0; i < seedDoctors.size(); i++) doctors.set(i, seedDoctors.get(i).deepCopy());
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new process: the app's singletons and static state start empty
        org.robolectric.util.ReflectionHelpers.callStaticMethod(ChatSession.class, "freshProcess");
        // free storage on the external storage the process keeps (the app refuses to send below 50 MB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** What the seeded doctor's last sign-in left (LoginCallback): the token, the chat account, the id and stage. */
    void signedInBefore() {
        unnamed.TokenStore.saveToken(app, server.store.issueToken("101"));
        unnamed.PrefHelper.putStringPref(app, unnamed.PrefHelper.freePpAccountKey, "doc101");
        app.setMyFreePpId("101");
        unnamed.PrefHelper.putIntPref(app, "key.doctor.stage", 3);
    }

    /** Whether the app has started an activity of that class (the started ones are taken). */
    static boolean started(Class<? extends Activity> type) {
        Intent next;
        boolean found = false;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    /** Waits for the app to start an activity for the given action (another app's screen) and gives its intent. */
    static Intent awaitAction(String action) {
        Intent[] found = new Intent[1];
        assertTrue(action, idle(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The texts a dialog shows. */
    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        ChatSession.collectTexts(view, texts);
        return String.join("|", texts);
    }

    /** Signs in on the login screen as a user does, runs the chat service the app asks for, and opens the screen it routes to. */
    <T extends Activity> T signInTo(String email, String password, Class<T> target) {
        com.gardatix.dho.doc.activity.LoginActivity2 login = Robolectric.buildActivity(com.gardatix.dho.doc.activity.LoginActivity2.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.gardatix.dho.doc.R.id.txt_email)).setText(email);
        ((android.widget.EditText) login.findViewById(com.gardatix.dho.doc.R.id.txt_password)).setText(password);
        click(login.findViewById(com.gardatix.dho.doc.R.id.btn_login));
        runChatService();
        return follow(target);
    }

    /** Launches (create, start, resume, visible) the activity the intent names. */
    static <T extends Activity> T launch(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity of that class and launches it. */
    static <T extends Activity> T follow(Class<T> type) {
        return launch(ChatSession.awaitActivity(type, 20000), type);
    }

    /** When the app asks for its chat service, runs it as the system would. */
    void runChatService() {
        Intent service = ChatSession.awaitService(app, 20000);
        new ChatSession().runService(service);
    }

    static boolean idle(java.util.function.BooleanSupplier condition) {
        return ChatSession.idle(condition, 20000);
    }

    static void click(View view) {
        assertNotNull(view);
        ChatSession.tap(view);
    }

    /** The dialog on screen, waited for. */
    static Dialog shownDialog() {
        assertTrue("dialog shown", idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }
}
