package unnamed;

/**
 * Single-method callback that receives the raw JSON response string.
 */
public interface JsonResultCallback {
    void onSuccess(String json);
}
