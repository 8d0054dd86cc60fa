/*
 * ResultCallback that ignores both outcomes, for a request whose result needs no handling.
 */
package unnamed;

final class NoOpResultCallback implements ResultCallback {
    final PostRequestRunnable task;

    NoOpResultCallback(PostRequestRunnable task) {
        this.task = task;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean isServerError) {
    }

    @Override
    public final void onSuccess(String response) {
    }
}
