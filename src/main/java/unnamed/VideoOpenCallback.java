/*
 * Receives a video path, stores it on the registration fragment, and opens the video viewer with
 * that path under the shared extra key. The viewer is started for a result with request code
 * 10015.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.activity.VideoViewActivity;
import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class VideoOpenCallback implements StringResultCallback {
    final FragmentServiceSettingRegister register;

    public VideoOpenCallback(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override
    public final void onResult(String videoPath) {
        FragmentServiceSettingRegister.applyVideoPath(this.register, videoPath);
        Intent intent = new Intent(this.register.getActivity(), VideoViewActivity.class);
        intent.putExtra(ServerEnvironment.videoUriKey, videoPath);
        // Fragment.startActivityForResult delivers the outcome to this fragment's onActivityResult
        // with request code 10015.
        this.register.startActivityForResult(intent, 10015);
    }
}
