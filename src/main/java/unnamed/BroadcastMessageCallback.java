/*
 * Chains two requests. When the first call succeeds, it signs the stored params with the token,
 * applies the first response to them through RequestSigner.decryptResponse, and sends a second
 * request through ApiService.processVolleyRequest to the chat manager's base URL, with the final
 * outcome going to the wrapped callback. A failure of the first call is passed straight on.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;

import java.util.Map;

final class BroadcastMessageCallback implements ResultCallback {
    final ResultCallback callback;
    final Map params;
    final String token;
    final Context context;
    final Map extraParams;

    BroadcastMessageCallback(ResultCallback resultCallback, Map params,
                             String token, Context context, Map extraParams) {
        this.callback = resultCallback;
        this.params = params;
        this.token = token;
        this.context = context;
        this.extraParams = extraParams;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean hasMessage) {
        if (this.callback != null) {
            // hasMessage is forced to true, whatever value the caller passed.
            this.callback.onFailure(errorCode, message, true);
        }
    }

    @Override
    public final void onSuccess(String response) {
        RequestSigner.addSignedParams(this.params, "lmVcOMARpWE7f5lqT9bAMhumf86UaQe", this.token);
        RequestSigner.decryptResponse(this.params, response);
        ApiService.processVolleyRequest(this.context, 1, HealthyApplication.getInstance().chatManager.baseUrl + "/lmVcOMARpWE7f5lqT9bAMhumf86UaQe",
                "lmVcOMARpWE7f5lqT9bAMhumf86UaQe", this.params, new String[]{this.token}, "broadcastMessageSmartClinic", this.callback, true, true, this.extraParams);
    }
}
