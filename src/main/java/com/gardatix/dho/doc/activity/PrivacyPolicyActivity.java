/*
 * Shows the privacy policy in a WebView. onCreate binds the views with ButterKnife, sets the title
 * and a back listener, and configures the WebView with PrivacyPolicyWebClient as its client. It
 * then asks ApiService for the policy, and PrivacyPolicyCallback receives the reply.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import unnamed.ApiService;
import unnamed.PrivacyPolicyBackListener;
import unnamed.PrivacyPolicyCallback;
import unnamed.PrivacyPolicyWebClient;

public class PrivacyPolicyActivity extends BaseActivityAbs {
    private static final String CLASS_NAME = PrivacyPolicyActivity.class.getName();

    public static String getClassName() {
        return CLASS_NAME;
    }

    public Activity activity;

    @BindView(R.id.txtABSTitle)
    TextView mABSTitle;

    @BindView(R.id.wb_privacy_policy)
    public WebView wbPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // leftClickListener is inherited from the base class; PrivacyPolicyBackListener is given
        // this activity.
        leftClickListener = new PrivacyPolicyBackListener(this);

        this.activity = this;

        mABSTitle.setText(getString(R.string.privacy_policy));

        wbPrivacyPolicy.setWebChromeClient(new WebChromeClient());
        // The software layer type makes the WebView draw without hardware acceleration.
        wbPrivacyPolicy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = wbPrivacyPolicy.getSettings();
        // setAllowUniversalAccessFromFileURLs exists only from API 16 (Jelly Bean), which is why
        // the version check is there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        wbPrivacyPolicy.setBackgroundColor(this.getResources().getColor(R.color.white));
        wbPrivacyPolicy.setWebViewClient(new PrivacyPolicyWebClient(this));

        // html fetching
        ApiService.getPrivacyPolicy(this.activity,new PrivacyPolicyCallback(this));
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }
}
