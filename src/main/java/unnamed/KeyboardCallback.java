package unnamed;

/**
 * Told by CLinearLayout when the soft keyboard's height changes.
 */
public interface KeyboardCallback {

    void onKeyboardHeightChanged(int keyboardHeight);
}
