package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Confirm button of showErrorDialog. Code 17 removes the bank passbook photo: the picker icon comes
 * back as in fillForm's no-photo branch, and the cached bitmap and URL are dropped.
 */
public final class DialogConfirmClickListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final int code;

    public DialogConfirmClickListener(FragmentMyProfileRegister fragment, int code) {
        registerFrag = fragment;
        this.code = code;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
        if (code == 17) {
            FragmentMyProfileRegister.getBankPhotoLayout(registerFrag).setVisibility(View.GONE);
            FragmentMyProfileRegister.getBankPhotoImage(registerFrag).setImageDrawable(null);
            FragmentMyProfileRegister.getBankPhotoPickIcon(registerFrag).setVisibility(View.VISIBLE);
            FragmentMyProfileRegister.getBankPhotoPickIcon(registerFrag).setImageResource(R.drawable.ic_key_white_grey);
            ProfileManager.getInstance().passBookBitmap = null;
            if (ProfileManager.getInstance().profile != null) {
                ProfileManager.getInstance().profile.bankPassbookUrl = "";
            }
        }
    }
}
