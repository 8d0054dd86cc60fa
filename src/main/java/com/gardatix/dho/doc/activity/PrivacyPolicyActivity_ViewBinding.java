/*
 * Assigns PrivacyPolicyActivity's WebView and title fields from the given source view, and throws
 * if either required view is missing or of the wrong type. unbind clears both fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;

        target.wbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.wb_privacy_policy, "field 'wbPrivacyPolicy'", WebView.class);
        target.mABSTitle = Utils.findRequiredViewAsType(source, R.id.txtABSTitle, "field 'mABSTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wbPrivacyPolicy = null;
        target.mABSTitle = null;
    }
}
