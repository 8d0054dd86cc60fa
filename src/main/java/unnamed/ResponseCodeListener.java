package unnamed;

/**
 * What ApiService.handleResponseCode makes of a response's error_code.
 */
interface ResponseCodeListener {
    /** error_code 0. */
    void onSuccess();

    /** error_code 8. */
    void onErrorCode(int errorCode);

    /** error_code 100: the token has expired. */
    void onTokenExpired();

    /** error_code 963. */
    void onSessionInvalid();

    /** error_code 962. */
    void onRelogin();

    /** Any other code, or an unreadable response. */
    void onError(int errorCode, String message, boolean hasMessage);
}
