/*
 * Forwards a debounced tap on the capture button to the controller view's captureVideo, using the
 * binding and target fixed at construction.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.view.CustomCameraControllerView;
import com.gardatix.dho.doc.view.CustomCameraControllerView_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the capture button bound by CustomCameraControllerView_ViewBinding; it calls captureVideo.
 */
public final class CaptureClickListener extends DebouncingOnClickListener {
    final CustomCameraControllerView_ViewBinding binding;
    final CustomCameraControllerView target;

    public CaptureClickListener(CustomCameraControllerView_ViewBinding binding, CustomCameraControllerView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View v) {
        // The base class drops taps that arrive before it re-enables itself, so a quick burst of
        // taps starts captureVideo only once.
        target.captureVideo();
    }
}
