/*
 * Debounced click on the account currency field that asks FragmentMyProfile to show its currency
 * dialog. The fragment passed at construction is the one that shows it.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * The account currency field opens the currency dialog.
 */
public final class CurrencyClickListener2 extends DebouncingOnClickListener {
    final FragmentMyProfile profile;

    public CurrencyClickListener2(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.showCurrencyDialog(profile);
    }
}
