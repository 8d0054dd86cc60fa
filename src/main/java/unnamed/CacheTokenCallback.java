/*
 * Holds the handling for one ModelRequestResponseListener response, reading the request's tag,
 * endpoint, callback, dialog, retry and cache flags together with the parsed JSON. On token expiry
 * it works with PendingRequestRegistry so that the first expired request calls
 * ApiService.refreshAndRetry and later ones are queued. A later success with status 1 replays each
 * queued request with the current token. Other branches either fail the request's callback or log
 * the user out.
 */
package unnamed;

import android.text.TextUtils;
import android.support.v4.util.ArrayMap;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one response once handleResponseCode has chosen a branch by its error_code; what each
 * branch does here is noted at each method.
 */
final class CacheTokenCallback implements ResponseCodeListener {

    final ModelRequestResponseListener request;
    final JSONObject response;

    CacheTokenCallback(ModelRequestResponseListener request, JSONObject response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public final void onErrorCode(int progress) {
        if ("Lpo2zapekbHMsiSfe".equals(this.request.endpoint)
                || "FoqeuvlaiwjlJD8EK".equals(this.request.endpoint)) {
            onError(progress, "", true);
            return;
        }
        AppUtility.logoutQuietly(this.request.context);
    }

    @Override
    public final void onTokenExpired() {
        // A logout request whose token expired starts no refresh and fails at once with code -1
        // and no message.
        if ("REQUEST_TAG_LOGOUT".equals(this.request.tag)) {
            onError(-1, "", false);
            return;
        }
        // While a token refresh is in progress, queue the request to be replayed afterwards
        if (PendingRequestRegistry.isTokenExpired()) {

            DebugLog.logInfo("ModelManager", this.request.tag + " cache token expire");
            String token = TokenStore.getToken(this.request.context);
            PendingRequest2 pendingRequest2 = new PendingRequest2(
                    this.request.context, this.request.requestType, this.request.requestBody, this.request.endpoint,
                    this.request.fields, this.request.tag, token, this.request.params, this.request.callback,
                    this.request.useCache, this.request.headers);
            PendingRequestRegistry.addPendingRequest(this.request.tag, pendingRequest2);
            return;
        }

        // Because the flag is set before refreshAndRetry, any request that expires meanwhile takes
        // the queueing branch above.
        PendingRequestRegistry.markTokenExpired();
        DebugLog.logInfo("ModelManager", this.request.tag + " lock cache token expire");
        ApiService.refreshAndRetry(this.request.context, this.request.requestType,
                this.request.requestBody, this.request.endpoint, this.request.params, this.request.fields,
                this.request.tag, this.request.callback, this.request.retryOnFail, this.request.useCache,
                this.request.headers);
    }

    @Override
    public final void onSuccess() {
        PendingRequest2 pendingRequest2;
        // Dialogs stay open only for the first endpoint checked in onErrorCode when retryOnFail is
        // false.
        if (this.request.retryOnFail || !"Lpo2zapekbHMsiSfe".equals(this.request.endpoint)) {
            ApiService.dismissAllDialogs();
        }
        if (1 == response.optInt("status")) {
            if (this.request.callback != null) {
                this.request.callback.onSuccess(response.toString());
            }
            // The finished request is removed before the queue is read, so the loop below does not
            // replay it.
            PendingRequestRegistry.removePendingRequest(this.request.tag);
            PendingRequestRegistry.logPendingRequests("ModelManager");
            ArrayMap<String, PendingRequest2> pendingRequestMap = PendingRequestRegistry.getPendingRequests();
            Set<String> keySet = pendingRequestMap.keySet();
            // With nothing queued, the token-expiry state is cleared here. When requests were
            // queued, that state is left as it is after replaying them.
            if (keySet == null || keySet.size() <= 0) {
                PendingRequestRegistry.clearTokenState();
                return;
            }
            for (String key : keySet) {
                pendingRequest2 = pendingRequestMap.get(key);
                if (pendingRequest2 != null) {
                    try {
                        // Each queued request is resent with the token now in TokenStore, not the
                        // one captured when it was queued.
                        ApiService.retryWithToken(pendingRequest2.context, pendingRequest2.method, pendingRequest2.url,
                                pendingRequest2.body, pendingRequest2.headers, pendingRequest2.tags, pendingRequest2.key,
                                TokenStore.getToken(this.request.context), pendingRequest2.callback, pendingRequest2.retryable, pendingRequest2.files);
                    } catch (JSONException e) {
                        // A JSON error fails only that queued request's callback with -1, and the
                        // loop goes on with the rest.
                        e.printStackTrace();
                        ApiService.dismissAllDialogs();
                        if (pendingRequest2.callback != null) {
                            pendingRequest2.callback.onFailure(-1, "", false);
                        }
                    }
                }
            }
            return;
        }
        // A status other than 1 is a failure. error_code defaults to 0 when missing, and
        // hasMessage is true only for a non-empty message.
        if (this.request.callback != null) {
            int errorCode = response.optInt("error_code");
            String message = response.optString("message");
            this.request.callback.onFailure(errorCode, message, !TextUtils.isEmpty(message));
        }
    }

    @Override
    public final void onSessionInvalid() {
        // For this one endpoint an invalid session counts as success with a null response.
        // Everywhere else an error dialog is shown and the callback is not called.
        if ("lkjhgfDGHJKSeLKJHGsaSSWEEVBNM".equals(this.request.endpoint)) {
            if (this.request.callback != null) {
                this.request.callback.onSuccess(null);
            }
        } else {
            AppUtility.showErrorDialog(this.request.context, 1, this.request.tag, "token invalid");
        }
    }

    @Override
    public final void onRelogin() {
        PendingRequestRegistry.cancelAllRequests();
        AppUtility.logout(this.request.context, 1, this.request.dialog);
    }

    @Override
    public final void onError(int errorCode, String message, boolean hasMessage) {
        ApiService.dismissAllDialogs();
        if (this.request.callback != null) {
            this.request.callback.onFailure(errorCode, message, hasMessage);
        }
    }
}
