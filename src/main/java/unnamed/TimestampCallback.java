/*
 * Callback with one readiness signal and one method receiving timestamps as a long array.
 */
package unnamed;

public interface TimestampCallback {
    void onReady();
    void onTimesReceived(long[] timestamps);
}
