/*
 * Debounced click handler from the preview screen's view binding that forwards a save tap to the
 * activity's saveFile. DebouncingOnClickListener drops further taps until the next frame, using a
 * flag shared by all its subclasses.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.VideoPreviewActivity;
import com.gardatix.dho.doc.activity.VideoPreviewActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class VideoPreviewSaveListener extends DebouncingOnClickListener
{
    final VideoPreviewActivity_ViewBinding binding;
    final VideoPreviewActivity activity;

    public VideoPreviewSaveListener(final VideoPreviewActivity_ViewBinding binding, final VideoPreviewActivity activity)
    {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(final View view)
    {
        this.activity.saveFile();
    }
}
