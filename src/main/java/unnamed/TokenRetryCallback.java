/*
 * Callback for a token renewal made on behalf of a named request. On success it reads token and
 * server_time from the response, stores the sync time and the token, clears the registry's token
 * state, and retries the original request through ApiService.retryWithToken with the new token. On
 * failure, four specific error codes mark a refresh as pending, fail the original callback, cancel
 * everything in the Volley queue and fail every callback waiting in the pending-request registry.
 * Any other code forces a logout.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.gardatix.dho.doc.HealthyApplication;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenRetryCallback implements ResultCallback {
    final Context context;
    final int mode;
    final String requestName;
    final boolean useCache;
    final ResultCallback callback;
    final Map extra;
    final String[] names;
    final String payload;
    final String path;
    final Map params;

    TokenRetryCallback(Context context, String requestName, ResultCallback callback, int mode, String path, String payload, Map params, String[] names, boolean useCache, Map extra) {
        this.context = context;
        this.requestName = requestName;
        this.callback = callback;
        this.mode = mode;
        this.path = path;
        this.payload = payload;
        this.params = params;
        this.names = names;
        this.useCache = useCache;
        this.extra = extra;
    }

    /**
     * Every forced-logout path in this class goes through here with the given code.
     */
    private void showError(int errorCode) {
        AppUtility.forceLogout(this.context, errorCode);
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean isServerError) {
        DebugLog.logInfo("ModelManager", "jdoe LOGIN Get Token Again for " + this.requestName + " Fail: error_code: " + errorCode + ", message: " + message);
        ApiService.dismissAllDialogs();
        // Only these four codes avoid logout; every other code, including 0, goes straight to
        // forced logout.
        if (errorCode != 17042018 && errorCode != 18042018 && errorCode != 19042018 && errorCode != 20042018) {
            this.showError(errorCode);
            return;
        } else {
            PendingRequestRegistry.markRefreshPending();
            if (this.callback != null) {
                this.callback.onFailure(errorCode, (String)null, false);
            }

            // AcceptAllFilter matches every request, so this cancels all requests in the queue,
            // not only the one being renewed.
            HealthyApplication.getInstance().getRequestQueue().cancelAll(new AcceptAllFilter(this));

            try {
                ArrayMap<String, PendingRequest2> pendingRequests = PendingRequestRegistry.getPendingRequests();
                Set<String> keys = pendingRequests.keySet();
                // The key set is checked for null and emptiness before iterating, and any
                // exception while notifying is printed and swallowed, so the method always returns
                // normally.
                if(keys != null && keys.size() > 0) {
                    // notify every waiting request that the token could not be renewed
                    for (String key : keys) {
                        PendingRequest2 pending = pendingRequests.get(key);
                        if(pending != null && pending.callback != null) {
                            pending.callback.onFailure(errorCode, (String)null, false);
                            DebugLog.logInfo("ModelManager", "jdoe cancel callback: " + pending.key);
                        }
                    }
                }

                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logInfo("ModelManager", "jdoe LOGIN Get Token Again for " + this.requestName + " : success");

        try {
            JSONObject jsonObj = new JSONObject(response);
            String token = JsonUtils.getString(jsonObj, "token");
            long serverTime = JsonUtils.getLong(jsonObj, "server_time");
            HealthyApplication.getInstance().setSyncTime(serverTime);
            TokenStore.saveToken(this.context, token);
            // The retry receives the new token directly as an argument, after the token and sync
            // time have been saved.
            PendingRequestRegistry.clearTokenState();

            try {
                ApiService.retryWithToken(this.context, this.mode, this.path, this.payload, this.params, this.names, this.requestName, token, this.callback, this.useCache, this.extra);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                ApiService.dismissAllDialogs();
                this.showError(31052018);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApiService.dismissAllDialogs();
            this.showError(31052018);
        }
    }
}
