/*
 * Builds a Volley request that delivers the response body as a String, decoded with the charset
 * from the headers. Its query-string handling matches JsonObjectRequest, except that values are
 * not URL-encoded. The caller's map is also kept by reference, so getUrl's removals empty that map
 * for the caller as well.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public final class StringRequest extends Request {

    /**
     * Uses JsonObjectRequest's simple name, so URL log lines from both classes share one tag.
     */
    public final static String TAG = JsonObjectRequest.class.getSimpleName();
    private Response.Listener<String> listener;
    private Map<String, String> params;
    private String url;
    private int method;
    private int statusCode;

    /**
     * Only an unsupported charset produces an error; otherwise the body is passed through as text.
     */
    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {
            statusCode = response.statusCode;
        }
        try {
            return Response.success(
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    public final void deliverResponse(Object response) {
        String jsonObject = (String) response;
        listener.onResponse(jsonObject);
    }

    public StringRequest(final int method, final String url, final Map<String, String> params,
                         Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.method = method;
        this.listener = listener;
        // Not copied: this is the caller's map that getUrl drains, and it must be non-null for
        // methods 0 and 3.
        this.params = params;
    }

    @Override
    public final String getUrl() {

        // query parameters are appended only for methods 0 and 3
        if (method == 0 || method == 3) {
            StringBuilder urlBuffer = new StringBuilder(url);
            int index = 1;
            for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); index++) {
                Map.Entry<String, String> entry = iterator.next();
                if (index == 1) {
                    // Keys and values go in raw, so callers must encode any reserved characters
                    // themselves.
                    urlBuffer.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    urlBuffer.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                // Draining the map makes repeated getUrl calls return the built URL without
                // appending again.
                iterator.remove();
            }
            this.url = urlBuffer.toString();
            DebugLog.logDebug(TAG, "URL: " + url);
        }
        return url;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }
}
