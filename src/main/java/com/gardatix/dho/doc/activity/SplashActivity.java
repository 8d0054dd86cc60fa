package com.gardatix.dho.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.util.List;

import unnamed.ActionDialog;
import unnamed.ApiService;
import unnamed.AppSyncController;
import unnamed.AppUtility;
import unnamed.CheckTokenCallback;
import unnamed.DebugLog;
import unnamed.DeviceInfo;
import unnamed.ImageLoader2;
import unnamed.JsonResultCallback;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.ServerEnvironment;
import unnamed.SplashDialogClickListener;
import unnamed.SplashResumeCallback;
import unnamed.SplashStartRunnable;
import unnamed.TokenStore;
import unnamed.WifiStateReceiver;

public class SplashActivity extends BaseActivity implements JsonResultCallback {
	private final String TAG = "SplashActivity2";

	private Context context;

	private final int splashDelayMillis = 3000;

	private TextView titleText;
	private TextView versionText;
	private TextView copyrightText;
	private ImageView logoImage;

	private AppSyncController presenter;
	private ActionDialog splashDialog;
	/**
	 * started guards the one-time device check in onResume. tokenLogin is set when a token check
	 * is sent and can be cleared from outside through clearTokenLogin.
	 */
	private boolean started;
	private boolean tokenLogin;
	private final Handler startHandler = new Handler();
	private Runnable startRunnable;

	/**
	 * Shared static slot: each onCreate that gets past the root check replaces it, and onDestroy
	 * clears it only when presenter is non-null.
	 */
	public static BroadcastReceiver receiver;

	// Accessors used by the listener and callback classes.
	public static ActionDialog getSplashDialog(SplashActivity activity) {
		return activity.splashDialog;
	}

	public static void checkToken(SplashActivity activity, String token) {
		activity.checkToken(token);
	}

	public static boolean isTokenLogin(SplashActivity activity) {
		return activity.tokenLogin;
	}

	public static Context getContext(SplashActivity activity) {
		return activity.context;
	}

	public static boolean clearTokenLogin(SplashActivity activity) {
		activity.tokenLogin = false;
		return false;
	}

	public static AppSyncController getPresenter(SplashActivity activity) {
		return activity.presenter;
	}

