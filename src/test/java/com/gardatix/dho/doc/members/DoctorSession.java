package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.standin.backend.BackendServer;
import com.quarovex.standin.FreePPEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded doctor (Anna Lee, 101) logged in as a run reaches it (the chat tests' fixture: the
 * splash with the stored token, the sync and the chat service), on the main screen; the members
 * these tests play are known to the chat engine with their seeded freepp ids. Each step of a test
 * launches the activity the previous screen started.
 */
final class DoctorSession {
    ChatSession chat;
    BackendServer server;
    MainActivity main;

    /** Signs in and opens the main screen. */
    DoctorSession login() {
        // the debounced click listeners' gate is shared, and a test ends before it reopens
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        chat = ChatSession.loggedIn();
        server = chat.server;
        main = chat.main.get();
        for (String member : new String[]{"503", "504", "510"}) FreePPEngine.registerAccount("member" + member, "8" + member, member);
        return this;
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
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view once the main looper has run what is due (the debounced listeners reopen then). */
    static void click(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Clicks a view and launches the activity the click starts. */
    static Activity clickTo(View view, Class<? extends Activity> target) {
        click(view);
        return launch(waitForStarted(target));
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A list's row as its adapter binds it (the listeners it sets included), laid out or not. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        return ChatSession.idle(condition, 20000);
    }
}
