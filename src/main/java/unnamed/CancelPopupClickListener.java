/*
 * Debounced click handler that closes the fragment's alert dialog, fetched at click time, so the
 * dialog must exist by then.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class CancelPopupClickListener extends DebouncingOnClickListener
{
    final MyAccountFragment fragment;

	public CancelPopupClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		MyAccountFragment.getAlertDialog(this.fragment).dismiss();
	}
}
