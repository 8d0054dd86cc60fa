/*
 * Key listener for the advance screen's dialog that routes the back key to the dialog's own
 * handleBackKey.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.gardatix.dho.doc.activity.AdvanceActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    final AdvanceActivity activity;

    public BackKeyListener(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdvanceActivity.getDialog(activity).handleBackKey();
        }
        // Returning true consumes every key. Back is passed on for both its down and up events.
        return true;
    }
}
