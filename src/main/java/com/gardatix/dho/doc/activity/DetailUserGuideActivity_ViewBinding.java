/*
 * Connects the guide activity's web view and title fields to views found by id, and clears both on
 * unbind.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import im.delight.android.webview.AdvancedWebView;

import butterknife.internal.Utils;

public class DetailUserGuideActivity_ViewBinding implements Unbinder {
  private DetailUserGuideActivity target;

  public DetailUserGuideActivity_ViewBinding(DetailUserGuideActivity target, View source) {
    this.target = target;

    target.wvUserGuide = Utils.findRequiredViewAsType(source, R.id.wvUserGuide, "field 'wvUserGuide'", AdvancedWebView.class);
    target.mABSTitle = Utils.findRequiredViewAsType(source, R.id.tvABSTitle, "field 'mABSTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailUserGuideActivity target = this.target;
    // A second unbind throws, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvUserGuide = null;
    target.mABSTitle = null;
  }
}
