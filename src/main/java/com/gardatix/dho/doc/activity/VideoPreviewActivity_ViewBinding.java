/*
 * Binds three view fields of VideoPreviewActivity and attaches listeners to six clickable views,
 * each built with this binding and the activity. The description strings pair each view with the
 * activity method it stands for. The container, the surface and containerView go with
 * showHideControlPanel, and the cancel, retake and save buttons with cancelVideo, reTakeMedia and
 * saveFile. Each clickable view is also kept in a field here so unbind can remove its listener.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.ResizeSurfaceView;

import butterknife.internal.Utils;
import unnamed.VideoPreviewCancelListener;
import unnamed.VideoPreviewRetakeListener;
import unnamed.VideoPreviewSaveListener;
import unnamed.VideoPreviewShowControlsListener;
import unnamed.VideoPreviewShowControlsListener2;
import unnamed.VideoPreviewShowControlsListener3;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  /**
   * These view references exist so unbind can detach the listeners; the target keeps its own
   * fields only for the container and the surface.
   */
  private View viewVideoSurfaceContainer;

  private View viewVideoSurface;

  private View viewContainer;

  private View viewCancel;

  private View viewRetake;

  private View viewSave;

  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.buttonPanel = Utils.findRequiredViewAsType(source, R.id.buttonPanel, "field 'buttonPanel'", ViewGroup.class);
    // One lookup serves two roles, since the container is both an activity field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer' and method 'showHideControlPanel'");
    target.videoSurfaceContainer = view;
    viewVideoSurfaceContainer = view;
    view.setOnClickListener(new VideoPreviewShowControlsListener(this, target));
    view = Utils.findRequiredView(source, R.id.videoSurfaceView, "field 'mVideoSurface' and method 'showHideControlPanel'");
    // castView checks the type after findRequiredView because the same view is needed untyped for
    // the listener field and typed as ResizeSurfaceView for the activity.
    target.mVideoSurface = Utils.castView(view, R.id.videoSurfaceView, "field 'mVideoSurface'", ResizeSurfaceView.class);
    viewVideoSurface = view;
    view.setOnClickListener(new VideoPreviewShowControlsListener2(this, target));
    // containerView is looked up only to receive a click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.containerView, "method 'showHideControlPanel'");
    viewContainer = view;
    view.setOnClickListener(new VideoPreviewShowControlsListener3(this, target));
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancelVideo'");
    viewCancel = view;
    view.setOnClickListener(new VideoPreviewCancelListener(this, target));
    view = Utils.findRequiredView(source, R.id.retakeButton, "method 'reTakeMedia'");
    viewRetake = view;
    view.setOnClickListener(new VideoPreviewRetakeListener(this, target));
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'saveFile'");
    viewSave = view;
    view.setOnClickListener(new VideoPreviewSaveListener(this, target));
  }

  @Override
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws IllegalStateException. The local
    // copy still allows the activity fields to be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPanel = null;
    target.videoSurfaceContainer = null;
    target.mVideoSurface = null;

    // Each listener is removed before the view reference is dropped, so these views no longer hold
    // listeners built with the activity.
    viewVideoSurfaceContainer.setOnClickListener(null);
    viewVideoSurfaceContainer = null;
    viewVideoSurface.setOnClickListener(null);
    viewVideoSurface = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewRetake.setOnClickListener(null);
    viewRetake = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
