/*
 * Volley request filter that matches every request: apply reads the application's log tag, ignores
 * the value and returns true.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class AppRequestFilter implements RequestQueue.RequestFilter {
    final HealthyApplication application;

    public AppRequestFilter(HealthyApplication application) {
        this.application = application;
    }

    @Override
    public final boolean apply(Request<?> request) {
        HealthyApplication.getLogTag();
        // Because this always returns true, a queue cancel that uses this filter hits all pending
        // requests.
        return true;
    }
}
