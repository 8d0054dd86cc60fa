/*
 * Volley success listener for string responses. It dismisses every pending loading dialog, logs
 * the text under its tag and forwards it to the callback's onSuccess when one is set. The result
 * must be a String.
 */
package unnamed;

import com.android.volley.Response;

final class StringResponseListener implements Response.Listener {
    final LoadingDialog3 dialog;
    final ResultCallback callback;
    final String tag;

    StringResponseListener(LoadingDialog3 dialog, String tag, ResultCallback callback) {
        this.dialog = dialog;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        ApiService.dismissAllDialogs();
        DebugLog.logInfo("ModelManager", this.tag + " success response: " + response);
        if(this.callback != null) {
            this.callback.onSuccess(response);
        }

    }
}
