/*
 * Binds the seven view fields of TermsOfServiceActivity to views found by id under the given root,
 * and nulls them again on unbind. No click listeners are attached here; the activity sets them
 * itself in onCreate.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class TermsOfServiceActivity_ViewBinding implements Unbinder {
  private TermsOfServiceActivity target;

  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // type, so a layout mismatch fails at bind time rather than as a later null field.
    target.wvTerms = Utils.findRequiredViewAsType(source, R.id.wvTerms, "field 'wvTerms'", WebView.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btnAgree, "field 'btnAgree'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.rltBtn = Utils.findRequiredViewAsType(source, R.id.rltBtn, "field 'rltBtn'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsOfServiceActivity target = this.target;
    // The first unbind nulls target, so a second call throws. The local copy lets the activity
    // fields still be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTerms = null;
    target.btnAgree = null;
    target.btnCancel = null;
    target.rltBtn = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
