/*
 * Debounced click handler from the preview screen's view binding that toggles the control panel
 * through showHideControlPanel. It is the second of three listeners here that run the same toggle,
 * all sharing the debounce flag.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.VideoPreviewActivity;
import com.gardatix.dho.doc.activity.VideoPreviewActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public final class VideoPreviewShowControlsListener2 extends DebouncingOnClickListener
{
    final VideoPreviewActivity_ViewBinding binding;
    final VideoPreviewActivity activity;

    public VideoPreviewShowControlsListener2(final VideoPreviewActivity_ViewBinding binding, final VideoPreviewActivity activity)
    {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(final View view)
    {
        this.activity.showHideControlPanel();
    }
}
