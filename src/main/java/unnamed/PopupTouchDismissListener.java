/*
 * Touch listener that closes the fragment's charge popup on outside touches.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class PopupTouchDismissListener implements View.OnTouchListener
{
    final MyAccountFragment fragment;

	public PopupTouchDismissListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Action 4 is MotionEvent.ACTION_OUTSIDE: such a touch dismisses the popup and consumes
		// the event, while other touches pass through.
		if (event.getAction() == 4) {
			MyAccountFragment.getChargePopup(this.fragment).dismiss();
			return true;
		} else {
			return false;
		}
	}
}
