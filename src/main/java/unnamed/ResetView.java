package unnamed;

import android.app.Activity;

/**
 * A screen that asks ResetTask for a captcha token and takes its result.
 */
public interface ResetView {
    Activity getActivity();

    /** isEnabled with the token in label when one was issued; else isVisible when the user should be told. */
    void onItemStateChanged(ItemState state);
}
