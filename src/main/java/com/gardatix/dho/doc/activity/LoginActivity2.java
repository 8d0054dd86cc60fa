/*
 * Drives the sign-in and registration screen. onCreate binds every view, routes most clicks to
 * onClick through activityHelper, clears the previous session's profile and messaging state, and
 * creates the AppSyncController that onDestroy later unregisters. A sign-in or register click
 * validates the matching form, disables navigation through updateControls(1002) and calls
 * performLogin, which starts an ApiService background request and keeps a ResetTask as
 * pendingTask. Results come back through onItemStateChanged, which goes on to reCAPTCHA
 * verification only while pendingTask is still set. The public static accessors at the end let the
 * separate listener, span and task classes read and change this activity's private state.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import unnamed.AppSyncController;
import unnamed.LoginRequestFilter;
import unnamed.PolicySpan;
import unnamed.TermsOfUseSpan;
import unnamed.TermsSpan;
import unnamed.SoftInputRunnable;
import unnamed.FocusScrollListener;
import unnamed.TouchHoldListener;
import unnamed.ClickCounterListener;
import unnamed.DismissCallback;
import unnamed.EmptyClickListener;
import unnamed.LoginResultCallback;
import unnamed.LogoutFreePPTask;
import unnamed.FreePPManager;
import unnamed.ServerEnvironment;
import unnamed.ActionDialog;
import unnamed.ProfileManager;
import unnamed.ApiService;
import unnamed.ItemState;
import unnamed.LocaleUtils;
import unnamed.DebugLog;
import unnamed.CryptoKeys;
import unnamed.PrefHelper;
import unnamed.StringUtils;
import unnamed.FontUtils;
import unnamed.AppUtility;
import unnamed.HealthUtils;
import unnamed.ViewUtils;
import unnamed.NetworkUtils;
import unnamed.ResetTask;
import unnamed.ResetView;

/**
 * Acts as the ResetView for its own ResetTask, returning itself from getActivity and
 * getHostActivity.
 */
public class LoginActivity2 extends BaseActivityAbs implements ResetView {

    private static final String TAG = "LoginActivity2";
    private ScrollView scrollView;
    private LinearLayout signInFormLayout, registerFormLayout, defaultLayout;
    private TextView signInTab, registerTab, forgotPasswordText, termsAndPolicyText, firstHelpText, joinFreeText;
    private ImageView signInUnderline, registerUnderline, passwordToggle, registerPolicyImage, policyCheckbox;
    private EditText loginEmailInput, loginPasswordInput, registerEmailInput, registerPasswordInput, registerConfirmPasswordInput;
    private Button loginButton, registerButton, cancelButton, devEnvButton;
    private TextView errorText;
    public Context context;
    private AppSyncController helper;
    private String email, password;
    private ResetTask pendingTask;
    private ActionDialog dialog;
    /**
     * Only the length is used by onClick. The two action codes are compared with actionType to
     * tell which form started the current request.
     */
    private final int minPasswordLength = 8, loginAction = 100101, registerAction = 100201;
    /**
     * dialogShown is set to false only in onCreate, so it limits showAlertDialog to one dialog per
     * activity instance. termsChecked mirrors the policy checkbox image.
     */
    private boolean showPassword = false, dialogShown, longPressTriggered = false, termsChecked;
    private int actionType;
    /**
     * The three timestamps are changed only through the static accessors below, for the touch and
     * click listeners.
     */
    private long pressStartTime = 0;
    private long pressEndTime = 0;
    private long lastTapTime = 0;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        DebugLog.logDebug(TAG, "onCreate");

