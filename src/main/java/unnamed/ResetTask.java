package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardatix.dho.doc.HealthyApplication;

import org.json.JSONObject;

/**
 * The captcha step before sign-in, registration and password reset: asks the captcha service
 * (setting captcha_token_url) for a token and hands it to the view, which has the server verify it
 * (ApiService.verifyReCaptcha). It starts when built; execute runs it again, cancel drops its result.
 */
public final class ResetTask {
    final Context context;
    final ResetView view;
    private Request<String> request;

    public ResetTask(Context context, ResetView view) {
        this.context = context;
        this.view = view;
        execute();
    }

    public void execute() {
        cancel();
        request = new StringRequest(Request.Method.POST, ServerEnvironment.getCaptchaTokenUrl(context),
                new TokenListener(), new TokenErrorListener());
        HealthyApplication.getInstance().addRequest(request, "ResetTask");
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    void deliver(boolean issued, String token) {
        request = null;
        ItemState state = new ItemState();
        state.isEnabled = issued;
        state.isVisible = !issued;
        state.label = token;
        view.onItemStateChanged(state);
    }

    final class TokenListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                deliver(json.optBoolean("success"), json.optString("token", null));
            } catch (Exception e) {
                deliver(false, null);
            }
        }
    }

    final class TokenErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            deliver(false, null);
        }
    }
}
