/*
 * Holds what is needed to send a request later: context, method, URL, body, headers, files, tags,
 * callback and a retryable flag. Equality and hash code use only key, so two requests with the
 * same key are equal however their other fields differ. The key must be non-null before equals or
 * hashCode is called.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * A Pending API request to be stored in the app.
 */
public final class PendingRequest2 {

    public Context context;

    public int method;

    public String url;

    private String label;

    public String[] tags;

    /**
     * Identifies the request for equality and hashing; it is also printed when the registry
     * cancels or logs the request.
     */
    public String key;

    public String body;

    public Map<String, String> headers;

    /**
     * When the registry cancels all requests, this callback receives onFailure with -1, null and
     * false.
     */
    public ResultCallback callback;

    public boolean retryable;

    public Map<String, File> files;

    public PendingRequest2(Context context, int requestMethod, String url, String body, String[] tags,
                           String requestKey, String label, Map<String, String> headers, ResultCallback callback,
                           boolean retryable, Map<String, File> files) {

        this.context = context;
        this.method = requestMethod;
        this.url = url;
        this.body = body;
        this.tags = tags;
        this.key = requestKey;
        this.label = label;
        this.headers = headers;
        this.callback = callback;
        this.retryable = retryable;
        this.files = files;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof PendingRequest2) {
            return key.equals(((PendingRequest2) other).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
