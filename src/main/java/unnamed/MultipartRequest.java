/*
 * A Volley request whose multipart body is built once in the constructor from file parts and UTF-8
 * text parts. getBodyContentType and getBody both read that same entity, so the boundary in the
 * header matches the body. Responses are parsed as JSON and handed to the listener, and each
 * parsed response's status code is stored in statusCode.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gardatix.dho.doc.HealthyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class MultipartRequest extends Request {
    private final String tag = MultipartRequest.class.getSimpleName();

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    private Map<String, File> files;
    private HttpEntity entity;
    private int statusCode;

    public MultipartRequest(String url, Map<String, String> params, Map<String, File> files,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST.
        super(1, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.files = files;

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            builder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // add file part
        if (this.files != null) {
            for (Map.Entry<String, File> entry : this.files.entrySet()) {
                String partId = entry.getKey();
                File file = entry.getValue();

                String path = entry.getValue().getAbsolutePath();
                // The MIME type comes from the file extension; when none is found, the part falls
                // back to the default binary content type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                String mimeType = null;
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                new StringBuilder("jdoe getMimeType for '")
                        .append(path).append("'=").append(mimeType);

                ContentType contentType = mimeType != null
                        ? ContentType.create(mimeType) : ContentType.DEFAULT_BINARY;

                String fileName = entry.getValue().getName();
                if (!TextUtils.isEmpty(fileName)) {
                    // A name with a dot is replaced by "0_", the id text, "_", the current time in
                    // seconds and the text after the first dot. At 5,000 ms, "scan.jpg" becomes
                    // "0_<id>_5.jpg", but "a.b.png" keeps "b" as its extension; names without a
                    // dot are sent unchanged.
                    String[] test = fileName.split("\\.");
                    if (test != null && test.length > 1) {
                        String ext = test[1];
                        fileName = "0_" + HealthyApplication.getInstance().getMyFreePpIdText() + "_" + Calendar.getInstance().getTimeInMillis() / 1000 + "." + ext;
                    }
                }
                // Each map entry adds one part whose form field name is the map key.
                builder.addPart(partId, new FileBody(file, contentType, fileName));

            }
        }

        // add string part
        if (this.params != null) {
            // One shared text/plain UTF-8 type is used for every text part.
            ContentType contentType = ContentType.create("text/plain", "UTF-8");

            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                builder.addTextBody(key, value, contentType);
            }
        }

        // FileBody reads the file when the entity is written, so each file must still exist
        // whenever getBody is called.
        this.entity = builder.build();
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's default headers are an immutable empty map, which is replaced with a HashMap so
        // that put does not throw; a non-empty map from the superclass is modified in place.
        Map<String, String> headers = super.getHeaders();

        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        // add headers
        headers.put("Accept", "application/json");
        headers.put("X-Requested-With", "XMLHTTPRequest");
        headers.put("User-Agent", "CR7");

        return headers;
    }

    @Override
    public final String getBodyContentType() {
        // The value includes the boundary the builder generated, so it must come from the same
        // entity that getBody writes.
        return this.entity.getContentType().getValue();
    }

    @Override
    public final byte[] getBody() {
        // Each call writes the whole entity, files included, into memory.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            this.entity.writeTo(bos);
        } catch (IOException e) {
            // On IOException, the request fails instead of sending a partial body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public final void deliverResponse(final Object response) {
        // The cast holds because parseNetworkResponse only produces JSONObject results.
        JSONObject jsonObject = (JSONObject) response;
        listener.onResponse(jsonObject);
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {
            statusCode = response.statusCode;
        }
        try {
            // The charset is taken from the response headers; an unknown charset or invalid JSON
            // becomes a Response.error, which Volley sends to the error listener instead of the
            // listener.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }
}
