package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;
import com.quarovex.standin.FreePPEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.IdentityHashMap;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded doctor (Anna Lee, 101) logged in as a run reaches it (the chat tests' fixture: the
 * splash with the stored token, the sync and the chat service), on the main screen; the members
 * these tests play are known to the chat engine with their seeded freepp ids. Each step of a test
 * launches the activity the previous screen started.
 */
final class DoctorSession {
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new IdentityHashMap<>();
    ChatSession chat;
    final BackendServer server = AppTestHelper.backend();
    MainActivity main;

    /** Signs in and opens the main screen. */
    DoctorSession login() {
        CONTROLLERS.clear();
        chat = ChatSession.loggedIn();
        main = chat.main.get();
        for (String member : new String[]{"503", "504", "510"}) FreePPEngine.registerAccount("member" + member, "8" + member, member);
        return this;
    }

    /**
     * Drops the requests still in flight when a test ends: the request queue's threads outlive the
     * test and would deliver into the next one's screens.
     */
    static void cancelRequests() {
        ((HealthyApplication) RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
    }

    /** Waits until the app starts an activity of the given class and gives its intent. */
    static Intent waitForStarted(Class<? extends Activity> target) {
        return ChatSession.awaitActivity(target, 20000);
    }

    /** Launches (create, start, resume, visible) the activity an intent names. */
    static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // opened from another screen, so not the root of its task
            shadowOf(controller.get()).setIsTaskRoot(false);
            CONTROLLERS.put(controller.get(), controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks a view as a user's next tap would: after the main looper has run what is due, with the
     * debounced listeners' gate open again (it reopens on the next frame, which a row that is bound
     * but not laid out never gets).
     */
    static void click(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ChatSession.assertTappable(view);
        view.performClick();
    }

    /** Clicks a view and launches the activity the click starts. */
    static Activity clickTo(View view, Class<? extends Activity> target) {
        click(view);
        return launch(waitForStarted(target));
    }

    /** Returns to the screen that started a finished one: its result, then the screen resumes. */
    static void returnResult(Activity parent, Activity child) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(parent);
        if (controller != null) controller.pause();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        if (controller != null) controller.resume();
    }

    /** A list's row as the list shows it, scrolled into view as a user scrolls to it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View[] row = new View[1];
        assertTrue("row " + position + " shown", idleUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && shown(row[0] = holder.itemView);
        }));
        return row[0];
    }

    /** A list's row as the list shows it, scrolled into view as a user scrolls to it. */
    static View listRow(AbsListView list, int position) {
        list.setSelection(position);
        View[] row = new View[1];
        assertTrue("row " + position + " shown", idleUntil(() ->
                shown(row[0] = list.getChildAt(position - list.getFirstVisiblePosition()))));
        return row[0];
    }

    private static boolean shown(View row) {
        return row != null && row.isShown() && row.getHeight() > 0;
    }

    /** Taps a row where the list shows it, scrolled into view first. */
    static void tapRow(AbsListView list, int position) {
        listRow(list, position);
        ChatSession.tapItem(list, position);
    }

    static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        return ChatSession.idle(condition, 20000);
    }
}
