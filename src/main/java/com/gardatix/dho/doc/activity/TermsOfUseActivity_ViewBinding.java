/*
 * Binds the WebView and the header title of TermsOfUseActivity by id and nulls both on unbind. A
 * missing or wrongly typed view fails the bind, and a second unbind throws IllegalStateException.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class TermsOfUseActivity_ViewBinding implements Unbinder {
  private TermsOfUseActivity target;

  public TermsOfUseActivity_ViewBinding(TermsOfUseActivity target, View source) {
    this.target = target;

    target.wbTermsOfUse = Utils.findRequiredViewAsType(source, R.id.wbTermsOfUse, "field 'wbTermsOfUse'", WebView.class);
    target.mABSTitle = Utils.findRequiredViewAsType(source, R.id.abs_title, "field 'mABSTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsOfUseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbTermsOfUse = null;
    target.mABSTitle = null;
  }
}
