/*
 * Binds the AdvancedWebView and header title of UserGuideActivity by id, failing the bind if
 * either view is missing or of another type. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import im.delight.android.webview.AdvancedWebView;

import butterknife.internal.Utils;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.target = target;

    target.wvUserGuide = Utils.findRequiredViewAsType(source, R.id.wvUserGuide, "field 'wvUserGuide'", AdvancedWebView.class);
    target.mABSTitle = Utils.findRequiredViewAsType(source, R.id.abs_title, "field 'mABSTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvUserGuide = null;
    target.mABSTitle = null;
  }
}
