package com.gardatix.dho.doc.chat;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.AppUtility;
import unnamed.FreePPManager;
import unnamed.MessageDao;
import unnamed.MessagePlayer;
import unnamed.MessageRec;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.RecList;
import unnamed.RingtonePlayer;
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
    /** The chat screen last opened. */
    public ActivityController<ChatActivity> chatScreen;

    public static ChatSession loggedIn() {
        ChatSession s = signedIn();
        Robolectric.buildActivity(SplashActivity.class,
                s.app.getPackageManager().getLaunchIntentForPackage(s.app.getPackageName())).setup();
        Intent service = awaitService(s.app, 15000);
        s.runService(service);
        Intent started = awaitActivity(MainActivity.class, 15000);
        s.main = Robolectric.buildActivity(MainActivity.class, started).setup();
        return s;
    }

    /**
     * The app's process as the system starts it for a push or an alarm after an earlier sign-in:
     * the sign-in's preferences are there, no screen and no chat service runs yet.
     */
    public static ChatSession signedIn() {
        ChatSession s = new ChatSession();
        freshProcess();
        s.app = (HealthyApplication) RuntimeEnvironment.getApplication();
        s.server = AppTestHelper.pointAppAtStandIns(s.app);
        FreePPEngine.registerAccount(DOCTOR_ACCOUNT, DOCTOR_FREEPP, "Anna");
        FreePPEngine.registerAccount("member501", BEN, "Ben");
        FreePPEngine.registerAccount("member502", CARLA, "Carla");
        // the members' balances cover every service: text, photo, voice, audio call, video call
        FreePPEngine.setBalance(BEN, 100, 0b11111);
        FreePPEngine.setBalance(CARLA, 100, 0b11111);
        // a device with free storage (the app refuses to receive or send below 50 MB) and the permissions granted
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the device plays any sound it is given (ring tones, hints, voice messages)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH);
        // what the last sign-in left (LoginCallback): the token, the chat account and the doctor's id
        TokenStore.saveToken(s.app, s.server.store.issueToken(DOCTOR_ID));
        PrefHelper.putStringPref(s.app, PrefHelper.freePpAccountKey, DOCTOR_ACCOUNT);
        s.app.setMyFreePpId(DOCTOR_ID);
        PrefHelper.putIntPref(s.app, "key.doctor.stage", 3);
        return s;
    }

    /** What the member's app sends: the text in the content JSON with the member's id and names. */
    public static String memberWrites(String member, String text) {
        return FreePPEngine.memberSends(member, null, "text/plain", content(member, text, "text/plain"), null);
    }

    public static String content(String member, String text, String type) {
        String[] m = member.equals(BEN) ? new String[]{"501", "Ben", "Ito"} : new String[]{"502", "Carla", "Diaz"};
        try {
            return new JSONObject().put("msg", text).put("type", type).put("id", m[0]).put("name", m[1] + " " + m[2])
                    .put("first_name", m[1]).put("last_name", m[2]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member's message notification, tapped: the app's notification service opens the chat. */
    public ChatActivity openChatFromNotification(String member) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification", idle(() -> shadowOf(nm).getNotification(Integer.parseInt(member)) != null, 5000));
        Intent tap = shadowOf(shadowOf(nm).getNotification(Integer.parseInt(member)).contentIntent).getSavedIntent();
        Robolectric.buildService(HealthyNotificationManager.NotificationActionService.class, tap).create().startCommand(0, 1);
        chatScreen = Robolectric.buildActivity(ChatActivity.class, awaitActivity(ChatActivity.class, 5000)).setup();
        ChatActivity chat = chatScreen.get();
        assertTrue("chat shown", idle(() -> ChatActivity.getMessageAdapter(chat) != null, 10000));
        return chat;
    }

    /** A message of an earlier conversation with the member, kept in the app's local message cache. */
    public void keepMessage(String member, String text, long time) {
        keepMessage(member, text, "text/plain", time);
    }

    public void keepMessage(String member, String text, String mimeType, long time) {
        MessageRec rec = new MessageRec();
        rec.msgId = "earlier-" + time;
        rec.srcId = member;
        rec.destId = DOCTOR_FREEPP;
        rec.ownerId = app.getMyFreePpId();
        rec.time = time;
        rec.receiveTime = time;
        rec.msg = text;
        rec.mimeType = mimeType;
        rec.status = 4;
        rec.groupType = 1;
        MessageDao.insertMessage(app, rec);
    }

    /** The on-screen row of that message (the list is scrolled to it first). */
    public View rowView(ChatActivity chat, MessageRec message) {
        RecyclerView list = ChatActivity.getRecyclerView(chat);
        RecList rows = ChatActivity.getMessageList(chat);
        int position = -1;
        for (int i = 0; i < rows.size(); i++) if (((MessageRec) rows.getRec(i)).rowId == message.rowId) position = i;
        assertTrue("row in the list", position >= 0);
        list.scrollToPosition(position);
        int p = position;
        assertTrue("row on screen", idle(() -> list.findViewHolderForAdapterPosition(p) != null, 2000));
        // a user taps once the list has stopped moving (a scroll closes the row's popup)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("list at rest", idle(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.findViewHolderForAdapterPosition(p) != null, 2000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the chat's rows show on screen. */
    public static List<String> shownTexts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = ChatActivity.getRecyclerView(chat);
        for (int i = 0; i < list.getChildCount(); i++) collectTexts(list.getChildAt(i), texts);
        return texts;
    }

    /** Adds the non-empty texts shown under the view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Types the text and taps send. */
    public static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text)).setText(text);
        tap(chat.findViewById(R.id.attach_btn));
    }

    /** A tap, and the looper run so the next tap is not taken for a double tap. */
    public static void tap(View view) {
        assertTappable(view);
        view.performClick();
        idle(() -> true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap on the list's on-screen row at that position, which the list hands to its item click listener. */
    public static void tapItem(AdapterView<?> list, int position) {
        assertTrue("row on screen", idle(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 2000));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTappable(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(() -> true, 0);
    }

    /** A user taps only what is laid out on screen: shown, with a size, enabled. */
    public static void assertTappable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " enabled", view.isEnabled());
    }

    /** Runs a start request for FreePPService as the system would: create, then the start command. */
    public void runService(Intent intent) {
        Robolectric.buildService(FreePPService.class, intent).create().startCommand(0, 1);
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

    /**
     * Delivers the engine's queued events and runs the main looper (its clock moving on, so posted
     * and delayed work and layout run) until the condition holds; false when ms pass first.
     */
    public static boolean idle(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        for (; ; ) {
            FreePPEngine.pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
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
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // one device: its external storage stays where the process first found it (the app keeps
        // paths into it in constants), and the file provider maps it afresh
        File external = new File(AppUtility.beautyImagePath).getParentFile().getParentFile();
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ProfileManager.instance = null;
        ReflectionHelpers.setStaticField(MessagePlayer.class, "instance", new MessagePlayer());
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(AppUtility.class, "errorDialog", null);
        HealthyApplication.isInCall = false;
        HealthyApplication.isCallActive = false;
    }
}
