/*
 * Shows the terms-of-service screen. onCreate adjusts fonts and title sizes for the current
 * locale, prepares the WebView, and asks ApiService for the terms; TermsLoadCallback receives the
 * reply. Both buttons share activityHelper as their click listener, and onClick tells them apart
 * by id before handing off to handleAgreement. That method either sends the agreement with a
 * TermsAcceptCallback or goes straight to completeRegistration. Code outside the class can reach
 * completeRegistration and routeByStage through static methods that take the activity as an
 * argument.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.LocaleUtils;
import unnamed.NetworkUtils;
import unnamed.PrefHelper;
import unnamed.ServerEnvironment;
import unnamed.TermsAcceptCallback;
import unnamed.TermsLoadCallback;
import unnamed.TermsRetryCallback;
import unnamed.TermsWebViewClient;
import unnamed.TokenStore;

/**
 * TermsOfService Activity
 */
public class TermsOfServiceActivity extends BaseActivityAbs {
    private static final String className = TermsOfServiceActivity.class.getName();

    public static String getClassName() {
        return className;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_terms_of_service;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @BindView(R.id.tvSubTitle) public TextView tvSubTitle;
    @BindView(R.id.tvTitle) public TextView tvTitle;

    @BindView(R.id.rltBtn) public RelativeLayout rltBtn;
    @BindView(R.id.ivIcon) public ImageView ivIcon;
    @BindView(R.id.wvTerms) public WebView wvTerms;


    @BindView(R.id.btnAgree)
    TextView btnAgree;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // In Vietnamese and Spanish, both buttons and both titles switch to the platform default
        // typeface, overriding any typeface the layout gave them.
        if (LocaleUtils.isVietnamese() || LocaleUtils.isSpanish()) {
            btnAgree.setTypeface(Typeface.DEFAULT);
            btnCancel.setTypeface(Typeface.DEFAULT);
            tvSubTitle.setTypeface(Typeface.DEFAULT);
            tvTitle.setTypeface(Typeface.DEFAULT);
        }
        //click
        btnAgree.setOnClickListener(activityHelper);
        btnCancel.setOnClickListener(activityHelper);
        //text size
        if (LocaleUtils.isSimplifiedChinese() || LocaleUtils.isTraditionalChinese()) {
            // Simplified or traditional Chinese titles get 27 dip and every other locale gets 26
            // dip. The dip unit scales with screen density but ignores the user's font-scale
            // setting.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        }
        //WV
        wvTerms.setWebChromeClient(new WebChromeClient());
        // The WebView is drawn in software rather than with hardware acceleration, together with
        // the transparent background set below.
        wvTerms.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = wvTerms.getSettings();

        // setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version check.
        // Passing false stops scripts in pages loaded from file URLs from reaching content of
        // other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        wvTerms.setBackgroundColor(getResources().getColor(R.color.transparent));
        wvTerms.setWebViewClient(new TermsWebViewClient(this));
        // The terms are requested once per onCreate, after both WebView clients are set.
        // TermsLoadCallback holds this activity to receive the result.
        ApiService.getTermOfService(this, new TermsLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base class still sees every click. Ids other than the
        // two buttons fall through the switch with no further effect.
        switch (v.getId()) {
            case R.id.btnAgree:
                handleAgreement(true);
                break;
            case R.id.btnCancel:
                handleAgreement(false);
                break;
        }
    }

    /**
     * Static entry point that runs the private completeRegistration on the given activity, for
     * code that holds only an instance.
     */
    public static void callCompleteRegistration(TermsOfServiceActivity activity) {
        activity.completeRegistration();
    }

    /**
     * A null or empty stored token makes either button do nothing. Agree while online shows the
     * loading dialog and sends the agreement; the callback gets isAgree. Cancel, or agree while
     * offline, skips the server and goes to completeRegistration. For example, agree with no
     * network reaches completeRegistration, sees it is still offline, and logs out with a dialog.
     */
    private void handleAgreement(boolean isAgree) {
        String token = TokenStore.getToken(getApplicationContext());
        if (TextUtils.isEmpty(token)) return;
        if (isAgree && NetworkUtils.isConnected(getApplicationContext())) {
            showLoadingDialog("");
            ApiService.updateAgreement(this, isAgree, token, new TermsAcceptCallback(this, isAgree));
        } else {
            completeRegistration();
        }
    }

    /**
     * When offline, the method logs out with a dialog and returns, leaving needsRefresh untouched.
     * When online, it clears the application's needsRefresh flag before sending the logout with
     * the stored token; TermsRetryCallback receives the outcome.
     */
    private void completeRegistration() {
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            AppUtility.logoutWithDialog(this, null);
            return;
        }
        HealthyApplication.getInstance().needsRefresh = false;
        ApiService.logout(this, TokenStore.getToken(getApplicationContext()), new TermsRetryCallback(this));
    }

    /**
     * Opens the main screen once the stored doctor stage is 3, otherwise the application form.
     */
    public static void routeByStage(TermsOfServiceActivity ctx) {
        ctx.showLoadingDialog(null);
        // The default of 3 means a missing stored stage routes to MainActivity. For example, a
        // stored 2 opens ApplicationFormActivity instead.
        int stage = PrefHelper.getIntPref(ctx.getApplicationContext(), "key.doctor.stage", 3);
        if (stage == 3) {
            Intent intent = new Intent(ctx, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes
            // its only activity and back cannot return here. comeFromKey is passed as 0.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ServerEnvironment.comeFromKey, 0);
            ctx.startActivity(intent);
            ctx.finish();
        } else {
            Intent intent = new Intent(ctx, ApplicationFormActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an ApplicationFormActivity already in the stack and
            // removes the activities above it. RESULT_OK is set before finish so that an activity
            // waiting on this one for a result receives it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
            ctx.setResult(Activity.RESULT_OK);
            ctx.finish();
        }
    }


}
