package com.gardatix.dho.doc.testing;

import android.content.Context;
import android.os.Looper;

import com.gardatix.standin.backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start runner: starts the backend stand-in (stubs/com/gardatix/standin/backend)
 * once on a free port and points the app's server settings at it, and runs the main looper until
 * an asynchronous result (Volley delivers on the main looper from its own threads) has arrived.
 */
public final class AppTestHelper {
    private static BackendServer backend;

    /** The running stand-in, started on first use with the seed file (system property backend.seed to use another). */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0, new File(System.getProperty("backend.seed", "stubs/com/gardatix/standin/backend/seed.json")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return backend;
    }

    /**
     * Starts the stand-in if needed and stores its addresses in the app's "server_settings"
     * preferences (the settings ServerEnvironment reads); the API base address the application took
     * when it was created (chatManager.baseUrl) is renewed the same way.
     */
    public static BackendServer pointAppAtStandIns(Context app) {
        BackendServer server = backend();
        app.getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit()
                .putString("server_url_prod", server.url())
                .putString("server_url_dev", server.url() + "/dev")
                .putString("captcha_token_url", server.url() + "/captcha/token")
                .putString("captcha_verify_url", server.url() + "/captcha/siteverify")
                .commit();
        try {
            // read through reflection so this helper builds whatever app classes are in the build
            Object chatManager = app.getClass().getField("chatManager").get(app);
            boolean dev = app.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE).getBoolean("DHO_SERVER_ENVIRONMENT", false);
            chatManager.getClass().getField("baseUrl").set(chatManager, server.url() + (dev ? "/dev" : ""));
        } catch (ReflectiveOperationException | NullPointerException e) {
            // no application object with a chat manager: nothing else to renew
        }
        return server;
    }

    /** Runs the main looper until the condition holds; false when timeoutMs passes first. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
