package unnamed;

/**
 * MessagePlayer states: 0 is idle.
 */
final class RecordState {
    static final int PLAYING = 1;
}
