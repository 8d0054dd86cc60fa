package unnamed;

import com.gardatix.dho.doc.HealthyApplication;

/**
 * Request filter whose accept method returns true for every request.
 */
public final class AppRequestFilter implements RequestFilter {
    final HealthyApplication application;

    public AppRequestFilter(HealthyApplication application) {
        this.application = application;
    }

    @Override
    public final boolean accept(Request2<?> request) {
        HealthyApplication.getLogTag();
        return true;
    }
}
