package com.gardatix.dho.doc.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.chat.service.FreePPService;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;
import com.quarovex.standin.FreePPEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import unnamed.FreePPManager;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.SenderInfo;
import unnamed.TokenStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the chat tests: the seeded doctor (Anna Lee, id 101, chat account doc101) logged in and the
 * chat service up, reached the way a run reaches it. The app is started from its launcher with the
 * token a previous sign-in stored; the splash checks the token and syncs, asks for the chat service,
 * which this fixture runs (Robolectric does not run started services), and the app lands on Main.
 * The members the chat plays are known to the backend's seed and to the engine with the same ids.
 */
public final class ChatSession {
    public static final String DOCTOR_ID = "101", DOCTOR_ACCOUNT = "doc101", DOCTOR_FREEPP = "7101";
    /** Ben Ito (member 501, authorized) and Carla Diaz (member 502), linked to the doctor in the seed. */
    public static final String BEN = "8501", CARLA = "8502";

    public HealthyApplication app;
    public BackendServer server;
    public ActivityController<MainActivity> main;

    public static ChatSession loggedIn() {
        ChatSession s = new ChatSession();
        freshProcess();
        s.app = (HealthyApplication) RuntimeEnvironment.getApplication();
        s.server = AppTestHelper.pointAppAtStandIns(s.app);
        FreePPEngine.registerAccount(DOCTOR_ACCOUNT, DOCTOR_FREEPP, "Anna");
        FreePPEngine.registerAccount("member501", BEN, "Ben");
        FreePPEngine.registerAccount("member502", CARLA, "Carla");
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // what the last sign-in left (LoginCallback): the token, the chat account and the doctor's id
        TokenStore.saveToken(s.app, s.server.store.issueToken(DOCTOR_ID));
        PrefHelper.putStringPref(s.app, PrefHelper.freePpAccountKey, DOCTOR_ACCOUNT);
        s.app.setMyFreePpId(DOCTOR_ID);
        PrefHelper.putIntPref(s.app, "key.doctor.stage", 3);

        Robolectric.buildActivity(SplashActivity.class,
                s.app.getPackageManager().getLaunchIntentForPackage(s.app.getPackageName())).setup();
        Intent service = awaitService(s.app, 15000);
        s.runService(service);
        Intent started = awaitActivity(MainActivity.class, 15000);
        s.main = Robolectric.buildActivity(MainActivity.class, started).setup();
        return s;
    }

    /** Runs a start request for FreePPService as the system would: create, then the start command. */
    public void runService(Intent intent) {
        Service service = Robolectric.buildService(FreePPService.class, intent).create().startCommand(0, 1).get();
        assertTrue("chat service ready", idle(FreePPManager::isServiceReady, 15000));
    }

    public static Intent awaitService(HealthyApplication app, long ms) {
        Intent[] found = new Intent[1];
        assertTrue("service started", idle(() -> (found[0] = shadowOf(app).getNextStartedService()) != null, ms));
        return found[0];
    }

    /** Idles until the app starts an activity of that class (others started meanwhile are passed over). */
    public static Intent awaitActivity(Class<? extends Activity> type, long ms) {
        Intent[] found = new Intent[1];
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(type.getSimpleName() + " started", idle(() -> {
            Intent next;
            while ((next = shadow.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, ms));
        return found[0];
    }

    /** Delivers the engine's queued events and runs the main looper until the condition holds. */
    public static boolean idle(BooleanSupplier condition, long ms) {
        return AppTestHelper.idleUntil(() -> {
            FreePPEngine.pump();
            return condition.getAsBoolean();
        }, ms);
    }

    /** A new process: the app's singletons and static state start empty, as after a process start. */
    static void freshProcess() {
        FreePPManager.stopService(RuntimeEnvironment.getApplication());
        FreePPManager.clearInstance();
        ReflectionHelpers.setStaticField(FreePPManager.class, "serviceReady", false);
        ReflectionHelpers.setStaticField(FreePPReceiver.class, "eventObservable", null);
        ReflectionHelpers.setStaticField(FreePPReceiver.class, "pendingIntents", null);
        ReflectionHelpers.setStaticField(HealthyNotificationManager.class, "instance", null);
        FreePPReceiver.registerObserver(HealthyApplication.getInstance());
        ProfileManager.instance = null;
        SenderInfo.senderId = null;
        HealthyApplication.isInCall = false;
        HealthyApplication.isCallActive = false;
    }
}
