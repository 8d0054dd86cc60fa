/*
 * Makes the recording screen's camera view fill its parent by setting both layout dimensions to
 * -1, the platform's MATCH_PARENT value.
 */
package unnamed;

import android.view.ViewGroup;

import com.gardatix.dho.doc.activity.VideoRecordingActivity;

public final class CameraLayoutRunnable implements Runnable
{
    final VideoRecordingActivity activity;

    public CameraLayoutRunnable(final VideoRecordingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final ViewGroup.LayoutParams layoutParams = this.activity.camera.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        // The params must be set again so the view is laid out with the new size; editing the
        // returned object alone does not request layout.
        this.activity.camera.setLayoutParams(layoutParams);
    }
}
