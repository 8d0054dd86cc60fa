package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import android.view.View;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class ThumbnailListener implements LoadCallback {

    public ThumbnailListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        return false;
    }

    @Override
    public final boolean onReady() {
        // With a thumbnail path set, the video layout is shown (0 is VISIBLE) and the empty layout
        // is hidden (8 is GONE).
        if (!TextUtils.isEmpty(FragmentServiceSetting.getServiceData(fragment_).videoAttachPath)) {
            FragmentServiceSetting.getVideoEmptyLayout(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getVideoLayout(fragment_).setVisibility(View.VISIBLE);
        }
        // Every callback here returns false.
        return false;
    }

    final FragmentServiceSetting fragment_;
}
