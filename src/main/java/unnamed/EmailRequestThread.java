/*
 * Builds a signed request off the main thread and hands it to the UI thread for posting. The
 * email, type and counter fields, plus an app_env flag of "0" in the dev environment and "1"
 * otherwise, go into a JSON object. That object's text becomes the single value under
 * DocTypeJson.dataKey, and PostRequestRunnable sends it.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class EmailRequestThread extends Thread {
    final Activity activity;
    final String email;
    final String eType;
    final String counter;

    EmailRequestThread(String email, String eType, String counter, Activity activity) {
        this.email = email;
        this.eType = eType;
        this.counter = counter;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        RequestSigner.addSignedParams(params, "EpalhfUpwe6Krjzpqwj34xz8vk483d", this.email);
        params.put("email", this.email);
        params.put("e_type", this.eType);
        params.put("e_counter", this.counter);
        params.put("app_env", ServerEnvironment.isDevEnvironment(this.activity) ? "0" : "1");
        JSONObject json = new JSONObject(params);
        // The map is cleared and reused, so only the JSON-wrapped form is sent, not the flat
        // fields.
        params.clear();
        params.put(DocTypeJson.dataKey, json.toString());
        this.activity.runOnUiThread(new PostRequestRunnable(this, params));
    }
}
