/*
 * Settings screen that opens the password and email change screens, shows the logout and advisory
 * dialogs, and carries out the logout itself in performLogout. The dialogs and callback classes
 * reach the activity through the static accessors. loggedOut is set through markLoggedOut and
 * cleared on every resume.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.AdvisoryModeDialog;
import unnamed.AudioModeDialog;
import unnamed.LoadingDialog3;
import unnamed.NetworkUtils;
import unnamed.SettingFinishCallback;
import unnamed.SettingSaveClickListener;
import unnamed.SettingSyncCallback;
import unnamed.TokenStore;

public class SettingActivity extends BaseActivityAbs {

    /**
     * Holds the same string that the no-argument getClassName returns.
     */
    private String className = SettingActivity.class.getName();
    private AudioModeDialog logoutDialog;
    private AdvisoryModeDialog changeDialog;
    private LinearLayout profileLayout;
    private boolean loggedOut = false;

    // Accessors used by the listener and callback classes.
    public static boolean isLoggedOut(SettingActivity activity) {
        return activity.loggedOut;
    }

    /**
     * Always stores true and returns true; setLoggedOut delegates here.
     */
    public static boolean markLoggedOut(SettingActivity activity) {
        activity.loggedOut = true;
        return true;
    }

    public static String getClassName(SettingActivity activity) {
        return activity.className;
    }

    public static String getClassName() {
        return SettingActivity.class.getName();
    }

    public static boolean setLoggedOut(SettingActivity activity) {
        return markLoggedOut(activity);
    }

    /**
     * The progress dialog cannot be cancelled, and it is handed on either to the offline helper or
     * to SettingSyncCallback.
     */
    public static void performLogout(SettingActivity settingActivity) {
        LoadingDialog3 progress = new LoadingDialog3(settingActivity);
        progress.setCancelable(false);
        progress.show();

        // Both flags are set before the connectivity check, so the offline and online paths both
        // see ApiService.enabled as true and needsRefresh as false.
        ApiService.enabled = true;

        HealthyApplication app = HealthyApplication.getInstance();
        app.needsRefresh = false;

        // When offline, logoutWithDialog takes over with the progress dialog and no logout request
        // is sent.
        if (!NetworkUtils.isConnected(settingActivity)) {
            AppUtility.logoutWithDialog(settingActivity, progress);
            return;
        }
        // When online, the stored token is sent with the logout request.
        ApiService.logout(settingActivity, TokenStore.getToken(settingActivity
                .getApplicationContext()), new SettingSyncCallback(settingActivity, progress));
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.settings_title));

        SettingFinishCallback leftClickListener = new SettingFinishCallback(this);
        this.leftClickListener = leftClickListener;

        findViewById(R.id.button_change_password).setOnClickListener(activityHelper);
        findViewById(R.id.button_change_email).setOnClickListener(activityHelper);
        findViewById(R.id.button_logout).setOnClickListener(activityHelper);
        findViewById(R.id.button_advisory).setOnClickListener(activityHelper);

        logoutDialog = new AudioModeDialog(this);
        changeDialog = new AdvisoryModeDialog(this);

        profileLayout = (LinearLayout) findViewById(R.id.btn_profile);
        profileLayout.setOnClickListener(activityHelper);
        SettingSaveClickListener listener = new SettingSaveClickListener(this);
        // A view keeps only one click listener, so this call replaces activityHelper, and profile
        // clicks go to SettingSaveClickListener instead.
        profileLayout.setOnClickListener(listener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return to the screen, so a loggedOut value from an earlier pass does not
        // carry over.
        loggedOut = false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.button_change_password: {
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            }
            case R.id.button_change_email: {
                startActivity(new Intent(this, ChangeEmailActivity2.class));
                break;
            }
            case R.id.button_logout: {
                // Each dialog is shown only if it exists and is not already visible, so repeated
                // taps do not open it twice.
                if (logoutDialog != null && !logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
                break;
            }
            case R.id.button_advisory: {
                if (changeDialog != null && !changeDialog.isShowing()) {
                    changeDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Visible dialogs are dismissed before super.onDestroy so that they are not left attached
        // to a window that is going away.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (changeDialog != null && changeDialog.isShowing()) {
            changeDialog.dismiss();
        }
        super.onDestroy();
    }
}
