package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a request payload. The payload gets the app id, the caller's user id, a timestamp (seconds)
 * and "sign": the hex HMAC-SHA256, keyed with the app's signing secret (setting api_sign_secret), of
 * the endpoint key, the timestamp and the signed values, joined by newlines. The signed values are
 * also sent as fields of the payload, so the server recomputes the signature from them.
 */
public final class RequestSigner {
    public static final String timeKey = "timestamp";
    public static final String signKey = "sign";

    public static void addSignedParams(Map<String, String> params, String key, String... values) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        params.put(DocTypeJson.userIdKey, HealthyApplication.getInstance().getMyFreePpIdText());
        params.put(timeKey, time);
        params.put(signKey, sign(key, time, values));
    }

    public static void addSignedObjectParams(Map<String, Object> params, String key, String... values) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        params.put(DocTypeJson.userIdKey, HealthyApplication.getInstance().getMyFreePpIdText());
        params.put(timeKey, time);
        params.put(signKey, sign(key, time, values));
    }

    public static void addSignedParams(JSONObject json, String key, String... values) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            json.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
            json.put(DocTypeJson.userIdKey, HealthyApplication.getInstance().getMyFreePpIdText());
            json.put(timeKey, time);
            json.put(signKey, sign(key, time, values));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Folds the fields of a first response (all but status, error_code and message) into the params
     * of the request that follows it, then wraps the params as the payload under DocTypeJson.dataKey.
     */
    public static void decryptResponse(Map params, String response) {
        try {
            JSONObject json = new JSONObject(response);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                if (!"status".equals(name) && !"error_code".equals(name) && !"message".equals(name)) {
                    params.put(name, String.valueOf(json.get(name)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject payload = new JSONObject(params);
        params.clear();
        params.put(DocTypeJson.dataKey, payload.toString());
    }

    static String sign(String key, String time, String... values) {
        StringBuilder text = new StringBuilder(key).append('\n').append(time);
        for (String value : values) {
            text.append('\n').append(value == null ? "" : value);
        }
        try {
            String secret = HealthyApplication.getInstance().getString(R.string.api_sign_secret);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
