/*
 * Outcome callback: the response text on success, or a code, a message and a server-error flag on
 * failure.
 */
package unnamed;

public interface ResultCallback {
    void onFailure(int errorCode, String message, boolean isServerError);

    void onSuccess(String response);
}
