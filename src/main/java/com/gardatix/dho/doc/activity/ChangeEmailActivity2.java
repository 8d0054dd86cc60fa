/*
 * Changes the signed-in account's email. The button handler checks the new email and password,
 * then hands the current email, password and new email to a background hash task whose result goes
 * to ChangeEmailVerifyCallback. isSubmitting blocks repeat clicks; helper classes set it through
 * markSubmitting, and a new intent clears it.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.ChangeEmailFinishCallback;
import unnamed.ChangeEmailVerifyCallback;
import unnamed.ProfileManager;
import unnamed.ImageConstants;
import unnamed.BackgroundTasks;
import unnamed.ToastUtils;
import unnamed.CryptoKeys;
import unnamed.IdentifierPairHashTask;
import unnamed.StringUtils;

public class ChangeEmailActivity2 extends BaseActivityAbs {

	EditText newEmailEdit;
	EditText passwordEdit;
	Button submitButton;

	private boolean isSubmitting = false;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		isSubmitting = false;

		setTitleText(getString(R.string.str_my_account_change_email));
		// The title bar's left button is given ChangeEmailFinishCallback instead of the base
		// behaviour.
		leftClickListener = new ChangeEmailFinishCallback(this);

		newEmailEdit = (EditText) findViewById(R.id.new_email_edt_id);
		passwordEdit = (EditText) findViewById(R.id.password_edt_id);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		submitButton = (Button) findViewById(R.id.submit_btn_id);
		submitButton.setOnClickListener(activityHelper);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		isSubmitting = false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.submit_btn_id:
				if (!isSubmitting) {
					HealthyApplication.getInstance().logSelectContent("id_change_email", "Click changeEmail button");

					String email = newEmailEdit.getText().toString();
					String password = passwordEdit.getText().toString();

					// Checks run in order and the first failure wins: both fields empty, email
					// empty, password empty, then email format.
					if (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)) {
						ToastUtils.showToast(context, getString(R.string.register_empty_message));
					} else if (TextUtils.isEmpty(email)){
						ToastUtils.showToast(context, getString(R.string.str_message_empty_email));
					} else if (TextUtils.isEmpty(password)){
						ToastUtils.showToast(context, getString(R.string.str_message_empty_password));
					} else if(!StringUtils.isValidEmail(email)) {
						Toast.makeText(this, getResources().getString(R.string.str_http_invalid_email), Toast.LENGTH_SHORT).show();
					} else {
						// Reads the current email from the cached profile, so a profile must
						// already be loaded here.
						final String memId = ProfileManager.getInstance().profile.email;

						showLoadingDialog("");
						// Both emails are uppercased before hashing while the password is passed
						// as typed; a loading dialog with an empty message is shown before the
						// task is queued.
						BackgroundTasks.submitWithPriority(
								ImageConstants.PRIORITY_HASH,
								new IdentifierPairHashTask(
										new CryptoKeys(),
										memId.toUpperCase(),
										password,
										email.toUpperCase(),
										new ChangeEmailVerifyCallback(this, email)));
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_change_email;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	/**
	 * Static accessors let helper classes read and set the submit flag and get the context;
	 * markSubmitting returns true.
	 */
	public static boolean isSubmitting(ChangeEmailActivity2 activity) {
		return activity.isSubmitting;
	}

	public static boolean markSubmitting(ChangeEmailActivity2 activity) {
		return activity.isSubmitting = true;
	}

	public static Context getActivityContext(ChangeEmailActivity2 activity) {
		return activity.context;
	}
}
