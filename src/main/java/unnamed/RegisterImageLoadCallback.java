package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Load result of FragmentMyProfileRegister.loadImageInto: type 1201 is the bank passbook photo,
 * 1202 the avatar. A loaded passbook bitmap is kept in ProfileManager, as fillForm expects; a failed
 * passbook load brings the picker back, and a failed avatar shows the grey avatar.
 */
public final class RegisterImageLoadCallback implements LoadCallback {
    final FragmentMyProfileRegister registerFrag;
    final int type;
    final ImageView imageView;

    public RegisterImageLoadCallback(FragmentMyProfileRegister fragment, int type, ImageView imageView) {
        registerFrag = fragment;
        this.type = type;
        this.imageView = imageView;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        if (type == 1201) {
            ProfileManager.getInstance().passBookBitmap = bitmap;
        }
        return false;
    }

    @Override
    public final boolean onReady() {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        if (type == 1201) {
            FragmentMyProfileRegister.getBankPhotoLayout(registerFrag).setVisibility(View.GONE);
            FragmentMyProfileRegister.getBankPhotoPickIcon(registerFrag).setVisibility(View.VISIBLE);
            FragmentMyProfileRegister.getBankPhotoPickIcon(registerFrag).setImageResource(R.drawable.ic_key_white_grey);
            return false;
        }
        imageView.setImageResource(R.drawable.ic_gray_avatar);
        return true;
    }
}
