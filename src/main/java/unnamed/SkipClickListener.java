package unnamed;

import android.view.View;

import com.gardatix.dho.doc.view.VideoControllerView;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Skip button of VideoControllerView: calls the player's stop(), whose state the button's icon shows
 * (isLooping), then shows the controller again so the icon is refreshed.
 */
public final class SkipClickListener extends DebouncingOnClickListener {
    final VideoControllerView view;

    public SkipClickListener(VideoControllerView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View v) {
        VideoControllerView.onBackClick(view);
        VideoControllerView.showController(view);
    }
}
