/*
 * Volley success listener for a model request that keeps every argument of the original request,
 * so that CacheTokenCallback can later fail, queue, refresh or replay it. Each response is logged,
 * cast to JSONObject and handed to ApiService.handleResponseCode with the request params and retry
 * flag, together with a new CacheTokenCallback bound to this request and that response.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Response;

final class ModelRequestResponseListener implements Response.Listener {
    final String tag;
    final Context context;
    final Map params;
    final boolean retryOnFail;
    final LoadingDialog3 dialog;
    final String endpoint;
    /**
     * requestType, requestBody, fields, useCache and headers are not read here. CacheTokenCallback
     * passes them unchanged into PendingRequest2 or ApiService.refreshAndRetry.
     */
    final int requestType;
    final String requestBody;
    final String[] fields;
    final ResultCallback callback;
    final boolean useCache;
    final Map headers;

    ModelRequestResponseListener(String tag, Context context, Map params,
                           boolean retryOnFail, LoadingDialog3 dialog, String endpoint,
                           int requestType, String body, String[] fields, ResultCallback callback, boolean useCache,
                           Map headers) {
        this.tag = tag;
        this.context = context;
        this.params = params;
        this.retryOnFail = retryOnFail;
        this.dialog = dialog;
        this.endpoint = endpoint;
        this.requestType = requestType;
        this.requestBody = body;
        this.fields = fields;
        this.callback = callback;
        this.useCache = useCache;
        this.headers = headers;
    }

    @Override
    public final void onResponse(Object obj) {
        // The response must be a JSONObject. handleResponseCode decides which CacheTokenCallback
        // method handles it.
        JSONObject response = (JSONObject) obj;
        DebugLog.logInfo("ModelManager", this.tag + " success response: " + response.toString());
        ApiService.handleResponseCode(this.context, this.params, response,
                this.retryOnFail, new CacheTokenCallback(this, response));
    }
}
