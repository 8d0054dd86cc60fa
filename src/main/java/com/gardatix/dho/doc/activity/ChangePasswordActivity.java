/*
 * Lets a signed-in user change their password. Submit checks the three fields, then hashes the
 * current and new passwords against the uppercased profile email in a background task.
 * ChangePasswordSubmitListener receives that result along with the loading dialog. The back action
 * depends on a stored flag: when it is set, leaving the screen goes through a logout dialog
 * instead of simply finishing.
 */
package com.gardatix.dho.doc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.PasswordFocusListener;
import unnamed.ChangePasswordClickListener;
import unnamed.ChangePasswordSubmitListener;
import unnamed.ProfileManager;
import unnamed.ImageConstants;
import unnamed.BackgroundTasks;
import unnamed.LoadingDialog3;
import unnamed.CryptoKeys;
import unnamed.DualPasswordHashTask;
import unnamed.PrefHelper;
import unnamed.AppUtility;
import unnamed.HealthUtils;
import unnamed.ViewUtils;

public class ChangePasswordActivity extends BaseActivity {

	private static final String logTag = ChangePasswordActivity.class.getSimpleName();

	private TextView titleText;
	private EditText currentPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView hintText;
	private Button submitButton;

	private boolean isSubmitting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		isSubmitting = false;

		titleText = (TextView) findViewById(R.id.title_text_id);
		currentPasswordEdit = (EditText) findViewById(R.id.input_current_password_edit);
		newPasswordEdit = (EditText) findViewById(R.id.input_new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		hintText = (TextView) findViewById(R.id.password_hint_text);
		submitButton = (Button) findViewById(R.id.submit_button);

		findViewById(R.id.back_img_layout_id).setOnClickListener(helper);

		titleText.setText(R.string.str_change_password);

		currentPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

		hintText.setVisibility(View.GONE);

		// The hint's rect is taken while the hint is GONE and given to the new-password focus
		// listener, which also reaches hintText through getHintText.
		Rect rect = ViewUtils.getViewRect(hintText);

		newPasswordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, rect));

		submitButton.setOnClickListener(helper);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		isSubmitting = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.submit_button:
				if (!isSubmitting) {
					// A ChangePasswordClickListener task is queued on every click while not
					// submitting, before and regardless of the field checks below.
					BackgroundTasks.submitWithPriority(ImageConstants.PRIORITY_DEFAULT, new ChangePasswordClickListener(this));
					String curPassword = currentPasswordEdit.getText().toString();
					String newPassword = newPasswordEdit.getText().toString();
					String confirmPassword = confirmPasswordEdit.getText().toString();

					// The first failing check shows its toast. Any field empty, then any field
					// shorter than 8 characters ("abc1234" fails, "abc12345" passes), then the
					// rules on the new password, then a confirm mismatch.
					if (curPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
						Toast.makeText(this, R.string.register_empty_message, Toast.LENGTH_SHORT).show();
					} else if (curPassword.length() < 8 || newPassword.length() < 8 || confirmPassword.length() < 8) {
						Toast.makeText(this, R.string.error_password_length, Toast.LENGTH_SHORT).show();
					} else if (!HealthUtils.isPasswordValid(newPassword)) {
						Toast.makeText(this, R.string.message_requirement_password, Toast.LENGTH_SHORT).show();
					} else if (!newPassword.equals(confirmPassword)) {
						Toast.makeText(this, R.string.msg_not_match_password, Toast.LENGTH_SHORT).show();
					} else {
						// The dialog is handed to the submit listener together with the activity;
						// this method does not dismiss it.
						LoadingDialog3 dialog = new LoadingDialog3(this);
						dialog.show();

						String uid = ProfileManager.getInstance().profile.email;

						// Only the uid is uppercased; both passwords reach DualPasswordHashTask as
						// typed.
						BackgroundTasks.submitWithPriority(
								ImageConstants.PRIORITY_HASH,
								new DualPasswordHashTask(
										new CryptoKeys(),
										uid.toUpperCase(),
										curPassword,
										newPassword,
										new ChangePasswordSubmitListener(this, dialog)));
					}
				}
				break;
			case R.id.back_img_layout_id:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the "KEY.CHANGE.PASSWORD" preference is true, back goes to the logout dialog
		// instead of finishing.
		if (PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD")) {
			AppUtility.logoutWithDialog(this, null);
		} else {
			finish();
		}
	}

	/**
	 * Static accessors for helper classes; markSubmitting sets the flag and returns true.
	 */
	public static boolean isSubmitting(ChangePasswordActivity activity) {
		return activity.isSubmitting;
	}

	public static boolean markSubmitting(ChangePasswordActivity activity) {
		return activity.isSubmitting = true;
	}

	public static TextView getHintText(ChangePasswordActivity activity) {
		return activity.hintText;
	}
}
