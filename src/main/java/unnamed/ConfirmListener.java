/*
 * Callback pair that reports a confirm or cancel outcome to the implementer.
 */
package unnamed;

public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