        try {
            // Reads the signing certificates of the hard-coded package, hashes each one with SHA
            // and logs it as Base64. Either exception is only printed, so startup goes on.
            PackageInfo info = getPackageManager().getPackageInfo("com.gardatix.dho.doc",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                DebugLog.logInfo("SHA: ",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Cancel all current request.
        if (HealthyApplication.getInstance().getRequestQueue() != null) {
            DebugLog.logDebug(TAG, "onCreate()>> getRequestQueue ### null");
            // Drops every queued request that LoginRequestFilter accepts, so nothing sent before
            // this screen opened can answer into it.
            HealthyApplication.getInstance().getRequestQueue().cancelAll(new LoginRequestFilter(this));
        }

        context = this;

        firstHelpText = ((TextView) findViewById(R.id.first_help_text));

        joinFreeText = ((TextView) findViewById(R.id.text_view_join_free));
        // Chinese locales use a slightly larger text size.
        Locale curlocale = Locale.getDefault();
        // The match is an exact equals on the default locale, so only zh_CN and zh_TW get 27dip. A
        // zh_HK device, for example, falls through to 26dip.
        if (curlocale.equals(Locale.SIMPLIFIED_CHINESE) || curlocale.equals(Locale.TRADITIONAL_CHINESE)) {
            joinFreeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        } else {
            joinFreeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        }

        policyCheckbox = ((ImageView) findViewById(R.id.img_policy));
        policyCheckbox.setClickable(true);
        // activityHelper is the click listener shared by most views here. It hands clicks to
        // onClick, whose switch selects the case by view id.
        policyCheckbox.setOnClickListener(this.activityHelper);
        // Starts each screen with the terms unchecked, so a new registration attempt must tick the
        // box again.
        setTermsChecked(false);

        scrollView = ((ScrollView) findViewById(R.id.scroll));
        signInFormLayout = ((LinearLayout) findViewById(R.id.layout_form_signIn));
        defaultLayout = ((LinearLayout) findViewById(R.id.layout_register));
        registerFormLayout = ((LinearLayout) findViewById(R.id.layout_form_register));
        termsAndPolicyText = ((TextView) findViewById(R.id.terms_and_policy));
        signInTab = ((TextView) findViewById(R.id.signIn));
        signInUnderline = ((ImageView) findViewById(R.id.underline_sign_in));
        registerTab = ((TextView) findViewById(R.id.register));
        registerUnderline = ((ImageView) findViewById(R.id.underline_register));
        loginEmailInput = ((EditText) findViewById(R.id.txt_email));
        loginPasswordInput = ((EditText) findViewById(R.id.txt_password));
        passwordToggle = ((ImageView) findViewById(R.id.img_view_password));
        loginButton = ((Button) findViewById(R.id.btn_login));
        forgotPasswordText = ((TextView) findViewById(R.id.forgot_password));

        registerEmailInput = ((EditText) findViewById(R.id.register_email));
        registerPasswordInput = ((EditText) findViewById(R.id.register_password));
        registerConfirmPasswordInput = ((EditText) findViewById(R.id.register_confirm_password));
        registerButton = ((Button) findViewById(R.id.btn_register));
        errorText = ((TextView) findViewById(R.id.text_view_error));
        registerButton.setOnClickListener(this.activityHelper);

        cancelButton = ((Button) findViewById(R.id.btn_cancel));
        registerPolicyImage = ((ImageView) findViewById(R.id.img_register_policy));

        devEnvButton = ((Button) findViewById(R.id.btn_dev_env));
        if (LocaleUtils.isJapanese()) { // Japanese layout: horizontal padding on the button
            devEnvButton.setPadding(getResources().getDimensionPixelSize(R.dimen.tab_vertical_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.tab_vertical_padding), 0);
        }
        devEnvButton.setOnClickListener(this.activityHelper);

        // Runs with showPassword still false, so the login password starts masked and the toggle
        // shows the hidden icon.
        updatePasswordVisibility();
        registerPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        registerConfirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        errorText.setVisibility(View.GONE);
        // Takes the bounds of the error text right after it is set to GONE and gives them to the
        // focus listener of the register password field.
        Rect registrationBounds = ViewUtils.getBounds(errorText);
        registerPasswordInput.setOnFocusChangeListener(new FocusScrollListener(this, registrationBounds));

        signInTab.setOnClickListener(this.activityHelper);
        registerTab.setOnClickListener(this.activityHelper);
        forgotPasswordText.setOnClickListener(this.activityHelper);
        loginButton.setOnClickListener(this.activityHelper);
        registerButton.setOnClickListener(this.activityHelper);
        cancelButton.setOnClickListener(this.activityHelper);

        // Together with showForm, this opens on the default layout with the sign-in tab marked
        // active and the scroll view at the top.
        showUnderline(signInUnderline);
        showForm(defaultLayout, signInTab);
        registerPolicyImage.setOnTouchListener(new TouchHoldListener(this));
        passwordToggle.setOnClickListener(new ClickCounterListener(this));

        dialogShown = false;
        // Reaching this screen clears any signed-in state: the profile and avatar are emptied, the
        // FreePP service is stopped and the customer-service preference is overwritten.
        ProfileManager.getInstance().setProfile(this, null);
        ProfileManager.getInstance().avatarBitmap = null;
        FreePPManager.getInstance(this.getApplicationContext());
        FreePPManager.stopService(this.getApplicationContext());
        PrefHelper.putStringPref(this.context, PrefHelper.customerServiceKey, "");

        // Built only after the views exist. callLoginApi uses it for progress display and login,
        // and onDestroy unregisters its receiver.
        helper = new AppSyncController(this);

        // remember the server environment that is currently selected
        PrefHelper.putBooleanPref(HealthyApplication.getInstance().getApplicationContext(), "DHO_SERVER_ENVIRONMENT",
                ServerEnvironment.isDevEnvironment(this));

        // Posting puts the runnable on the UI queue, so it runs after onCreate returns and the
        // views have been attached.
        defaultLayout.post(new SoftInputRunnable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logDebug(TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logDebug(TAG, "onResume");

        // A task still pending when the screen comes back is given up. The controls are re-enabled
        // first so the user is not left with disabled tabs.
        if (pendingTask != null) {
            updateControls(1001);
            pendingTask.cancel();
        }
        // needsRefresh takes priority over the expired-token extra. showAlertDialog still opens at
        // most one dialog per instance.
        if (HealthyApplication.getInstance().needsRefresh) {
            DebugLog.logDebug(TAG, "NEED LOGOUT showAlertDialog");
            showAlertDialog(3);
        } else if (getIntent().getBooleanExtra("BUNDLE_EXTRA_TOKEN_EXPIRED", false)) {
            // Removing the extra before showing the dialog keeps a later resume of the same intent
            // from showing it again.
            getIntent().removeExtra("BUNDLE_EXTRA_TOKEN_EXPIRED");
            showAlertDialog(4);
        }

        if (termsAndPolicyText != null) {
            SpannableStringBuilder ssb2;
            // The span text is rebuilt on every resume. Japanese puts the link text first, while
            // other languages put the agree prefix first and the link last.
            if (LocaleUtils.isJapanese()) {
                ssb2 = new SpannableStringBuilder(getResources().getString(R.string.terms_of_use_link));
                String linkText = getResources().getString(R.string.terms_agree_prefix);
                String d = " ".concat(String.valueOf(linkText));
                ssb2.append(d);
                TermsOfUseSpan lClickableSpan = new TermsOfUseSpan(this);
                // The span runs from 0 up to just before the space and prefix. With a 5-char link
                // and a 5-char prefix, "xxxxx yyyyy" has length 11, so the span covers 0 to
                // 11-5-1=5, the link only.
                ssb2.setSpan(lClickableSpan, 0, ssb2.length() - linkText.length() - 1, 0);
            } else {
                ssb2 = new SpannableStringBuilder(getResources().getString(R.string.terms_agree_prefix));
                String linkText = getResources().getString(R.string.terms_of_use_link);
                String d = " ".concat(String.valueOf(linkText));
                ssb2.append(d);
                TermsSpan lClickableSpan = new TermsSpan(this);
                // The span covers only the appended link and not its leading space. With a 7-char
                // prefix and a 5-char link the total length is 13, so the span runs from 8 to 13.
                ssb2.setSpan(lClickableSpan, ssb2.length() - linkText.length(), ssb2.length(), 0);
            }

            // LinkMovementMethod is what lets the clickable span receive taps, and the transparent
            // highlight hides the tap colour.
            termsAndPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
            termsAndPolicyText.setText(ssb2, TextView.BufferType.SPANNABLE);
            termsAndPolicyText.setHighlightColor(Color.TRANSPARENT);
        }

        if (firstHelpText != null) {
            if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
                firstHelpText.setTypeface(FontUtils.getTypeface(context, "Roboto_Medium.ttf"));
            } else {
                firstHelpText.setTypeface(Typeface.DEFAULT);
            }
            String base = getString(R.string.login_privacy_notice);
            String tip = getString(R.string.login_privacy_link);
            SpannableString ss = new SpannableString(base);

            PolicySpan policySpan = new PolicySpan(this);
            // If the link text is not found inside the notice, indexOf returns -1 and the notice
            // keeps its layout text with no link.
            int startText = base.indexOf(tip);
            int endText = startText + tip.length();
            if (startText >= 0 && endText > 0) {
                ss.setSpan(policySpan, startText, endText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstHelpText.setText(ss, TextView.BufferType.SPANNABLE);
                firstHelpText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Disables the navigation controls while a request runs (1002) and enables them otherwise.
     */
    private void updateControls(int m) {
        // Which controls are switched depends on actionType, set by the last button click. Before
        // any click it is 0 and does not equal loginAction, so the register controls are the ones
        // affected.
        if (m == 1002) {
            if (actionType == loginAction) {
                forgotPasswordText.setEnabled(false);
                passwordToggle.setEnabled(false);
            } else {
                policyCheckbox.setEnabled(false);
                termsAndPolicyText.setEnabled(false);
            }
            signInTab.setEnabled(false);
            registerTab.setEnabled(false);
        } else {
            if (actionType == loginAction) {
                forgotPasswordText.setEnabled(true);
                passwordToggle.setEnabled(true);
            } else {
                policyCheckbox.setEnabled(true);
                termsAndPolicyText.setEnabled(true);
            }
            signInTab.setEnabled(true);
            registerTab.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logDebug(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        DebugLog.logDebug(TAG, "onStop()");
        // cancel pending tasks
        if (pendingTask != null) {
            pendingTask.cancel();
        }

        // reset the flags
        if (HealthyApplication.getInstance().needsRefresh && dialogShown) {
            HealthyApplication.getInstance().needsRefresh = false;
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // helper is null only if onCreate stopped before creating it, so the check avoids a crash
        // on that path.
        if (helper != null) {
            helper.unregisterReceiver();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from the sign-in form returns to the default layout instead of leaving the screen.
        if (signInFormLayout.getVisibility() == View.VISIBLE) {
            showForm(defaultLayout, signInTab);
            showUnderline(signInUnderline);
        } else {
            // Dropping the reference makes onItemStateChanged ignore any late result once the
            // screen is being left.
            if (pendingTask != null) {
                pendingTask = null;
            }
            super.onBackPressed();
        }
    }

    /**
     * Customized hide/show password text
     */
    private void updatePasswordVisibility() {
        if (!showPassword) {
            loginPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Moving the cursor to the end after the transformation is swapped keeps it after the
            // last character.
            loginPasswordInput.setSelection(loginPasswordInput.getText().length());
            passwordToggle.setImageResource(R.drawable.password_hidden);
        } else {
            loginPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            loginPasswordInput.setSelection(loginPasswordInput.getText().length());
            passwordToggle.setImageResource(R.drawable.password_visible);
        }
    }

    /**
     * Scrolls to the top and shows only the given tab underline.
     */
    private void showUnderline(ImageView view) {
        // Scrolls to the top first so the newly chosen tab and its form start in view.
        scrollView.scrollTo(0, 0);
        signInUnderline.setVisibility(View.GONE);
        registerUnderline.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three layouts and greys both tabs before showing the chosen layout, so exactly one
     * layout and one highlighted tab remain whichever layout is passed.
     */
    private void showForm(LinearLayout active, TextView activeBtn) {
        defaultLayout.setVisibility(View.GONE);
        registerFormLayout.setVisibility(View.GONE);
        signInFormLayout.setVisibility(View.GONE);

        signInTab.setTextColor(AppUtility.getColorCompat(context, R.color.login_tab_inactive_text));
        registerTab.setTextColor(AppUtility.getColorCompat(context, R.color.login_tab_inactive_text));
        activeBtn.setTextColor(AppUtility.getColorCompat(context, R.color.active_tab_text));

        active.setVisibility(View.VISIBLE);
        // Resets the register form to its full height. updateRegisterFormHeight does nothing
        // unless the register form is the one now visible.
        updateRegisterFormHeight(false);
    }

    private void updateRegisterFormHeight(boolean isHidePwd) {
        // The height is changed only while the form is visible. true picks the shorter no-password
        // dimension, and requestLayout applies the new height.
        if (registerFormLayout.getVisibility() == View.VISIBLE) {
            registerFormLayout.getLayoutParams().height = getResources().getDimensionPixelSize(
                    isHidePwd ? R.dimen.register_form_height_no_password : R.dimen.register_form_height);
            registerFormLayout.requestLayout();
        }
    }

    /**
     * clear Field registration form
     */
    public final void clearRegistrationForm() {
        registerEmailInput.setText("");
        registerPasswordInput.setText("");
        registerConfirmPasswordInput.setText("");
    }

    /**
     * Click event implementation
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Switching to registration empties the login fields, and signIn below clears the
            // registration fields, so typed input is not carried from one tab to the other.
            case R.id.register:
                AppUtility.hideKeyboard(this);
                loginEmailInput.setText("");
                loginPasswordInput.setText("");
                showUnderline(registerUnderline);
                showForm(registerFormLayout, registerTab);
                registerEmailInput.requestFocus();
                break;
            case R.id.signIn:
                AppUtility.hideKeyboard(this);
                clearRegistrationForm();
                showUnderline(signInUnderline);
                showForm(this.defaultLayout, this.signInTab);
                break;
            case R.id.btn_register:
                // email and password are read through accessors by other classes, so they are
                // reset before being filled from the form.
                email = "";
                password = "";
                actionType = registerAction;

                HealthyApplication.getInstance();
                HealthyApplication.logSelectContent("id_signin_signup", "Click registration button");

                email = registerEmailInput.getText().toString();
                password = registerPasswordInput.getText().toString();
                String confirmPwd = registerConfirmPasswordInput.getText().toString();
                // The checks run in a fixed order and each failure shows its own toast and stops:
                // all fields filled, email format, length, match, HealthUtils password rule, then
                // terms. For example, "abc1234" has 7 chars and fails the length check before the
                // match check.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) ||
                        TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(this, this.getResources().getString(R.string.register_fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    if (!StringUtils.isValidEmail(email)) {
                        Toast.makeText(this, this.getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both fields are length-checked, so a short confirmation is reported as
                        // too short rather than as a mismatch.
                        if (password.length() < minPasswordLength || confirmPwd.length() < minPasswordLength) {
                            Toast.makeText(this, this.getResources().getString(R.string.err_password_too_short), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!confirmPwd.equals(password)) {
                                Toast.makeText(this, this.getResources().getString(R.string.register_password_mismatch), Toast.LENGTH_SHORT).show();
                            } else {
                                if (HealthUtils.isPasswordValid(password)) {
                                    if (termsChecked) {
                                        // Controls are disabled before the request starts.
                                        // performLogin enables them again itself if it cannot
                                        // start.
                                        updateControls(1002);
                                        performLogin();
                                    } else {
                                        Toast.makeText(this.getApplicationContext(), this.getString(R.string.register_accept_terms),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, this.getResources().getString(R.string.register_password_rule), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.forgot_password:
                intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                showUnderline(this.signInUnderline);
                showForm(this.defaultLayout, this.signInTab);
                this.signInFormLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                email = "";
                password = "";
                actionType = loginAction;

                HealthyApplication.getInstance();
                HealthyApplication.logSelectContent("id_signin_signup", "CLick signin button");

                // Sign-in checks only for empty fields and email format. Password length and the
                // password rule apply to registration alone.
                email = loginEmailInput.getText().toString();
                password = loginPasswordInput.getText().toString();

                if (email.equals("") || password.equals("")) {
                    Toast.makeText(context, this.getResources().getString(R.string.register_fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    if (!StringUtils.isValidEmail(email)) {
                        Toast.makeText(context, this.getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                    } else {
                        updateControls(1002);
                        performLogin();
                    }
                }
                break;

            case R.id.img_policy:
                // Flips the checkbox state and its image together through setTermsChecked.
                setTermsChecked(termsChecked ? false : true);
                break;
            case R.id.btn_dev_env:
                // Opens the URL that ServerEnvironment gives for the current context in an
                // external viewer through ACTION_VIEW.
                Uri page = Uri.parse(ServerEnvironment.getClinicApplicationUrl(getApplicationContext()));
                intent = new Intent(Intent.ACTION_VIEW, page);
                startActivity(intent);
                break;
        }
    }

    private void startBackgroundRequest() {
        // The second argument is "1" for registration and "0" for sign-in. The third is always
        // "1".
        ApiService.runInBackground(this, email, actionType == registerAction ? "1" : "0", "1");
    }

    /**
     * Starts the request when the prerequisites are met and the device is online.
     */
    private void performLogin() {
        // The && short-circuits, so the network check runs only when showRetryDialog returns true.
        // pendingTask is set after the request starts, and onItemStateChanged reads it.
        if (AppUtility.showRetryDialog(this, new DismissCallback(this)) && NetworkUtils.isOnline(this)) {
            startBackgroundRequest();
            pendingTask = new ResetTask(getApplicationContext(), this);
        } else {
            // On either failure no task is recorded and the controls disabled by onClick are
            // enabled again.
            updateControls(1001);
        }
    }

    /**
     * Shows the alert dialog of the given type if none is showing yet.
     *
     * @param pwdChangeStatus the dialog type
     */
    private void showAlertDialog(int pwdChangeStatus) {
        // Both guards must pass: no dialog yet in this instance and none currently showing. Once
        // set, dialogShown is never reset here, so later calls do nothing.
        if (!dialogShown && (dialog == null || !dialog.isShowing())) {
            dialogShown = true;
            dialog = new ActionDialog(this, pwdChangeStatus);
            dialog.setCancelable(true);
            // Gives the dialog content its own click listener, so taps on the content go to
            // EmptyClickListener.
            dialog.contentLayout.setOnClickListener(new EmptyClickListener(this));
            dialog.show();
        }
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
    public final void onItemStateChanged(ItemState result) {
        // Controls are re-enabled before the pending check, so even an ignored result leaves the
        // screen usable.
        updateControls(1001);
        if (pendingTask == null) return;

        // isEnabled leads to reCAPTCHA verification with the result label and the device IP, and
        // LoginResultCallback receives the outcome. Otherwise a toast appears only when isVisible
        // is set.
        if (result.isEnabled) {
            ApiService.verifyReCaptcha(this, result.label, NetworkUtils.getIpAddress(),
                    new LoginResultCallback(this));
        } else {
            if (result.isVisible) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The only place the flag and the checkbox image are changed, which keeps the two in step.
     */
    private void setTermsChecked(boolean isTermsPPChecked) {
        if (isTermsPPChecked) {
            termsChecked = true;
            policyCheckbox.setBackgroundResource(R.drawable.policy_checkbox_checked);
        } else {
            termsChecked = false;
            policyCheckbox.setBackgroundResource(R.drawable.policy_checkbox_unchecked);
        }
    }

    // Accessors used by the listener and task classes.

    public static long setPressStartTime(LoginActivity2 activity, long l) {
        // Setters of this kind return the value they stored, so callers can assign and use it in
        // one expression.
        activity.pressStartTime = l;
        return l;
    }

    public static TextView getErrorText(LoginActivity2 activity) {
        return activity.errorText;
    }

    public static String setEmail(LoginActivity2 activity, String s) {
        activity.email = s;
        return s;
    }

    public static void setRegisterFormExpanded(LoginActivity2 activity, boolean b) {
        // true selects the shorter form height. Nothing changes unless the register form is
        // visible.
        activity.updateRegisterFormHeight(b);
    }

    public static long getPressStartTime(LoginActivity2 activity) {
        return activity.pressStartTime;
    }

    public static long setPressEndTime(LoginActivity2 activity, long l) {
        activity.pressEndTime = l;
        return l;
    }

    public static String setPassword(LoginActivity2 activity, String s) {
        activity.password = s;
        return s;
    }

    public static boolean setLongPressTriggered(LoginActivity2 activity, boolean b) {
        activity.longPressTriggered = b;
        return b;
    }

    public static long setLastTapTime(LoginActivity2 activity, long l) {
        activity.lastTapTime = l;
        return l;
    }

    public static boolean isLongPressTriggered(LoginActivity2 activity) {
        return activity.longPressTriggered;
    }

    public static boolean setShowPassword(LoginActivity2 activity, boolean b) {
        activity.showPassword = b;
        return b;
    }

    public static long getPressEndTime(LoginActivity2 activity) {
        return activity.pressEndTime;
    }

    public static long getLastTapTime(LoginActivity2 activity) {
        return activity.lastTapTime;
    }

    public static void refreshPasswordVisibility(LoginActivity2 activity) {
        activity.updatePasswordVisibility();
    }

    public static boolean isShowPassword(LoginActivity2 activity) {
        return activity.showPassword;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Lets other classes reset the checkbox through the private setter, changing the image as
     * well.
     */
    public static void uncheckTerms(LoginActivity2 loginActivity2) {
        loginActivity2.setTermsChecked(false);
    }

    public static LinearLayout getSignInFormLayout(LoginActivity2 activity) {
        return activity.signInFormLayout;
    }

    public static LinearLayout getLoginLayout(LoginActivity2 activity) {
        return activity.defaultLayout;
    }

    public static void startLogin(LoginActivity2 loginActivity2) {
        // Runs the same request path as a button click, including the retry dialog and the network
        // check.
        loginActivity2.performLogin();
    }

    public static int getActionType(LoginActivity2 activity) {
        return activity.actionType;
    }

    public static String getEmail(LoginActivity2 activity) {
        return activity.email;
    }

    public static String getPassword(LoginActivity2 activity) {
        return activity.password;
    }

    public static ResetTask getPendingTask(LoginActivity2 activity) {
        return activity.pendingTask;
    }

    public static ResetTask clearPendingTask(LoginActivity2 activity) {
        // Clearing the reference makes onItemStateChanged ignore later results. It always returns
        // null.
        activity.pendingTask = null;
        return null;
    }

    /**
     * Toggles the server environment, tells the user which one is active and logs out of FreePP.
     */
    public static void switchServerEnvironment(LoginActivity2 loginActivity) {
        // Clears the long-press flag first so the next hold starts fresh, then toggles the
        // environment and reports the environment now active.
        loginActivity.longPressTriggered = false;
        ServerEnvironment.toggleEnvironment(HealthyApplication.getInstance().getApplicationContext());
        if (ServerEnvironment.isDevEnvironment(loginActivity.context)) {
            Toast.makeText(loginActivity.context, loginActivity.getString(R.string.server_development), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(loginActivity.context, loginActivity.getString(R.string.server_switched_production), Toast.LENGTH_LONG).show();
        }
        // Runs the FreePP logout as a separate task, so this method returns before the logout
        // finishes.
        new LogoutFreePPTask(loginActivity).execute();
    }

    public static void callLoginApi(LoginActivity2 loginActivity, String str, String str2) {
        HealthyApplication.getInstance();
        HealthyApplication.logSelectContent("id_signin_signup", "Call Login API");
        // The trimmed first argument is stored as the profile avatarUrl, while the untrimmed value
        // becomes loginAccount.
        ProfileManager.getInstance().avatarUrl = str.trim();
        AppSyncController appSyncController = loginActivity.helper;
        // Shows the progress display and clears the stored FreePP id before the hash is derived.
        appSyncController.showProgress(appSyncController.activity, "");
        HealthyApplication.getInstance().setMyFreePpId(null);
        appSyncController.loginAccount = str;
        // The hash is derived from the upper-cased first argument and the second argument, and the
        // controller's loginListener is passed to receive it.
        new CryptoKeys().deriveHash(str.toUpperCase(), str2, appSyncController.loginListener);
    }
}
