/*
 * Takes a video path, stores it on the service setting fragment, then starts VideoViewActivity
 * with the path as an extra under ServerEnvironment.videoUriKey.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.activity.VideoViewActivity;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class OpenVideoListener implements StringResultCallback {

    public OpenVideoListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void onResult(String path) {
        // The path is stored on the fragment before the activity is started.
        FragmentServiceSetting.setVideoPathFor(fragment_, path);
        Intent intent = new Intent(fragment_.getActivity(), VideoViewActivity.class);
        intent.putExtra(ServerEnvironment.videoUriKey, path);
        fragment_.startActivity(intent);
    }

    final FragmentServiceSetting fragment_;
}
