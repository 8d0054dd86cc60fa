/*
 * Debounced click handler that closes the account fragment's currency popup. The null check makes
 * the click a no-op before any popup has been created.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class CancelClickListener2 extends DebouncingOnClickListener {
    final MyAccountFragment fragment;

    public CancelClickListener2(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void doClick(View view) {
        if (MyAccountFragment.getCurrencyPopup(this.fragment) != null) {
            MyAccountFragment.getCurrencyPopup(this.fragment).dismiss();
        }
    }
}
