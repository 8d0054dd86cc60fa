/*
 * Wires CustomCameraControllerView to its inflated children: the constructor finds the capture
 * button, the camera toggle and the timer text by id, casts them into the view's fields and
 * attaches click listeners to the two buttons; unbind clears all of it and may run only once.
 */
package com.gardatix.dho.doc.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.CaptureClickListener;
import unnamed.CameraToggleClickListener;
import butterknife.internal.Utils;

public class CustomCameraControllerView_ViewBinding implements Unbinder {
    private CustomCameraControllerView target;
    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view2131230842;
    private View view2131231470;

    public CustomCameraControllerView_ViewBinding(CustomCameraControllerView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing from source, so a
        // layout without these ids fails at bind time.
        view = Utils.findRequiredView(source, R.id.btnCapture, "field 'mBtnCaptureVideo' and method 'captureVideo'");
        target.mBtnCaptureVideo = Utils.castView(view, R.id.btnCapture, "field 'mBtnCaptureVideo'", ImageButton.class);
        view2131230842 = view;
        view.setOnClickListener(new CaptureClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.toggleCamera, "field 'mToggleCamera' and method 'toggleCamera'");
        target.mToggleCamera = Utils.castView(view, R.id.toggleCamera, "field 'mToggleCamera'", ImageButton.class);
        view2131231470 = view;
        view.setOnClickListener(new CameraToggleClickListener(this, target));
        target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimerRecording, "field 'mTvTimer'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomCameraControllerView target = this.target;
        // A second unbind fails here, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCaptureVideo = null;
        target.mToggleCamera = null;
        target.mTvTimer = null;
        view2131230842.setOnClickListener(null);
        view2131230842 = null;
        view2131231470.setOnClickListener(null);
        view2131231470 = null;
    }
}
