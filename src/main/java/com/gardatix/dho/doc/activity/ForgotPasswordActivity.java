/*
 * Lets a user request a password reset by email. onClick checks the field, then disables submit
 * and back before submitForgotPassword runs the retry check and the connectivity check. When both
 * pass, a ResetTask is created, and onResume executes it while one exists. Captcha outcomes return
 * through onItemStateChanged, which re-enables the controls and, for an enabled state, has the
 * captcha verified. sendForgotPasswordRequest shows a loading dialog and posts the trimmed email.
 * Back always goes to the login screen with the task cleared.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.ApiService;
import unnamed.ForgotPasswordBackCallback;
import unnamed.ForgotPasswordErrorHandler;
import unnamed.ForgotPasswordResponseHandler;
import unnamed.ForgotPasswordSubmitAction;
import unnamed.ItemState;
import unnamed.NetworkUtils;
import unnamed.ResetTask;
import unnamed.ResetView;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.AppUtility;

public class ForgotPasswordActivity extends BaseActivityAbs
        implements
        ResetView {

    private Button submitButton;
    private EditText emailField;
    /**
     * Non-null only after a submission passed both checks; it gates onResume's execution and the
     * handling in onItemStateChanged.
     */
    private ResetTask resetTask;

    /**
     * Static entry that lets outside callers run the private submit path.
     */
    public static void requestSubmit(ForgotPasswordActivity activity) {
        activity.submitForgotPassword();
    }

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        emailField = (EditText) findViewById(R.id.forgot_email);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(activityHelper);
        // Back handling for the title bar's left control goes through ForgotPasswordBackCallback.
        leftClickListener = new ForgotPasswordBackCallback(this);
        setTitleText(getString(R.string.forgot_password_title));
    }

    @Override
    protected void onResume() {
        // Each resume with a task present re-enables the controls and executes the task.
        if (resetTask != null) {
            submitButton.setEnabled(true);
            setLeftIconEnabled(true);
            resetTask.execute();
        }
        super.onResume();
    }

    private void submitForgotPassword() {
        // When showRetryDialog returns false, the controls disabled in onClick are re-enabled so
        // the user can retry.
        if (AppUtility.showRetryDialog(this, new ForgotPasswordSubmitAction(this))) {
            // Without a connection, no task is created.
            if (!NetworkUtils.isConnected(this)) {
                return;
            }
            resetTask = new ResetTask(getApplicationContext(), this);
        }
        else {
            submitButton.setEnabled(true);
            setLeftIconEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes this screen, login starts with NEW_TASK, CLEAR_TOP and CLEAR_TASK,
        // so it becomes the only activity in a fresh task.
        Intent intent = new Intent(this, LoginActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.submit) {
            // log Content
            HealthyApplication.getInstance().logSelectContent("id_forgot_password", "Click forgot pw button");
            String email = emailField.getText().toString();
            // An empty field and an invalid address each get their own toast; only a valid address
            // disables the controls and submits. A whitespace-only entry is not empty, so the
            // email check handles it.
            if (email.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.forgot_password_email_empty), Toast.LENGTH_SHORT).show();
            } else if(!StringUtils.isValidEmail(email)) {
                Toast.makeText(this, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            } else {
                submitButton.setEnabled(false);
                setLeftIconEnabled(false);
                submitForgotPassword();
            }
        }
    }

    @Override
    public final void onItemStateChanged(ItemState captchaState) {
        submitButton.setEnabled(true);
        setLeftIconEnabled(true);
        // Captcha results count only when a reset task exists. An enabled state sends its label
        // with the device address for verification; a visible-only state shows a message.
        if (resetTask != null) {
            if (captchaState.isEnabled) {
                ApiService.verifyReCaptcha((Context) this,
                        captchaState.label,
                        NetworkUtils.getIpAddress(),
                        (ResultCallback) new ForgotPasswordResponseHandler(this));
            } else if(captchaState.isVisible) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void sendForgotPasswordRequest(ForgotPasswordActivity activity) {
        // The email is trimmed before sending, and failures go to ForgotPasswordErrorHandler.
        activity.showLoadingDialog("");

        // Log content
        HealthyApplication.getInstance().logSelectContent("id_forgot_password", "Call forgot pw api");

        // sendRequest
        ApiService.forgotPassword(activity,
                activity.emailField.getText().toString().trim(),
                new ForgotPasswordErrorHandler(activity));
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_forgot_password;
    }
}
