/*
 * Volley error listener that closes all dialogs, shows a toast and reports a code with a null
 * message to the request's callback. Tags suppress some toasts: REQUEST_TAG_LOGOUT and
 * RE_CHECK_TOKEN for timeouts and connection failures, and REQUEST_TAG_PROCESS_XDATA for the other
 * failures.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.UnknownHostException;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Maps transport errors to codes. An UnknownHost or Connect cause gives 18042018, a
 * TimeoutError without a network response gives 17042018, and anything else gives 19042018.
 * Toasts are skipped for a null context.
 */
final class RequestErrorHandler implements Response.ErrorListener {
    final LoadingDialog3 dialog;
    final Context context;
    final String tag;
    final ResultCallback callback;

    RequestErrorHandler(LoadingDialog3 dialog,
                        Context context, String tag, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.context = context;
        this.tag = tag;
        this.callback = resultCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError requestException) {
        requestException.printStackTrace();
        ApiService.dismissAllDialogs();
        // The cause is checked first, so a timeout whose cause is a ConnectException still reports
        // 18042018.
        if (requestException.getCause() == null || (!(requestException.getCause() instanceof UnknownHostException) &&
                !(requestException.getCause() instanceof ConnectException))) {
            // A TimeoutError that carries a networkResponse is not treated as a timeout and gets
            // 19042018.
            if (requestException.networkResponse == null) {
                // This is an exact class match, so a subclass of TimeoutError is reported
                // as 19042018.
                if (requestException.getClass().equals(TimeoutError.class)) {
                    if (!(this.context == null
                            || "REQUEST_TAG_LOGOUT".equals(this.tag)
                            || "RE_CHECK_TOKEN".equals(this.tag))) {
                        Toast.makeText(this.context, this.context.getString(R.string.ER17042018), Toast.LENGTH_LONG).show();
                    }
                    if (this.callback != null) {
                        // hasMessage differs by code: false for 17042018 and 18042018, and true
                        // for 19042018, though the message is null in every case.
                        this.callback.onFailure(17042018, null, false);
                        return;
                    }
                    return;
                } else if (this.context != null && !"REQUEST_TAG_PROCESS_XDATA".equals(this.tag)) {
                    Toast.makeText(this.context, this.context.getString(R.string.ER19042018), Toast.LENGTH_LONG).show();
                }
            } else if (!(this.context == null || "REQUEST_TAG_PROCESS_XDATA".equals(this.tag))) {
                Toast.makeText(this.context, this.context.getString(R.string.ER19042018), Toast.LENGTH_LONG).show();
            }
            if (this.callback != null) {
                this.callback.onFailure(19042018, null, true);
                return;
            }
            return;
        }
        if (!(this.context == null
                || "REQUEST_TAG_LOGOUT".equals(this.tag)
                || "RE_CHECK_TOKEN".equals(this.tag))) {
            Toast.makeText(this.context, this.context.getString(R.string.ER18042018), Toast.LENGTH_LONG).show();
        }
        if (this.callback != null) {
            this.callback.onFailure(18042018, null, false);
        }
    }
}
