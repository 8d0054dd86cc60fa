/*
 * Builds a Volley request that turns the response body into a JSONObject and hands it to the
 * listener. The constructor copies params into the request's own map. For Volley's GET and DELETE
 * codes (0 and 3), getUrl appends the params as an encoded query string and removes each one, so
 * the URL is built once and getParams then returns an empty map. For other methods the map stays
 * full, and Volley can send it as the form body through getParams.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class JsonObjectRequest extends Request {

    private final static String TAG = "emu";
    private int statusCode;
    private String url;
    private int method;
    private Map<String, String> params = new HashMap<String, String>();
    private Response.Listener<JSONObject> listener;

    /**
     * Decodes the bytes with the charset named in the headers, parses JSON and attaches cache
     * headers; an unknown charset or malformed JSON becomes a VolleyError for the error listener.
     */
    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        if (response != null) {
            statusCode = response.statusCode;
        }
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            return Response.success(
                    new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        } catch (JSONException je) {
            return Response.error(new VolleyError(je));
        }
    }

    @Override
    public final void deliverResponse(Object response) {

        // Volley passes in the value produced by parseNetworkResponse, so this cast holds.
        JSONObject jsonObject = (JSONObject) response;
        listener.onResponse(jsonObject);
    }

    public JsonObjectRequest(int method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, errorListener);

        this.url = url;
        this.method = method;
        this.listener = listener;

        // The caller's map is copied, so later changes on either side don't affect the other; null
        // leaves the request without parameters.
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public final String getUrl() {
        // query parameters are appended only for methods 0 and 3
        if (method == 0 || method == 3) {
            StringBuilder urlBuffer = new StringBuilder(url);
            int index = 1;
            // HashMap order is unspecified, so the parameter order in the query may vary; the
            // first entry gets "?" and the rest "&", which assumes url has no query string yet.
            for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); index++) {
                Map.Entry<String, String> entry = iterator.next();
                if (index == 1) {
                    try {
                        // Values are UTF-8 URL-encoded but keys are not, and empty values are
                        // appended without encoding.
                        urlBuffer.append("?" + entry.getKey() + "=" + (TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        urlBuffer.append("?" + entry.getKey() + "=" + entry.getValue());
                    }
                } else {
                    try {
                        urlBuffer.append("&" + entry.getKey() + "=" + (TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        urlBuffer.append("&" + entry.getKey() + "=" + entry.getValue());
                    }
                }
                // Removing each entry empties the map, so a later getUrl call appends nothing and
                // returns the stored URL, which keeps the query from doubling.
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
