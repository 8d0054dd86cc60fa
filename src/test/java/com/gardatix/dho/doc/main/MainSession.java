package com.gardatix.dho.doc.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The seeded doctor (Anna Lee, 101) on the main screen, reached as a run reaches it (the chat tests'
 * fixture: the launcher with the token a sign-in stored, the sync and the chat service). The stand-in
 * lives as long as the test run: the doctor's record and the parts these jobs use are given their
 * seeded values before each test and again after it.
 */
final class MainSession {
    static final String DOCTOR_ID = "101", EMAIL = "doctor@example.com", PASSWORD = "Doctor1234";

    ChatSession chat;
    BackendServer server;
    MainActivity main;
    /** The stand-in's parts these jobs read or write. */
    static final String[] PARTS = {"contacts", "health_services", "care_doctor_shares", "accounts", "charge_rules",
            "billing_transactions", "withdrawals"};

    static MainSession open() {
        MainSession s = new MainSession();
        s.server = AppTestHelper.backend();
        s.resetToSeed();
        s.chat = ChatSession.loggedIn();
        s.main = s.chat.main.get();
        assertTrue("home shown", idle(() -> s.main.findViewById(R.id.consultation_status_layout) != null));
        awaitLoaded();
        return s;
    }

    /** Puts back what the test changed on the stand-in. */
    void close() {
        resetToSeed();
    }

    /**
     * Gives the doctor's record and the parts these jobs read or write the values of the seed,
     * whatever tests before changed on the stand-in (it lives as long as the test run).
     */
    private void resetToSeed() {
        Store seed;
        try {
            seed = Store.load(new File(System.getProperty("backend.seed", "stubs/com/gardatix/standin/backend/seed.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject doctor = doctor();
        for (String f : new ArrayList<>(doctor.keySet())) doctor.remove(f);
        JsonObject seeded = seed.find("doctors", "id", DOCTOR_ID);
        for (String f : seeded.keySet()) doctor.add(f, seeded.get(f));
        for (String part : PARTS) {
            JsonArray list = server.store.list(part);
            while (list.size() > 0) list.remove(0);
            list.addAll(seed.list(part));
        }
    }

    /** The main screen opened again (as when the doctor comes back to the app). */
    MainActivity relaunch() {
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        awaitLoaded();
        return main;
    }

    /** A user waits for the start's loading dialogs to close before tapping. */
    private static void awaitLoaded() {
        assertTrue("home loaded", idle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
    }

    JsonObject doctor() {
        return server.store.find("doctors", "id", DOCTOR_ID);
    }

    JsonObject account() {
        return server.store.find("accounts", "doctor_id", DOCTOR_ID);
    }

    static boolean idle(BooleanSupplier condition) {
        return ChatSession.idle(condition, 20000);
    }

    /** A tap, the looper run after it. */
    static void tap(View view) {
        assertNotNull(view);
        ChatSession.tap(view);
    }

    /** Picks a radio button (it has no click listener of its own; its group reacts). */
    static void pick(View radio) {
        ChatSession.assertTappable(radio);
        radio.performClick();
        idle(() -> true);
    }

    /** Waits until the app starts an activity of that class and launches it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launched(Class<T> type) {
        Intent intent = ChatSession.awaitActivity(type, 20000);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view and launches the activity the tap starts. */
    static <T extends Activity> T tapTo(View view, Class<T> type) {
        tap(view);
        return launched(type);
    }

    static String lastToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The dialog shown last that is still showing, once there is one of that type. */
    static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> found = new ArrayList<>();
        assertTrue("a dialog shows", idle(() -> {
            found.clear();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) found.add(d);
            }
            return !found.isEmpty();
        }));
        return type.cast(found.get(found.size() - 1));
    }

    static Dialog shownDialog() {
        return shownDialog(Dialog.class);
    }

    /** The first visible text view under root whose text contains the given text. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a view out at a phone's size, so lists make their rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, Math.max(view.getMeasuredHeight(), 2000));
    }

    /** The visible texts under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        ChatSession.collectTexts(view, texts);
        return texts;
    }
}
