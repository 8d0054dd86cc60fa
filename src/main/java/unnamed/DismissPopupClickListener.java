/*
 * Debounced click handler that dismisses the fragment's charge popup. The null check covers clicks
 * made before the popup exists.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class DismissPopupClickListener extends DebouncingOnClickListener
{
    final MyAccountFragment fragment;

	public DismissPopupClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		if (MyAccountFragment.getChargePopup(this.fragment) != null) {
			MyAccountFragment.getChargePopup(this.fragment).dismiss();
		}
	}
}
