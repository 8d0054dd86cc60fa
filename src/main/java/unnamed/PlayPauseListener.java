/*
 * Debounced click handler that switches the video between playing and paused through the
 * controller view.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.view.VideoControllerView;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Play/pause button of VideoControllerView.
 */
public final class PlayPauseListener extends DebouncingOnClickListener {
    final VideoControllerView view;

    public PlayPauseListener(VideoControllerView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View v) {
        VideoControllerView.togglePlayback(view);
        // Showing the controller after the toggle keeps the controls on screen following the tap.
        VideoControllerView.showController(view);
    }
}
