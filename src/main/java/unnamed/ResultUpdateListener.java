/*
 * Stores a received audio path on the fragment at once, then hands a ResultUiRunnable to the
 * activity to show the player for it.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class ResultUpdateListener implements StringResultCallback {
    public ResultUpdateListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void onResult(String path) {
        FragmentServiceSetting.setAudioPathFor(fragment_, path);
        // runOnUiThread runs the runnable right away on the UI thread and queues it from any other
        // thread.
        fragment_.getActivity().runOnUiThread(new ResultUiRunnable(this, path));
    }

    final FragmentServiceSetting fragment_;
}
