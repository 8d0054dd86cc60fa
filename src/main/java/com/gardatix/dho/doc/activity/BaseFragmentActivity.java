/*
 * Base class for fragment activities, with the same current-activity, status-bar and isCallActive
 * handling as BaseActivityAbs, plus a BaseFragmentClickListener exposed through getFragmentHelper.
 * It owns one LoadingDialog3 built on getFragmentHostActivity, which showLoading shows or hides
 * and isLoadingShowing checks.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.BaseFragmentClickListener;
import unnamed.AppUtility;
import unnamed.LoadingDialog3;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected View.OnClickListener fragmentHelper;

    private LoadingDialog3 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication.getInstance().currentActivity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtility.getColorCompat(this, R.color.status_bar_color));
            setTheme(R.style.AppTheme);
        }
        fragmentHelper = new BaseFragmentClickListener(this);
    }

    @Override
    public void onResume() {
        HealthyApplication.getInstance().currentActivity = this;
        HealthyApplication.isCallActive = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        // isCallActive stays true only between this activity's onResume and onPause.
        HealthyApplication.isCallActive = false;
        // dismiss error dialog on pause if is showing
        AppUtility.dismissErrorDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public abstract Activity getFragmentHostActivity();

    /**
     * This is an empty hook for subclasses to override.
     */
    public void onClick(View v) {

    }

    /**
     * Non-null text shows the dialog and null hides it. Unlike showLoadingDialog in
     * BaseActivityAbs, the dialog is kept and reused after dismissal and isFinishing is not
     * checked. Only the show call is guarded against exceptions, and an empty string keeps the
     * current message.
     */
    public void showLoading(String text) {
        if (text != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            if (loadingDialog == null) {
                // The dialog is built once, is non-cancelable and has no message until one is set.
                loadingDialog = new LoadingDialog3(getFragmentHostActivity());
                loadingDialog.setCancelable(false);
            }
            if (!text.isEmpty()) {
                loadingDialog.setMessage(text);
            }
            try {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Dismiss loading dialog
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final boolean isLoadingShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This returns the listener created in onCreate, which is null before onCreate runs.
     */
    public final View.OnClickListener getFragmentHelper() {
        return fragmentHelper;
    }
}
