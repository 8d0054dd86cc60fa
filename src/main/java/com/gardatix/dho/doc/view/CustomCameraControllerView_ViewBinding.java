package com.gardatix.dho.doc.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.CaptureClickListener;
import unnamed.ToggleClickListener;
import unnamed.ViewFinder;

/**
 * Assigns the annotated fields directly, so they must stay non-private in
 * CustomCameraControllerView.
 */
public class CustomCameraControllerView_ViewBinding implements Unbinder {
    private CustomCameraControllerView target;
    private View view2131230842;
    private View view2131231470;

    public CustomCameraControllerView_ViewBinding(CustomCameraControllerView target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.btnCapture, "field 'mBtnCaptureVideo' and method 'captureVideo'");
        target.mBtnCaptureVideo = ViewFinder.castRequiredView(view, R.id.btnCapture, "field 'mBtnCaptureVideo'", ImageButton.class);
        view2131230842 = view;
        // The view is found and cast before its listener is attached, so a wrong view type fails
        // before any click is wired.
        view.setOnClickListener(new CaptureClickListener(this, target));
        view = ViewFinder.findRequiredView(source, R.id.toggleCamera, "field 'mToggleCamera' and method 'toggleCamera'");
        target.mToggleCamera = ViewFinder.castRequiredView(view, R.id.toggleCamera, "field 'mToggleCamera'", ImageButton.class);
        view2131231470 = view;
        view.setOnClickListener(new ToggleClickListener(this, target));
        // The timer view only needs a field; it has no click handler.
        target.mTvTimer = ViewFinder.findRequiredViewAsType(source, R.id.tvTimerRecording, "field 'mTvTimer'", TextView.class);
    }
}
