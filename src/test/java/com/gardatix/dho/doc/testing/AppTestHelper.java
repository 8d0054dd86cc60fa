package com.gardatix.dho.doc.testing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.gardatix.standin.backend.BackendServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start runner: starts the backend stand-in (stubs/com/gardatix/standin/backend)
 * once on a free port and points the app's server settings at it, and runs the main looper until
 * an asynchronous result (Volley delivers on the main looper from its own threads) has arrived.
 * The device gets a connected Wi-Fi network, so the app's network checks pass.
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
     * Gives the device a connected Wi-Fi network that the app recognises (it looks networks up by
     * their type name, which the host's default networks lack).
     */
    public static void connectWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * Starts the stand-in if needed and stores its addresses in the app's "server_settings"
     * preferences (the settings ServerEnvironment reads); the API base address the application took
     * when it was created (chatManager.baseUrl) is renewed the same way.
     */
    public static BackendServer pointAppAtStandIns(Context app) {
        BackendServer server = backend();
        connectWifi(app);
        // an installed app is signed; the host's package has no signature until it is given one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30")};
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
