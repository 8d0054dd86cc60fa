/*
 * Debounced click handler from the preview screen's view binding that forwards a retake tap to the
 * activity's reTakeMedia. DebouncingOnClickListener drops further taps until the next frame, using
 * one flag shared by all its subclasses.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.VideoPreviewActivity;
import com.gardatix.dho.doc.activity.VideoPreviewActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class VideoPreviewRetakeListener extends DebouncingOnClickListener
{
    final VideoPreviewActivity_ViewBinding binding;
    final VideoPreviewActivity activity;

    public VideoPreviewRetakeListener(final VideoPreviewActivity_ViewBinding binding, final VideoPreviewActivity activity)
    {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(final View view)
    {
        this.activity.reTakeMedia();
    }
}
