package unnamed;

/**
 * Told by AudioPlayerDialog when it closes, so the screen can enable its play controls again.
 */
public interface ButtonStateCallback {
    void enableButtons();
}
