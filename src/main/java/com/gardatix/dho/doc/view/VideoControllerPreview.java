package com.gardatix.dho.doc.view;

import android.app.Activity;

/**
 * The player controller of the recorded-video preview. It remembers whether it was last shown or
 * hidden, which the preview screen reads to toggle its panel.
 */
public class VideoControllerPreview extends VideoControllerView {
  public boolean isHidden = true;

  /**
   * The byte argument is ignored.
   */
  public VideoControllerPreview(Activity activity, byte unused) {
    super(activity, unused);
  }

  @Override
  public void show() {
    super.show();
    isHidden = false;
  }

  /**
   * Detaches the controller from its anchor at once.
   */
  public void hide() {
    removeFromAnchor(this);
    isHidden = true;
  }
}
