/*
 * When a popup window is dismissed, calls dismiss on the fragment's currency popup so the chooser
 * closes along with it.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    final MyAccountFragment fragment;

    public AccountPopupDismissListener(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onDismiss() {
        MyAccountFragment.getCurrencyPopup(this.fragment).dismiss();
    }
}
