package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class DismissPopupClickListener extends ClickListener
{
    final MyAccountFragment fragment;

	public DismissPopupClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The null check keeps a click from crashing when no charge popup exists.
		if (MyAccountFragment.getChargePopup(this.fragment) != null) {
			MyAccountFragment.getChargePopup(this.fragment).dismiss();
		}
	}
}
