/*
 * Deferred action holding the arguments of a plain request, so the request can be built now and
 * sent when the action runs. execute forwards them unchanged to ApiService.sendPlainRequest.
 * PendingRequest differs only in calling sendRequestWithDialog.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

final class PendingFetch implements Action {
    final Context context;
    final int mode;
    final String tag;
    final boolean useCache;
    final ResultCallback callback;
    final Map params;
    final String url;

    PendingFetch(Context context, int mode, String url, Map params, String tag, ResultCallback callback, boolean useCache) {
        this.context = context;
        this.mode = mode;
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.callback = callback;
        this.useCache = useCache;
    }

    @Override
    public final void execute() {
        ApiService.sendPlainRequest(this.context, this.mode, this.url, this.params, this.tag, this.callback, this.useCache);
    }
}
