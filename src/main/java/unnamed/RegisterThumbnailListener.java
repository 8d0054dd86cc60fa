/*
 * Load callback for the video thumbnail on the register service setting screen: when the load is
 * ready it shows the video preview layout, hides the prompt layout and logs the event. Every
 * method returns false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class RegisterThumbnailListener implements LoadCallback {
    public RegisterThumbnailListener(FragmentServiceSettingRegister fragmentservicesettingregister) {
        fragment_ = fragmentservicesettingregister;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        // The bitmap is not used; the views change only in onReady.
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        return false;
    }

    @Override
    public final boolean onReady() {
        FragmentServiceSettingRegister.getVideoPreviewLayout(fragment_).setVisibility(View.VISIBLE);
        // A layout pass is requested because the preview has just become visible.
        FragmentServiceSettingRegister.getVideoPreviewLayout(fragment_).requestLayout();
        // The prompt is hidden only here, so a failed load leaves it showing.
        FragmentServiceSettingRegister.getVideoPromptLayout(fragment_).setVisibility(View.GONE);
        DebugLog.logDebug("FragmentServiceSettingRegister", "load Video Thumb: onResourceReady");
        return false;
    }

    final FragmentServiceSettingRegister fragment_;
}
