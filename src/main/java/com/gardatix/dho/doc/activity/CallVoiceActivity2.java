/*
 * Runs the voice-call screen for one call: it checks that a call is active, lays out caller info
 * and controls, then reacts to SDK call events, timer ticks and toggle changes. onCreate calls
 * findViews and then setClickListeners, which registers with the application, greys out in-call
 * controls and loads the doctor profile or the caller details. Handler messages drive the call
 * state: message 5 enables the controls and starts a once-per-second timer, and message 6 shows
 * the elapsed time. The speaker and Bluetooth toggles are kept mutually exclusive, and onDestroy
 * releases the wake lock, keyguard, timer and tones taken during the call.
 */
package com.gardatix.dho.doc.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.util.Print;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.util.List;
import java.util.Timer;

import unnamed.BluetoothHeadsetManager;
import unnamed.CallLogger;
import unnamed.CallVoiceKeyPadHolder;
import unnamed.CallVoiceLoginCallback;
import unnamed.CallVoiceSetupCallback;
import unnamed.CallVoiceTimerTask;
import unnamed.DebugLog;
import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.ProfileManager;
import unnamed.RingtonePlayer;
import unnamed.TokenStore;
import unnamed.VideoState;

public class CallVoiceActivity2 extends BaseCallActivity implements
		Handler.Callback, CompoundButton.OnCheckedChangeListener {

	private static final String logTag = CallVoiceActivity2.class
			.getSimpleName();
 
	private RoundedImageViewApp avatarView;

	private TextView nameText;
	private TextView statusText;
	private TextView chargeText;
	private TextView limitText;
	private LinearLayout bottomLayout;

	private RelativeLayout buttonLayout;
	private RelativeLayout statusLayout;

	private ToggleButton keypadToggle;
	private ToggleButton speakerToggle;
	
	private ToggleButton addCallToggle;
	private ToggleButton bluetoothToggle;
	private ToggleButton muteToggle;
	private ToggleButton holdToggle;

	private EditText inputEdit;
	private View inputDivider;

	/**
	 * Advanced by one through getAndIncrementTickCount; onComplete logs it divided by 60, so 90
	 * ticks log as 1.5.
	 */
	private float tickCount = 0; // charge tick for audio call
	/**
	 * 3 * 60 * 1000 = 180000 ms, formatted once into limitText when the screen is set up.
	 */
	private final long maxDurationMillis = 3 * 60 * 1000L;
	/**
	 * Passed to scheduleAtFixedRate, so the first CallVoiceTimerTask runs one second after message
	 * 5 and then every second.
	 */
	private int timerDelay = 1000;
	private int timerPeriod = 1000;

	/**
	 * Bluetooth headset manager.
	 */
	private BluetoothHeadsetManager bluetoothManager = null;

	private Timer chargeTimer = null;

	private PowerManager.WakeLock wakeLock = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugLog.logInfo(logTag, "onCreate");

		// Without an active call the screen is not built: a root task restarts at the splash
		// screen, otherwise the call is finished, and the early return skips setContentView and
		// all view lookups.
		if (!HealthyApplication.isInCall) {
			if (isTaskRoot()) {
				AppUtility.restartToSplash(this);
			} else {
				finishCall();
			}

			return;
		}

		// These flags let the call screen appear over the lock screen and keep the display on
		// while it is shown.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.activity_call_voice);

		// Below line can avoid phone locked again automatically during a call
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			// On KitKat and older this also takes a full wake lock and disables the keyguard;
			// onDestroy releases both only when they are non-null.
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.FULL_WAKE_LOCK, logTag);
			wakeLock.acquire();

			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock(logTag);
			keyguardLock.disableKeyguard();
		}

		// Messages posted to this handler are delivered to handleMessage below, because the
		// activity is its own Handler.Callback.
		handler = new Handler(this);

		notifyFlag = 1;

		findViews();
		setClickListeners();
	}

	@Override
	protected final void findViews() {
		// Called from onCreate after setContentView; it must run before setClickListeners, which
		// uses every view looked up here.
		super.findViews();

		chargeText = (TextView) findViewById(R.id.charge_text_id);

		buttonLayout = (RelativeLayout) findViewById(R.id.call_detail_button_layout_id);

		muteToggle = (ToggleButton) findViewById(R.id.mute_toggle_id);
		speakerToggle = (ToggleButton) findViewById(R.id.sound_speaker_toggle_id);
		holdToggle = (ToggleButton) findViewById(R.id.hold_toggle_id);
		keypadToggle = (ToggleButton) findViewById(R.id.keypad_toggle_id);
		addCallToggle = (ToggleButton) findViewById(R.id.add_call_toggle_id);
		bluetoothToggle = (ToggleButton) findViewById(R.id.bluetooth_toggle_id);

		statusLayout = (RelativeLayout) findViewById(R.id.status_layout_id);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout_id);

		avatarView = (RoundedImageViewApp) findViewById(R.id.call_detail_profile_img_id);
		nameText = (TextView) findViewById(R.id.call_detail_profile_name_text_id);
		statusText = (TextView) findViewById(R.id.status_text_id);
		limitText = (TextView) findViewById(R.id.charge_text_id);
		inputEdit = (EditText) findViewById(R.id.edt_text);
		inputDivider = (View) findViewById(R.id.input_divider);

		bindClickListeners();

		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected final void setClickListeners() {
		super.setClickListeners();

		// Returning here leaves bluetoothManager null and skips the listener registration, which
		// is why onClick checks bluetoothManager for null.
		if (callIntent == null) {
			DebugLog.logDebug(logTag, getString(R.string.str_error_parameter));
			return;
		}

		((HealthyApplication) getApplication()).addCallListener(this);

		bluetoothManager = BluetoothHeadsetManager.getInstance();

		muteToggle.setOnCheckedChangeListener(this);
		speakerToggle.setOnCheckedChangeListener(this);
		holdToggle.setOnCheckedChangeListener(this);
		keypadToggle.setOnCheckedChangeListener(this);
		bluetoothToggle.setOnCheckedChangeListener(this);

		try {
			// Output 0 is the same value the speaker toggle sends when unchecked, so the call
			// starts off the loudspeaker; an SDK failure is only logged.
			FreeppSDK.getInstance().setAudioOutput(0);
		} catch (Exception e) {
			DebugLog.logDebug(logTag,
					"initData>>Exception: " + e.getMessage());
			e.printStackTrace();
		}

		inputEdit.setVisibility(View.GONE);
		bluetoothToggle.setChecked(bluetoothManager.scoActive);
		limitText.setText(AppUtility.formatElapsedTime(maxDurationMillis));

		// Mute, hold, keypad and add-call stay disabled until handleMessage receives message 5.
		disableButtons();
		updateToggleStates();

		// With no cached doctor profile, the profile is fetched first and CallVoiceSetupCallback
		// receives the result; otherwise caller info is filled in straight away.
		if (ProfileManager.getInstance().profile == null) {
			ApiService.getProfileDoctor(this, TokenStore.getToken(getApplicationContext()), new CallVoiceSetupCallback(this), true);
		} else {
			this.updateCallInfo();
		}
	}

	private void updateCallInfo() {
		// A missing callInfo, or one whose freeppId differs from memberFreeppId, triggers a
		// member-profile request; only a matching callInfo shows the hotline name and default
		// avatar locally.
		if (callInfo == null || !callInfo.freeppId.equals(memberFreeppId)) {
			ApiService.getProfileMemberWithFreePPIdDefault(
					this,
					TokenStore.getToken(getApplicationContext()),
					memberFreeppId,
					new CallVoiceLoginCallback(this));
		} else {
			callerName = getString(R.string.str_support_hotline_number);

			if (nameText != null) {
				nameText.setText(callerName);
			}

			showCallNotification();
			avatarView.setImageResource(R.drawable.default_avatar);
		}

		// Incoming calls show the waiting panel and ring, while outgoing calls show the in-call
		// buttons and play the busy tone; both paths clear the stored reject reason.
		if (isIncoming) {
			showWaitingState();

			CallLogger.clearRejectReason();

			RingtonePlayer.getInstance().playRing(VideoState.TYPE_VIDEO_CALL);
		} else {
			showButtonLayout();

			CallLogger.clearRejectReason();

			RingtonePlayer.getInstance().playBusyTone();
		}
	}

	private void bindClickListeners() {
		// Twelve keypad views share one listener from a single CallVoiceKeyPadHolder, so key
		// handling lives in that helper.
		CallVoiceKeyPadHolder keypadHolder = new CallVoiceKeyPadHolder(this);

		this.findViewById(R.id.tvKey0).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey1).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey2).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey3).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey4).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey5).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey6).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey7).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey8).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKey9).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKeyStar).setOnClickListener(keypadHolder.listener);
		this.findViewById(R.id.tvKeySemicolon).setOnClickListener(keypadHolder.listener);
	}

	private void disableButtons() {
		muteToggle.setEnabled(false);
		holdToggle.setEnabled(false);

		// Mute and hold also get the 50% white text colour; handleMessage case 5 restores full
		// white when it enables them.
		muteToggle.setTextColor(AppUtility.getColorCompat(this,
				R.color.white_color_50));
		holdToggle.setTextColor(AppUtility.getColorCompat(this,
				R.color.white_color_50));
		keypadToggle.setEnabled(false);
		addCallToggle.setEnabled(false);
	}

	private void updateToggleStates() {
		// Without a connected headset, Bluetooth is unchecked and disabled and the speaker stays
		// usable. With one connected, an active SCO link checks Bluetooth and locks the speaker
		// off.
		if (!bluetoothManager.isHeadsetConnected()) {
			speakerToggle.setEnabled(true);
			bluetoothToggle.setChecked(false);
			bluetoothToggle.setEnabled(false);
		} else {
			bluetoothToggle.setEnabled(true);

			if (bluetoothManager.scoActive) {
				bluetoothToggle.setChecked(true);
				speakerToggle.setEnabled(false);
				speakerToggle.setChecked(false);
			} else {
				speakerToggle.setEnabled(true);
				bluetoothToggle.setChecked(false);
			}
		}
	}

	@Override
	public final void onProgress(String callId, int code, int progressType) {
	}

	@Override
	public final void onComplete(String callId, int code, int reason,
			long offlineStartTime) {
		super.onComplete(callId, code, reason, offlineStartTime);

        DebugLog.logInfo(logTag, "onCallStateEvent mCallId = " + callId + ", state = " + code
                + ", reason = " + reason);

		// Events for other calls are ignored, with call ids compared case-insensitively; a null id
		// is also ignored.
		if (callId == null || !callId.equalsIgnoreCase(this.callId)) {
			return;
		}

		switch (code) {
			// On hang-up the charge timer is stopped after logging the shown time and the tick
			// count in minutes; the case then falls into default and breaks.
			case 4: // hang up
				if (chargeTimer != null) {
					DebugLog.logTest("Audio>>onCallStateEvent>>CallState.CALL_STATE_HANGUP>>Add charge>>name: " + chargeText.getText().toString());
					DebugLog.logTest("Audio>>onCallStateEvent>>CallState.CALL_STATE_HANGUP>>Add charge>>count: " + tickCount / 60);

					chargeTimer.cancel();
				}
			default:
				break;
		}
	}

	@Override
	public final void onError(String callId, int error) {
		super.onError(callId, error);
	}

	@Override
	public final void onStatusChanged(String callId, int progressType) {
		super.onStatusChanged(callId, progressType);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 6: // update charge time
			// The message object must be a Float holding seconds: 75.0 becomes 75000 ms before
			// formatting. The fraction is dropped by the long cast.
			float time = (float) (Float) message.obj;
			chargeText.setVisibility(View.VISIBLE);
			chargeText.setText(AppUtility.formatElapsedTime(((long) time) * 1000L));
			break;
		// Message 5 enables the in-call controls and starts the charge timer. The null check makes
		// sure a repeated message 5 never starts a second timer.
		case 5: {
			setAudioOutput2(0);

			muteToggle.setEnabled(true);
			holdToggle.setEnabled(true);

			muteToggle.setTextColor(AppUtility.getColorCompat(this,
					R.color.white_color));
			holdToggle.setTextColor(AppUtility.getColorCompat(this,
					R.color.white_color));
			keypadToggle.setEnabled(true);
			addCallToggle.setEnabled(true);

			if (chargeTimer == null) {
				chargeTimer = new Timer();
				chargeTimer.scheduleAtFixedRate(new CallVoiceTimerTask(this), timerDelay, timerPeriod);
			}

			try {
				// Any other message type expects a String status in obj; a different type throws
				// ClassCastException, which is caught and printed.
				statusText.setText((String) message.obj);
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		}
		default:
			try {
				statusText.setText((String) message.obj);
			} catch (Exception e) {

				e.printStackTrace();
			}

			break;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()) {
		case R.id.bluetooth_toggle_id:
			// Calling setChecked on the speaker fires its listener only when the state changes,
			// and it runs before the branch below. Checking Bluetooth therefore first unchecks the
			// speaker, which stops the headset and sets output 0, and only then starts SCO.
			speakerToggle.setChecked(!isChecked);
			speakerToggle.setEnabled(!isChecked);

			if (isChecked) {
				// Start Bluetooth SCO audio if a headset is connected
				BluetoothHeadsetManager manager = bluetoothManager;
				Print.d(BluetoothHeadsetManager.TAG, "startBluetoothHeadset");
				// SCO starts only when it is not already active and a headset is connected.
				// scoActive is set before startBluetoothSco, so a second check during the call
				// skips the start.
				if (!manager.scoActive) {
					if (manager.isHeadsetConnected()) {
						manager.scoActive = true;
						manager.audioManager.setBluetoothScoOn(true);
						Print.d(BluetoothHeadsetManager.TAG, "begin startBlue");
						manager.audioManager.startBluetoothSco();
						Print.d(BluetoothHeadsetManager.TAG, "end startBlue");
					}
				} else {
					Print.i(BluetoothHeadsetManager.TAG, "BuleHeader was started.");
				}
			} else {
				// Unchecking Bluetooth has already checked the speaker above, which routes output
				// to 1; this call stops the headset again.
				bluetoothManager.stopBluetoothHeadset();
			}

			break;
		case R.id.sound_speaker_toggle_id:
			// Any speaker change stops Bluetooth audio first, then sends 1 for loudspeaker or 0
			// otherwise.
			bluetoothManager.stopBluetoothHeadset();

			setAudioOutput2(isChecked ? 1 : 0);

			break;
		case R.id.hold_toggle_id:
			FreeppSDK.getInstance().holdCall(callId, isChecked ? 1 : 0);
			break;
		case R.id.mute_toggle_id:
			FreeppSDK.getInstance().muteCall(callId, isChecked ? 1 : 0);
			break;
		case R.id.keypad_toggle_id:
			inputEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			inputDivider.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 100 matches the permission request made when the answer button is pressed.
		// If the grant succeeds the call is answered; otherwise it is hung up.
		if (requestCode == 100) {
			if (PermissionHelper.hasPermissions(this, PermissionHelper.getVoicePermissions())) {
				this.resetCallLayout();
			} else {
				this.hangUpCall();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The notification id is memberFreeppId parsed as an int, so it must be a decimal number;
		// calls of type 2 and empty ids skip removal.
		if (!TextUtils.isEmpty(memberFreeppId) && callType != 2) {
			HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberFreeppId));
		}

		((HealthyApplication) getApplication()).removeCallListener(this);

		if (chargeTimer != null) {
			chargeTimer.cancel();
		}

		// The wake lock is released only while held, so a second release never throws.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}

		RingtonePlayer.getInstance().stopBusyTone();

		RingtonePlayer.getInstance().stopRinging();

		super.onDestroy();
	}

	private void showButtonLayout() {
		statusLayout.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
	}

	private void showWaitingState() {
		statusText.setText(getString(R.string.str_waiting));
		statusLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
	}

	private void resetCallLayout() {
		// Answers through the base class first and then swaps the waiting panel for the in-call
		// buttons.
		answerIncomingCall();
		showButtonLayout();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
			case R.id.end_call_layout_id:
				if (bluetoothManager != null) {
					bluetoothManager.stopBluetoothHeadset();
				}

				break;
			case R.id.answer_call_layout_id:
				// Answering needs every voice permission. If one is missing, a request is made
				// with code 100 and the call is answered in onRequestPermissionsResult.
				List<PermissionType> permissions = PermissionHelper.getVoicePermissions();

				if (PermissionHelper.hasPermissions(this, permissions)) {
					this.resetCallLayout();
				} else {
					PermissionHelper.requestPermissions(
							this,
							permissions,
							100);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Accessors for the helper classes (timer task, keypad, profile callbacks) of this screen.
	 * getAndIncrementTickCount adds one second to the charge tick and returns the previous value.
	 */
	public static float getAndIncrementTickCount(CallVoiceActivity2 activity) {
		return activity.tickCount++;
	}

	public static float getTickCount(CallVoiceActivity2 activity) {
		return activity.tickCount;
	}

	public static EditText getInputEdit(CallVoiceActivity2 activity) {
		return activity.inputEdit;
	}

	public static TextView getNameText(CallVoiceActivity2 activity) {
		return activity.nameText;
	}

	public static RoundedImageViewApp getAvatarView(CallVoiceActivity2 activity) {
		return activity.avatarView;
	}

	public static void refreshCallInfo(CallVoiceActivity2 activity) {
		activity.updateCallInfo();
	}
}
