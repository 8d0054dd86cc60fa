/*
 * Debounced click handler that calls the fragment's getCurrencyText2 and then opens the charge
 * rule editor, in that order.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class ResetAndReloadClickListener extends DebouncingOnClickListener
{
    final MyAccountFragment fragment;

	public ResetAndReloadClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		MyAccountFragment.getCurrencyText2(this.fragment);
		MyAccountFragment.openChargeRuleEditor(this.fragment);
	}
}
