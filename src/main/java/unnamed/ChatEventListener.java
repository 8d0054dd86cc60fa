/*
 * Callback contract for per-message events, each keyed by message id: status changes, progress,
 * completion and errors.
 */
package unnamed;

public interface ChatEventListener {
    void onStatusChanged(String msgId, int status);

    void onProgress(String msgId, int type, int progress);

    void onComplete(String msgId, int type, int result, long value);

    void onError(String msgId, int error);
}
