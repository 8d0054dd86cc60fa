/*
 * Runs when a recording ends. It sets the editing lock to 1, clears the recording flag and stores
 * the recorder's duration. If a record path exists and the clock ran for more than half a second,
 * it takes that path as the audio attachment and switches the views from the record thumb to the
 * playback controls, with the formatted duration as the label. Shorter recordings leave the views
 * as they were.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class RecordingStartedCallback implements CountdownListener {
    public RecordingStartedCallback(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void onRecordFinished() {
        FragmentServiceSetting.setEditingLocked(fragment_, 1);
        FragmentServiceSetting.setRecording(fragment_, false);
        // Elapsed time comes from the recorder's clock in milliseconds, apart from getDuration
        // stored on the next line.
        int elapsedMillis = FragmentServiceSetting.getRecorder(fragment_).clock.elapsedMillis();
        FragmentServiceSetting.setRecordDuration(fragment_, FragmentServiceSetting.getRecorder(fragment_).getDuration());
        // Keep only recordings longer than half a second
        if (FragmentServiceSetting.getRecordPath(fragment_) != null && (float) elapsedMillis / 1000F > 0.5F) {
            FragmentServiceSetting.setAudioPathFor(fragment_, FragmentServiceSetting.getRecordPath(fragment_));
            // For a kept recording, the stored duration is replaced by the clock's elapsed
            // milliseconds, and that is the value formatted below.
            FragmentServiceSetting.setRecordDuration(fragment_, (long) elapsedMillis);
            // The record label, thumb and thumb layout are hidden and the audio icon, audio layout
            // and play icon shown, the reverse of RecordModeClickListener mode 1.
            FragmentServiceSetting.getRecordLabel(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getAudioIcon(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getAudioLayout(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getMediaPlayIcon(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getThumbView(fragment_).setImageResource(R.drawable.record_thumb_done);
            FragmentServiceSetting.getThumbView(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getThumbLayout(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getThumbView(fragment_).setEnabled(false);
            FragmentServiceSetting.getThumbView(fragment_).setPadding(0, 0, 0, 0);
            DebugLog.logDebug(FragmentServiceSetting.TAG, (new StringBuilder("Recording")).append(FragmentServiceSetting.formatDuration(FragmentServiceSetting.getRecordDuration(fragment_))).toString());
            // The label text is set to the same formatted duration that is logged above.
            FragmentServiceSetting.getRecordLabel(fragment_).setText(FragmentServiceSetting.formatDuration(FragmentServiceSetting.getRecordDuration(fragment_)));
        }
    }

    final FragmentServiceSetting fragment_;
}
