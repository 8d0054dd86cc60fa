package unnamed;

/**
 * Told by the send-recording dialog whether a recording is pending.
 */
public interface DialogCallback {
    void updateRecordState(boolean recording);
}
