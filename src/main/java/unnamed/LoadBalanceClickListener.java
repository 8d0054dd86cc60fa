/*
 * Debounced click handler that opens the fragment's rate popup, passing the currency text read at
 * click time.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class LoadBalanceClickListener extends DebouncingOnClickListener {
    final MyAccountFragment fragment;

	public LoadBalanceClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		MyAccountFragment.showRatePopup(this.fragment, MyAccountFragment.getCurrencyText(this.fragment));
	}
}
