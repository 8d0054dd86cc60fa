package unnamed;

/**
 * Matches every request, so cancelAll with it cancels everything queued.
 */
final class AcceptAllFilter implements RequestFilter {
    final TokenRetryCallback owner;

    AcceptAllFilter(TokenRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(Request2<?> request) {
        return true;
    }
}
