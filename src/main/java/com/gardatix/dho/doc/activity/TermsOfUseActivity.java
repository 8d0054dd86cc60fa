/*
 * Shows the terms of use in a WebView under a titled header. onCreate installs the back handler,
 * sets the title, configures the WebView and its client, and then requests the text from
 * ApiService; TermsOfUseLoadCallback receives the reply.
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
import unnamed.TermsOfUseBackCallback;
import unnamed.TermsOfUseLoadCallback;
import unnamed.TermsOfUseWebViewClient;

/**
 * TermsOfUseActivity
 */
public class TermsOfUseActivity extends BaseActivityAbs {
    private static final String className = TermsOfUseActivity.class.getName();

    public static String getClassName() {
        return className;
    }

    /**
     * Set to this instance in onCreate and public for outside readers; it is null until onCreate
     * runs.
     */
    public Activity activity;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_terms_of_use;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @BindView(R.id.wbTermsOfUse)
    public WebView wbTermsOfUse;

    @BindView(R.id.abs_title)
    TextView mABSTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // leftClickListener is an inherited field; assigning it here replaces its value with a
        // handler that holds this activity.
        this.leftClickListener = new TermsOfUseBackCallback(this);
        activity = this;
        mABSTitle.setText(getString(R.string.text_terms_of_use));

        wbTermsOfUse.setWebChromeClient(new WebChromeClient());
        wbTermsOfUse.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = wbTermsOfUse.getSettings();

        // The setter exists only from API 16, hence the check. Passing false keeps scripts in
        // file-URL pages from reaching content of other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Unlike the terms-of-service screen, the background here is the terms_background color
        // rather than transparent.
        wbTermsOfUse.setBackgroundColor(getResources().getColor(R.color.terms_background));
        wbTermsOfUse.setWebViewClient(new TermsOfUseWebViewClient(this));

        ApiService.getTermOfUse(activity, new TermsOfUseLoadCallback(this));
    }
}