	public static void goToLogin(SplashActivity activity) {
		activity.goToLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logDebug(TAG, "onCreate");
		setContentView(R.layout.activity_splash);

		// Cleared before the root check, so the flag is false even when this instance finishes at
		// once.
		HealthyApplication.getInstance().isNavigationAllowed = false;

		// When the task already has other activities and this launch came from the launcher, this
		// copy finishes instead of starting the flow again, and every field below stays unset.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
					Intent.ACTION_MAIN.equals(intent.getAction())) {
				DebugLog.logDebug(TAG, "Splash Activity is not the root.  Finishing Splash Activity instead of launching.");
				finish();
				return;
			}
		}

		context = this;

		titleText = (TextView) findViewById(R.id.text_splash_title);
		versionText = (TextView) findViewById(R.id.text_splash_version);
		copyrightText = (TextView) findViewById(R.id.text_copyright);
		logoImage = (ImageView) findViewById(R.id.image_logo);

		titleText.setVisibility(View.VISIBLE);
		String title = getString(R.string.splash_title) + " " + DeviceInfo.getVersionName();
		titleText.setText(title);
		// Development servers get a visible label; otherwise the label is INVISIBLE, which keeps
		// its layout space.
		if (ServerEnvironment.isDevEnvironment(getApplicationContext())) {
			versionText.setVisibility(View.VISIBLE);
			versionText.setText(getString(R.string.server_development));
		} else {
			versionText.setVisibility(View.INVISIBLE);
		}
		String copyright = getString(R.string.splash_copyright);
		SpannableString spanString = new SpannableString(copyright);
		// Enlarge the copyright sign
		int copyIndex = copyright.indexOf(169);
		if (copyIndex != -1) {
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
			spanString.setSpan(sizeSpan, copyIndex, copyIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		copyrightText.setText(spanString);
		ImageLoader2.loadPlaceholder(this, logoImage);

		receiver = new WifiStateReceiver(this);

		// The presenter must be stored here, because getPresenter and onDestroy both read it.
		final AppSyncController _presenter = new AppSyncController(this);
		this.presenter = _presenter;
		// This activity receives the presenter's results through onError.
		_presenter.errorListener = this;

		List<PermissionType> types = PermissionHelper.getStoragePermissions();
		// Request code 55000 is the one that onRequestPermissionsResult handles.
		if (!PermissionHelper.hasPermissions(this, types)) {
			PermissionHelper.requestPermissions(this, types, 55000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logDebug(TAG, "onResume");
		List<PermissionType> types = PermissionHelper.getStoragePermissions();
		if (PermissionHelper.hasPermissions(this, types)) {
			// The first resume with permissions goes through the device check. Later resumes call
			// navigateNext directly and skip that check, unless a token check already sent goes
			// on to the next screen itself.
			if (!started) {
				started = true;
				proceedIfNotBlocked();
			} else if (!tokenLogin) {
				navigateNext();
			}
		}
	}

	private void showDialogFor(int param) {
		// While a splash dialog is visible, no second dialog is opened.
		if (splashDialog != null && splashDialog.isShowing()) {
			return;
		}

		// Case 1, used when offline, shows a retry dialog from AppUtility that is not stored in
		// splashDialog. Case 2 builds and stores the maintenance dialog, so onPause and onDestroy
		// can dismiss it. Any other value does nothing.
		if (1 == param) {
			AppUtility.showRetryDialog(this, new SplashResumeCallback(this));
		} else if (2 == param) {
			final ActionDialog _dailog = new ActionDialog(context, 1);
			splashDialog = _dailog;
			_dailog.applyFonts();
			_dailog.showIcon(R.drawable.ic_maintenance, 0);
			final String msg = getResources().getString(R.string.splash_maintenance);
			_dailog.setBodyText(msg);
			_dailog.setButtonTexts(1, getString(R.string.dialog_button_ok), "");
			_dailog.positiveButton.setOnClickListener(new SplashDialogClickListener(this));
			_dailog.show();
		}
	}

	private void checkToken(String token) {
		// The current tokenLogin value is passed along, and CheckTokenCallback receives the token
		// that was checked.
		ApiService.checkToken(context, token, false, tokenLogin, new CheckTokenCallback
				(this, token));
	}

	/**
	 * Navigation continues only when DeviceInfo.isDeviceSupported returns true.
	 */
	private void proceedIfNotBlocked() {
		if (!DeviceInfo.isDeviceSupported(this)) {
			return;
		}
		navigateNext();
	}


	private void navigateNext() {
		Intent intent = this.getIntent();
		boolean maintain = intent.getBooleanExtra("BUNDLE_EXTRA_SYSTEM_MAINTAIN", false);

		if (maintain) {
			// The extra is removed before the dialog is shown, so a later resume with the same
			// intent does not show maintenance again.
			intent.removeExtra("BUNDLE_EXTRA_SYSTEM_MAINTAIN");
			showDialogFor(2);
			return;
		}

		if (AppUtility.isNetworkAvailable(context)) {
			String token = TokenStore.getToken(getApplicationContext());
			// A null or empty token skips the check and starts the delayed runnable. Any pending
			// runnable is removed first, so at most one is queued from here.
			if (token != null && !token.equalsIgnoreCase("")) {
				DebugLog.logDebug(TAG, "onSuccess: checkToken>>!!!!!!nullllllll");
				tokenLogin = true;
				checkToken(token);
			} else {
				DebugLog.logDebug(TAG, "onSuccess: checkToken nulllllllll");
				startHandler.removeCallbacks(startRunnable);
				startRunnable = new SplashStartRunnable(this);
				startHandler.postDelayed(startRunnable, 3000L);
			}
		} else {
			showDialogFor(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing cancels the pending start and drops the maintenance dialog. The next resume
		// calls navigateNext again unless tokenLogin is set.
		if (startRunnable != null) {
			startHandler.removeCallbacks(startRunnable);
			startRunnable = null;
		}
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
			splashDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// presenter.unregisterReceiver runs before the static receiver is cleared.
		if (presenter != null) {
			presenter.unregisterReceiver();
			receiver = null;
		}
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
			splashDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public final void onError(String encodedString) {
		// With no stored token, an error sends the user to login; otherwise the string is passed
		// to submitTask under the "Splash Screen" label.
		boolean isEmpty = TextUtils.isEmpty(TokenStore.getToken(getApplicationContext()));
		if (isEmpty) {
			goToLogin();
			return;
		}
		AppUtility.submitTask(this, "Splash Screen", encodedString);
	}

	private void goToLogin() {
		// The splash finishes after starting login, so back from login does not return here.
		startActivity(new Intent(context, LoginActivity2.class));
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Any other request code is ignored.
			case 55000:
				List<PermissionType> types = PermissionHelper.getStoragePermissions();
				if (!PermissionHelper.hasPermissions(this, types)) {
					proceedIfNotBlocked();
				}
				return;
		}
	}
}
