package unnamed;

/**
 * RingtonePlayer states and ring types; 0 is idle.
 */
public final class VideoState {
    public static final int TYPE_VIDEO_CALL = 1;
    public static final int RINGBACK = 2;
    public static final int BUSY = 3;
    public static final int VOICE_HINT = 4;
}
