/*
 * Click handler bound to the registration fragment that passes each accepted click to the
 * fragment's static showCurrencyDialog; it keeps no state apart from the fragment.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import butterknife.internal.DebouncingOnClickListener;

public final class RegisterCloseClickListener extends DebouncingOnClickListener {
    public RegisterCloseClickListener(FragmentMyProfileRegister fragment) {
        registerFrag = fragment;
    }

    @Override
    public final void doClick(View view) {
        // Clicks on the currency row (close_layout) open the fragment's currency dialog.
        FragmentMyProfileRegister.showCurrencyDialog(registerFrag);
    }

    final FragmentMyProfileRegister registerFrag;
}
