package unnamed;

/**
 * Told by RecordPopup when a recording reaches its maximum duration.
 */
public interface CountdownListener {

    void onRecordFinished();
}
