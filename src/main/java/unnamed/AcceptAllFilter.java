/*
 * Volley request filter that matches every request, so handing it to cancelAll cancels the whole
 * queue.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

final class AcceptAllFilter implements RequestQueue.RequestFilter {
    final TokenRetryCallback owner;

    AcceptAllFilter(TokenRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(Request<?> request) {
        return true;
    }
}
