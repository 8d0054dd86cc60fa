/*
 * Dialog handler that removes an attachment chosen by mode: 0 clears the video attachment,
 * restores the empty video layout and deletes self videos through FileHelper; 1 clears the audio
 * attachment and shows the record thumb again. Any other mode only closes the dialog.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

import butterknife.internal.DebouncingOnClickListener;

public final class RecordModeClickListener extends DebouncingOnClickListener {
    public RecordModeClickListener(FragmentServiceSetting fragment, int i, ActionDialog dialog) {
        fragment_ = fragment;
        mode = i;
        dialog_ = dialog;
    }

    @Override
    public final void doClick(View view) {
        if (mode == 0) {
            FragmentServiceSetting.getVideoEmptyLayout(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getVideoLayout(fragment_).setVisibility(View.GONE);
            // Empty placeholder is restored and the path set to empty before deleteSelfVideos runs.
            FragmentServiceSetting.setVideoPathFor(fragment_, "");
            fragment_.getContext();
            FileHelper.deleteSelfVideos();
        } else if (mode == 1) {
            // Mode 1 is the reverse of what RecordingStartedCallback does after a kept recording:
            // the playback controls are hidden and the thumb is shown, enabled, with the
            // record_button image.
            FragmentServiceSetting.getMediaPlayIcon(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getRecordLabel(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getAudioIcon(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getAudioLayout(fragment_).setVisibility(View.GONE);
            FragmentServiceSetting.getThumbView(fragment_).setEnabled(true);
            FragmentServiceSetting.getThumbView(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getThumbLayout(fragment_).setVisibility(View.VISIBLE);
            FragmentServiceSetting.getThumbView(fragment_).setImageResource(R.drawable.record_button);
            // Padding is set to zero, as RecordingStartedCallback also does for the thumb.
            FragmentServiceSetting.getThumbView(fragment_).setPadding(0, 0, 0, 0);
            // The audio path is set to an empty string, as the video path is in mode 0.
            FragmentServiceSetting.setAudioPathFor(fragment_, "");
        }
        // The dialog is dismissed in every mode, after the views have changed.
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSetting fragment_;
    final int mode;
}
