/*
 * Volley error listener that closes all loading dialogs, logs the error and reports a failure to
 * an optional ResultCallback. A cause of UnknownHostException or ConnectException shows a
 * no-internet toast, and an exact TimeoutError with no network response shows a
 * server-not-responding toast; both report isServerError false. Any other error, with or without a
 * network response, reports isServerError true. The error code passed is always 0 and the message
 * is always null.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

import java.net.ConnectException;
import java.net.UnknownHostException;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

final class ErrorResponseListener implements Response.ErrorListener {
    final Context context;
    final ResultCallback callback;
    final String tag;
    final LoadingDialog3 dialog;

    ErrorResponseListener(LoadingDialog3 dialog, String tag, Context context, ResultCallback callback) {
        this.dialog = dialog;
        this.tag = tag;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Dialogs are dismissed before any branch runs, so they close even when no callback is
        // set.
        ApiService.dismissAllDialogs();
        DebugLog.logInfo("ModelManager", this.tag + " onErrorResponse error: " + error.getMessage());
        if(error.getCause() != null && (error.getCause() instanceof UnknownHostException || error.getCause() instanceof ConnectException)) {
            // For the RE_CHECK_TOKEN tag no toast is shown, but the callback is still told.
            if(!this.tag.equals("RE_CHECK_TOKEN")) {
                Toast.makeText(this.context, this.context.getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
            }

            if(this.callback != null) {
                this.callback.onFailure(0, (String)null, false);
            }

        } else if(error.networkResponse == null) {
            // This is an exact class match, so a subclass of TimeoutError takes the
            // server-error path.
            if(error.getClass().equals(TimeoutError.class)) {
                if(!this.tag.equals("RE_CHECK_TOKEN")) {
                    Toast.makeText(this.context, this.context.getString(R.string.msg_logout_forced_server_not_response), Toast.LENGTH_LONG).show();
                }

                if(this.callback != null) {
                    this.callback.onFailure(0, (String)null, false);
                }
            } else if(this.callback != null) {
                this.callback.onFailure(0, (String)null, true);
            }
        } else if(this.callback != null) {
            this.callback.onFailure(0, (String)null, true);
        }

    }
}
