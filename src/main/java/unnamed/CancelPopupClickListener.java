package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class CancelPopupClickListener extends ClickListener
{
    final MyAccountFragment fragment;

	public CancelPopupClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * getAlertDialog must return a dialog when this click arrives.
	 */
	@Override
	public final void onClick(View v) {
		MyAccountFragment.getAlertDialog(this.fragment).dismiss();
	}
}
