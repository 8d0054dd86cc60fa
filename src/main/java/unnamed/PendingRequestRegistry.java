/*
 * Process-wide static state for an auth token and for the requests waiting on it: three flags and
 * a map of pending requests keyed by string. The expired flag is also stored as a preference, so
 * loadTokenState can restore it in a later process. cancelAllRequests fails every waiting
 * callback, empties the map and clears all token state. The synchronized methods lock on the
 * class; the accessors after logPendingRequests do not.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.gardatix.dho.doc.HealthyApplication;

import java.util.Set;

public class PendingRequestRegistry {
    private static final String logTag = "els";
    // توكن het han
    private static boolean tokenExpired;

    private static boolean refreshPending;

    /**
     * True when loadTokenState found the expired flag stored in preferences.
     */
    private static boolean tokenPersisted;

    /**
     * Adding a second request under an existing key replaces the first.
     */
    private static ArrayMap<String, PendingRequest2> pendingRequests = new ArrayMap<>();

    public static synchronized boolean isTokenExpired() {
        return tokenExpired;
    }

    public static synchronized void markTokenExpired() {
        tokenExpired = true;
        // Writing the preference lets loadTokenState bring the expired state back after a restart.
        PrefHelper.putBooleanPref(HealthyApplication.getInstance(), "PREF_PROCESS_TOKEN_EXPIRED", true);
    }

    public static synchronized void clearTokenState() {
        tokenExpired = false;
        refreshPending = false;
        tokenPersisted = false;
        PrefHelper.removePref(HealthyApplication.getInstance(), "PREF_PROCESS_TOKEN_EXPIRED");
    }

    public static synchronized void addPendingRequest(String key, PendingRequest2 request) {
        pendingRequests.put(key, request);
    }

    public static synchronized PendingRequest2 removePendingRequest(String key) {
        return pendingRequests.remove(key);
    }

    /**
     * Returns the live map rather than a copy, so callers outside the class lock can see
     * concurrent changes.
     */
    public static synchronized ArrayMap<String, PendingRequest2> getPendingRequests() {
        return pendingRequests;
    }

    public static synchronized void cancelAllRequests() {
        try {
            ArrayMap<String, PendingRequest2> requests = getPendingRequests();
            Set<String> keys = requests.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    PendingRequest2 req = requests.get(key);
                    if (req != null && req.callback != null) {
                        // cancel
                        // notify to callback
                        req.callback.onFailure(-1, null, false);
                        DebugLog.logInfo(logTag, "jdoe cancel callback: " + req.key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pendingRequests.clear();
        clearTokenState();
    }

    public static synchronized void logPendingRequests(final String logTag) {
        try {
            ArrayMap<String, PendingRequest2> requests = getPendingRequests();
            Set<String> keys = requests.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    PendingRequest2 req = requests.get(key);
                    if (req != null && req.callback != null) {
                        DebugLog.logInfo(logTag, "jdoe logInfo: " + req.key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTokenPersisted() {
        return tokenPersisted;
    }

    public static void clearPersistedToken() {
        tokenPersisted = false;
    }

    public static void loadTokenState(Context appCtx) {
        // Both flags take the stored value, so a stored true marks the token as both expired and
        // persisted.
        tokenPersisted = PrefHelper.getBooleanPref(appCtx, "PREF_PROCESS_TOKEN_EXPIRED");
        tokenExpired = tokenPersisted;
    }

    public static boolean isRefreshPending() {
        return refreshPending;
    }

    /**
     * Does nothing unless the token is already marked expired.
     */
    public static void markRefreshPending() {
        if (tokenExpired) {
            refreshPending = true;
        }
    }

    public static void clearRefreshPending() {
        refreshPending = false;
    }

    /**
     * Clears the same three flags as clearTokenState but leaves the stored preference, so a later
     * loadTokenState would restore the expired state.
     */
    public static void resetTokenState() {
        tokenExpired = false;
        refreshPending = false;
        tokenPersisted = false;
    }
}
