/*
 * Runnable that calls enableClicks on the controller view it was given, ending that view's click
 * block when it runs.
 */
package unnamed;

import com.gardatix.dho.doc.view.CustomCameraControllerView;

/**
 * Re-enables CustomCameraControllerView's clicks after its one-second block.
 */
public final class ClickEnabler implements Runnable {
    final CustomCameraControllerView view;

    public ClickEnabler(CustomCameraControllerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The static accessor does the work; this class keeps no state beyond the view.
        CustomCameraControllerView.enableClicks(view);
    }
}
