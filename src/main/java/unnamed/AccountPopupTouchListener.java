/*
 * Closes the fragment's currency popup when a touch lands outside it and reports that touch as
 * consumed. Any other touch is passed on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class AccountPopupTouchListener implements View.OnTouchListener {
    final MyAccountFragment fragment;

    public AccountPopupTouchListener(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE, which is delivered for touches outside the
        // window.
        if (motionEvent.getAction() == 4) {
            MyAccountFragment.getCurrencyPopup(this.fragment).dismiss();
            return true;
        }
        return false;
    }
}
