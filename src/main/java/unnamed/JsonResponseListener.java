/*
 * Volley success listener for JSON responses. It closes every pending loading dialog, logs the
 * response under its tag and passes the JSON text to the optional callback's onSuccess. The cast
 * requires the result to be a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

import com.android.volley.Response;

final class JsonResponseListener implements Response.Listener {
    final LoadingDialog3 dialog;
    final ResultCallback callback;
    final String tag;

    JsonResponseListener(LoadingDialog3 dialog, String tag, ResultCallback callback) {
        this.dialog = dialog;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        ApiService.dismissAllDialogs();
        DebugLog.logInfo("ModelManager", this.tag + " success response: " + response.toString());
        if(this.callback != null) {
            this.callback.onSuccess(response.toString());
        }

    }
}
