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
        // Close clicks go to the fragment's static onCloseClicked handler, with the fragment
        // captured at construction.
        FragmentMyProfileRegister.onCloseClicked(registerFrag);
    }

    final FragmentMyProfileRegister registerFrag;
}
