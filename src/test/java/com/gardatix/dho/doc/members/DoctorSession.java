package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in as the seeded doctor through the app's own login screen, and the screens the app
 * opens from there: each step launches the activity the previous one started.
 */
final class DoctorSession {
    static final String EMAIL = "doctor@example.com";
    static final String PASSWORD = "Doctor1234";

    final BackendServer server = AppTestHelper.pointAppAtStandIns(RuntimeEnvironment.getApplication());
    MainActivity main;

    /** Signs in on the login screen and opens the main screen it goes to. */
    DoctorSession login() {
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.txt_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForStarted(login, MainActivity.class);
        main = (MainActivity) launch(next);
        return this;
    }

    /** Waits until the activity starts one of the given class and gives its intent. */
    static Intent waitForStarted(Activity from, Class<? extends Activity> target) {
        final Intent[] started = new Intent[1];
        assertTrue("not started: " + target.getSimpleName(), AppTestHelper.idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) started[0] = i;
            }
            return started[0] != null;
        }, 20000));
        return started[0];
    }

    /** Launches (create, start, resume, visible) the activity an intent names. */
    static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view and launches the activity the click starts. */
    static Activity clickTo(Activity from, View view, Class<? extends Activity> target) {
        assertNotNull(view);
        view.performClick();
        return launch(waitForStarted(from, target));
    }

    static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        return AppTestHelper.idleUntil(condition, 20000);
    }
}
