package unnamed;

/**
 * Listener set on EditTextBackEvent for the back key while the keyboard is up. The view only
 * stores it.
 */
public interface OnEditTextImeBackListener {
}
