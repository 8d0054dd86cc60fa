package com.gardatix.dho.doc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.ViewFinder;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;

        target.wbPrivacyPolicy = ViewFinder.findRequiredViewAsType(source, R.id.wb_privacy_policy, "field 'wbPrivacyPolicy'", WebView.class);
        target.mABSTitle = ViewFinder.findRequiredViewAsType(source, R.id.txtABSTitle, "field 'mABSTitle'", TextView.class);
    }
}
