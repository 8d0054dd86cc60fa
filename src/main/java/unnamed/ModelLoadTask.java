/*
 * Deferred action that sends a saved request with the current stored token. For one fixed key it
 * returns at once, and while the token is expired it does nothing. Otherwise it shows a
 * non-cancelable loading dialog and registers it in ApiService.pendingDialogs, where the response
 * listeners dismiss it. It then writes the stored token into the request through replaceToken and
 * calls refreshAndRetry with the saved arguments.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;

final class ModelLoadTask implements Action {
    final Context context;
    final Map extra;
    final String[] files;
    final int mode;
    final String name;
    final String path;
    final String key;
    final ResultCallback callback;
    final boolean useCache;
    final Map params;

    ModelLoadTask(String key, Context context, Map params, String[] files, int mode, String path, String name, ResultCallback callback, boolean useCache, Map extra) {
        this.key = key;
        this.context = context;
        this.params = params;
        this.files = files;
        this.mode = mode;
        this.path = path;
        this.name = name;
        this.callback = callback;
        this.useCache = useCache;
        this.extra = extra;
    }

    @Override
    public final void execute() {
        if("lmVcOMARpWE7f5lqT9bAMhumf86UaQe".equals(this.key)) {
            return;
        }
        if(!PendingRequestRegistry.isTokenExpired()) {
            LoadingDialog3 dialog = new LoadingDialog3(this.context);
            dialog.setCancelable(false);

            // If showing the dialog throws, the error is only printed, the dialog is not
            // registered, and the request still goes out.
            try {
                dialog.show();
                ApiService.pendingDialogs.add(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String token = TokenStore.getToken(this.context);
            try {
                ApiService.replaceToken(this.key, this.params, this.files, token);
                ApiService.refreshAndRetry(this.context, this.mode, this.path, this.key, this.params, this.files, this.name, this.callback, false, this.useCache, this.extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
