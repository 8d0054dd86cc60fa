/*
 * When a popup is dismissed, calls dismiss on the fragment's charge popup, which must exist by
 * then because it is not checked for null.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

// 当前界面上弹出的弹窗取消时的监听器
public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final MyAccountFragment fragment;

	public PopupDismissListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss() {
		MyAccountFragment.getChargePopup(this.fragment).dismiss();
	}
}
