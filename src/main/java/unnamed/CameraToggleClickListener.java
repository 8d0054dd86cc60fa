/*
 * Forwards a debounced tap on the camera toggle button to the controller view's toggleCamera,
 * using the binding and target fixed at construction.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.view.CustomCameraControllerView;
import com.gardatix.dho.doc.view.CustomCameraControllerView_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the camera toggle button bound by CustomCameraControllerView_ViewBinding; it calls toggleCamera.
 */
public final class CameraToggleClickListener extends DebouncingOnClickListener {
    final CustomCameraControllerView_ViewBinding binding;
    final CustomCameraControllerView target;

    public CameraToggleClickListener(CustomCameraControllerView_ViewBinding binding, CustomCameraControllerView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View v) {
        // The base class skips clicks that come before it re-enables itself on the main thread, so
        // a fast double tap toggles the camera only once.
        target.toggleCamera();
    }
}
