package unnamed;

/**
 * Single-method callback that receives an error string (AppSyncController.errorListener).
 */
public interface JsonResultCallback {
    void onError(String json);
}
