/*
 * Connects VideoRecordingActivity's three views to its fields and clears them again on unbind;
 * each view is looked up by id under the given root view, and the lookup throws if the view is
 * missing or has another type.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;
import com.otaliastudios.cameraview.CameraView;

import butterknife.internal.Utils;

public class VideoRecordingActivity_ViewBinding implements Unbinder {
  private VideoRecordingActivity target;

  public VideoRecordingActivity_ViewBinding(VideoRecordingActivity target, View source) {
    this.target = target;

    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.rlCameraView = Utils.findRequiredViewAsType(source, R.id.rl_cameraView, "field 'rlCameraView'", RelativeLayout.class);
    target.userContainer = Utils.findRequiredViewAsType(source, R.id.user_container, "field 'userContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoRecordingActivity target = this.target;
    // Target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.rlCameraView = null;
    target.userContainer = null;
  }
}
