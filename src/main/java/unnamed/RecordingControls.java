package unnamed;

/**
 * The recording screen's controls, told when a recording starts, stops, or is to be retaken.
 */
public interface RecordingControls {
    void onRecordingStarted();

    void onRecordingStopped();

    void resetControls();
}
