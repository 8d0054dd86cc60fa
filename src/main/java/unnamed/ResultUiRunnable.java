/*
 * Posted by ResultUpdateListener onto the UI thread; shows the audio player for the captured path
 * on the parent's fragment.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

final class ResultUiRunnable implements Runnable {
    ResultUiRunnable(ResultUpdateListener listener, String s) {
        parent_ = listener;
        path_ = s;
    }

    @Override
    public final void run() {
        FragmentServiceSetting.showAudioPlayerFor(parent_.fragment_, path_);
    }

    final String path_;
    final ResultUpdateListener parent_;


}
