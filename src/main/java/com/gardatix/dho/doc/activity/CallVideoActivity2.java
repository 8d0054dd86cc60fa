/*
 * Runs the screen for one video call. It shows the incoming or outgoing state, answers once camera
 * and audio permissions are granted, and mounts the SDK's remote and local video surfaces into
 * their containers. Once connected, it drives a per-second elapsed-time timer. SDK callbacks for
 * this activity's call id and internal events become messages on a main-thread Handler, whose
 * message codes update buttons and the status text. onCreate must run findViews before
 * setClickListeners, since the latter uses the views and creates that handler; onDestroy releases
 * the wake lock, keyguard, timer, call listener and tones.
 */
package com.gardatix.dho.doc.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.util.Print;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import unnamed.AppUtility;
import unnamed.ApiService;
import unnamed.CallLogger;
import unnamed.CallVideoLoginCallback;
import unnamed.CallVideoSetupCallback;
import unnamed.CallVideoStartSendTask;
import unnamed.CallVideoTimerTask;
import unnamed.CameraSwitchThread;
import unnamed.DebugLog;
import unnamed.FileHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.ProfileManager;
import unnamed.VideoState;
import unnamed.ResultCallback;
import unnamed.RingtonePlayer;
import unnamed.TokenStore;

/**
 * Implements Handler.Callback so the Handler built in setClickListeners routes every message to
 * handleMessage; static accessors at the bottom let objects constructed with this activity read
 * and write its private fields.
 */
public class CallVideoActivity2 extends BaseCallActivity implements Handler.Callback {
	private static final String TAG = "CallVideoActivity2";

	/**
	 * True while local video is being sent; seeded from the auto_send_video parameter and flipped
	 * by the video button.
	 */
	private boolean videoSending = false;
	private TextView nameText;
	private RoundedImageViewApp avatarView;
	private RelativeLayout waitingLayout;
	private TextView statusText;
	private ImageView muteButton;
	private ImageView captureButton;
	private ImageView switchCameraView;
	private TextView toggleVideoButton;
	/**
	 * Alternates between 0 and 1 on each mic click and is passed unchanged to muteCall.
	 */
	private int muteState = 0;
	private LinearLayout infoLayout;
	private FrameLayout remoteContainer;
	private FrameLayout localContainer;
	private int videoStatus = 0;
	/**
	 * Passed to setCamera on answer and resume; starts at 1 and is replaced through setCameraId.
	 */
	private int cameraId = 1;
	private View remoteView;
	private View localView;

	/**
	 * Set to 1 in onPause and cleared in onResume, so a return from the background re-applies the
	 * camera even when auto-send is off.
	 */
	private int pausedFlag = 0;
	/**
	 * 1 unless the SDK parameter auto_send_video holds another number; 0 means video starts
	 * unsent.
	 */
	private int autoSendSetting = 1;
	/**
	 * Milliseconds for scheduleAtFixedRate: first tick one second after start, then one tick per
	 * second.
	 */
	private int initialDelay = 1000;
	private int period = 1000;
	/**
	 * Counts whole seconds as a float; only incrementElapsedSeconds advances it.
	 */
	private float elapsedSeconds = 0;
	private Timer chargeTimer = null;
	private View leftPanel;
	private View rightPanel;
	private File saveDir;
	/**
	 * Acquired only on API 19 and lower, so both locks stay null on newer devices and onDestroy
	 * checks for null.
	 */
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public final void onError(String callId, int error) {
		super.onError(callId, error);
		Message msg;
		DebugLog.logDebug(TAG, "onRemoteVideoStateEvent-------callId: " + callId + " videoState: " + error);
		// Events for any other call are ignored.
		if (!callId.equalsIgnoreCase(this.callId)) {
			return;
		}

		// Error 0 maps to message 3, 1 to 4, and any other value leaves what at 0; handleMessage
		// routes all three to the status-text branch.
		switch (error) {
			case 0:
				msg = handler.obtainMessage();
				msg.what = 3;
				break;
			case 1:
				msg = handler.obtainMessage();
				msg.what = 4;
				break;
			default:
				msg = handler.obtainMessage();
				break;
		}
		handler.sendMessage(msg);
	}

	@Override
	public final void onStatusChanged(String callId, int callState) {
		super.onStatusChanged(callId, callState);
	}

	@Override
	public final void onProgress(String callId, int callState, int progress) {}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Re-enables the switch-camera button, which onClick disables before starting a camera
		// switch thread.
		case 1:
			switchCameraView.setEnabled(true);
			break;
		case 2:
			
			break;
		// Codes 3, 4 and any unlisted code show msg.obj as the status text.
		case 3:
		case 4:
		default:
			setStatusText((String) msg.obj);
			break;
		// Marks the call as connected: starts the timer, hides the waiting panel and makes the
		// mic, capture and switch buttons usable.
		case 5:
			// Run coundown
			setAudioOutput2(1);
			DebugLog.logDebug(TAG, TAG + "Start coundown video");
			// The null check keeps a repeated message 5 from scheduling a second timer.
			if (chargeTimer == null) {
				chargeTimer = new Timer();
				chargeTimer.scheduleAtFixedRate(new CallVideoTimerTask(this),
						initialDelay, period);
			}
			waitingLayout.setVisibility(View.GONE);
			
			// show all other buttons
			muteButton.setImageResource(R.drawable.ic_camera_addition_btn);
			muteButton.setEnabled(true);
			captureButton.setEnabled(true);
			switchCameraView.setEnabled(true);
			muteButton.setAlpha(1.0F);
			captureButton.setAlpha(1.0F);
			switchCameraView.setAlpha(1.0F);

			// Sends the opposite of videoSending to the SDK; the delayed task below then runs 800
			// ms later on a Handler tied to this thread.
			if (videoSending) {
				FreeppSDK.getInstance().stopVideoSend(callId, 2);
			} else {
				FreeppSDK.getInstance().startVideoSend(callId);
			}

			new Handler().postDelayed(new CallVideoStartSendTask(this), 800);
			break;

		// msg.obj must be a Float of seconds, converted to milliseconds for formatting; for
		// example 65.0 becomes 65000 ms.
		case 6:
			// Update time
			float elapsedSecs = (Float)  msg.obj;
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(AppUtility.formatElapsedTime((long) (elapsedSecs*1000)));
			statusText.setTextColor(AppUtility.getColorCompat(this, R.color.user_status_call));
			break;
		}
		// Every code counts as handled, including 2, which does nothing.
		return true;
	}
	
	/**
	 *  Called when user answer the call
	 *  Setup UI
	 */
	private void onCallAnswered() {
		// Answers the call, then binds the video surfaces at once rather than waiting for the next
		// onResume.
		answerIncomingCall();
		waitingLayout.setVisibility(View.GONE);
		bindVideoViews();
		// Selects the camera only when video auto-sends or the activity has been paused since the
		// last resume.
		if (autoSendSetting == 1 || pausedFlag == 1) {
			FreeppSDK.getInstance().setCamera(cameraId);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logInfo(TAG, "onCreate");

		// Without an active call the screen closes at once; as the task root it restarts the app
		// at the splash screen. The early return skips setContentView, so no views exist.
		if (!HealthyApplication.isInCall) {
			if (isTaskRoot()) {
				AppUtility.restartToSplash(this);
			} else {
				finishCall();
			}

			return;
		}

		setContentView(R.layout.activity_call_video2);
		// On API 19 and lower the screen is forced on and the keyguard dismissed so an incoming
		// call shows over the lock screen.
		if (Build.VERSION.SDK_INT <= 19) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
					TAG);
			wakeLock.acquire();
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock(TAG);
			keyguardLock.disableKeyguard();
		}

		notifyFlag = 2;

		findViews();
		setClickListeners();
	}

	@Override
	protected final void findViews() {
		super.findViews();
		nameText = (TextView) findViewById(R.id.tvwName);
		avatarView = (RoundedImageViewApp) findViewById(R.id.avatarView);
		waitingLayout = (RelativeLayout) findViewById(R.id.videoCallWaitingControl);
		toggleVideoButton = (TextView) findViewById(R.id.videoCallBtn);
		statusText = (TextView) findViewById(R.id.videoCallStatusText);
		muteButton = (ImageView) findViewById(R.id.videoCallMicButton);
		switchCameraView = (ImageView) findViewById(R.id.videoCallSwitchCamBtn);
		captureButton = (ImageView) findViewById(R.id.videoCallCapBtn);
		infoLayout = (LinearLayout) findViewById(R.id.llInfo);
		remoteContainer = (FrameLayout) findViewById(R.id.videoRemoteContainer);
		localContainer = (FrameLayout) findViewById(R.id.videoLocalContainer);
		leftPanel = (View) findViewById(R.id.left_panel);
		rightPanel = (View) findViewById(R.id.right_panel);

		// The three action buttons start disabled; message 5 enables them once the call connects.
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		muteButton.setEnabled(false);
		captureButton.setEnabled(false);
		switchCameraView.setEnabled(false);
	}

	private void setStatusText(String status) {
		// Tolerates a call before findViews has assigned the view.
		if (statusText != null) {
			statusText.setText(status);
		}
	}

	private void bindVideoViews() {
		DebugLog.logInfo(TAG, "alexk bindVideoView start");

		// Surfaces come from the SDK singleton and may already be attached from a previous bind,
		// since onResume calls this again.
		remoteView = FreeppSDK.getInstance().getVideoRemoteDisplay();
		localView = FreeppSDK.getInstance().getVideoLocalDisplay();

		View videoView;
		FrameLayout.LayoutParams layoutParams;

		if (remoteView != null) {
			ViewParent viewParent = remoteView.getParent();
			// A view that already has a parent cannot be added to another, so it is detached
			// first; only a FrameLayout parent is handled.
			if (viewParent != null && viewParent instanceof FrameLayout) {
				((FrameLayout) viewParent).removeView(remoteView);
			}

			videoView = (View) remoteView;
			((SurfaceView) videoView).setKeepScreenOn(true);
			new StringBuilder("VideoActivity width =  ").append(remoteContainer.getWidth()).append(", height = ")
					.append(remoteContainer.getHeight());
			// The remote video fills its container, centred.
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			videoView.setLayoutParams(layoutParams);
			remoteContainer.addView(videoView);
		} else {
			Print.e(TAG, "getVideoRemoteDisplay return null!");
		}

		if (localView != null) {
			ViewParent viewParent = localView.getParent();
			if (viewParent != null && viewParent instanceof FrameLayout) {
				((FrameLayout) viewParent).removeView(localView);
			}

			videoView = (View) localView;
			((SurfaceView) videoView).setKeepScreenOn(true);
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			videoView.setLayoutParams(layoutParams);
			// setBackground exists only from API 16; older versions use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT > 15) {
				videoView.setBackground(getResources().getDrawable(R.drawable.corner_video_local));
			} else {
				videoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_video_local));
			}

			// The local surface is drawn as a media overlay so it stays visible above the remote
			// surface.
			localContainer.addView(videoView);
			((SurfaceView) localView).setZOrderMediaOverlay(true);
		}

		DebugLog.logInfo(TAG, "alexk bindVideoView end");
	}
	
	private void updateCallerInfo() {
		// Fetches the profile asynchronously unless callInfo already belongs to memberFreeppId; in
		// that case it uses a fixed name string and placeholder avatar.
		if (callInfo == null || !callInfo.freeppId.equals(memberFreeppId)) {
			ApiService.getProfileMemberWithFreePPIdDefault((Context) this, TokenStore.getToken(getApplicationContext()), memberFreeppId,
					(ResultCallback) new CallVideoLoginCallback(this));
		} else {
			callerName = getString(R.string.free_voip_listener_hint);
			if (nameText != null) {
				nameText.setText(callerName);
				
			}
			showCallNotification();
			avatarView.setImageResource(R.drawable.fpp_hint_tap_to_call);
		}
	}
	
	@Override
	protected final void setClickListeners() {
		super.setClickListeners();
		DebugLog.logInfo(TAG, "initData start");

		// Incoming calls show the waiting panel and ring; outgoing calls play the busy tone while
		// waiting.
		if (isIncoming) {
			setupIncomingLayout();
			CallLogger.clearRejectReason();		
			RingtonePlayer.getInstance().playRing(VideoState.TYPE_VIDEO_CALL);
		} else {
			setupOutgoingLayout();
			CallLogger.clearRejectReason();
			RingtonePlayer.getInstance().playBusyTone();
		}

		// All four buttons share the base class's helper listener, which presumably routes to
		// onClick.
		muteButton.setOnClickListener(helper);
		switchCameraView.setOnClickListener(helper);
		toggleVideoButton.setOnClickListener(helper);
		captureButton.setOnClickListener(helper);
		captureButton.setEnabled(false);

		// An empty or missing value keeps the default 1; a non-numeric one makes parseInt throw
		// NumberFormatException.
		String autoSendSettingValue = FreeppSDK.getInstance().getParameter("auto_send_video");
		if (!TextUtils.isEmpty(autoSendSettingValue)) {
			autoSendSetting = Integer.parseInt(autoSendSettingValue);
		}

		// Both branches enable the toggle and switch buttons; only the initial videoSending state
		// differs.
		if (autoSendSetting == 0) {
			toggleVideoButton.setEnabled(true);
			switchCameraView.setEnabled(true);
			videoSending = false;
		} else {
			videoSending = true;
			toggleVideoButton.setEnabled(true);
			switchCameraView.setEnabled(true);
		}

		// The handler, save folder, call listener and caller lookup are all set up only when the
		// activity was started with a call intent.
		if (callIntent != null) {
			handler = new Handler(this);
			saveDir = FileHelper.getDcimDir();
			((HealthyApplication) this.getApplication()).addCallListener(this);
			// If the doctor profile isn't loaded yet, it is fetched first and
			// CallVideoSetupCallback takes over; otherwise the caller info is requested directly.
			if (ProfileManager.getInstance().profile == null) {
				ApiService.getProfileDoctor(this, TokenStore.getToken(getApplicationContext()), new CallVideoSetupCallback(this), true);
			} else {
				updateCallerInfo();
			}		
		} else {
			DebugLog.logDebug(TAG, getString(R.string.restart_application));
		}

		DebugLog.logInfo(TAG, "initData end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logInfo(TAG, "onResume");
		bindVideoViews();

		// Uses the pausedFlag value from before this resume, then clears it.
		if (autoSendSetting == 1 || pausedFlag == 1) {
			FreeppSDK.getInstance().setCamera(cameraId);
		}

		pausedFlag = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausedFlag = 1;
	}
	
	@Override
	protected void onDestroy() {
		// Removes the per-member notification keyed by the numeric member id, except for callType
		// 2.
		if (!TextUtils.isEmpty(memberFreeppId) && callType != 2)
			HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberFreeppId));	
		((HealthyApplication) getApplication()).removeCallListener(this);
		// Cancelling the timer stops further per-second ticks after the screen is gone.
		if (chargeTimer != null) {
			chargeTimer.cancel();
		}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the call screen cannot be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		return super.onKeyDown(keyCode, event);
	}

	private void setupOutgoingLayout() {
		statusText.setText(getString(R.string.calling_tag));
		statusText.setTextColor(AppUtility.getColorCompat(this, R.color.text_white_color));
		findViewById(R.id.fromContainer).setVisibility(View.GONE);
		// Outgoing calls hide the caller-origin block and reset the info layout's margins to zero.
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		infoLayoutParams.setMargins(0, 0, 0, 0);
		infoLayout.setLayoutParams(infoLayoutParams);
	}

	private void setupIncomingLayout() {
		waitingLayout.setVisibility(View.VISIBLE);
		statusText.setText(getString(R.string.incoming_videocall_tag));
	}

	@Override
	public final void onComplete(String callId, int callState, int connectType, long time) {
		super.onComplete(callId, callState, connectType, time);
		DebugLog.logInfo(TAG, "onCallStateEvent mCallId = " + callId + ", state = " + callState + ", reason = " + connectType);
		
		// Unlike onError, a null callId is guarded here before the comparison.
		if (callId == null || !callId.equalsIgnoreCase(this.callId)) {
			return;
		}

		switch (callState) {
		// State 2 enables screen capture; state 4 stops the elapsed-time timer.
		case 2:
			captureButton.setEnabled(true);
			break;
		case 4:
			// call hung up
			if (chargeTimer != null) {
				DebugLog.logTest("onCallStateEvent>>CallState.CALL_STATE_HANGUP>>Add charge>>name: " + nameText.getText().toString());
				// Logs minutes as seconds / 60, for example 90 seconds gives 1.5.
				DebugLog.logTest("onCallStateEvent>>CallState.CALL_STATE_HANGUP>>Add charge>>count: " + elapsedSeconds / 60f);
				chargeTimer.cancel();
			}
			break;
		}
	}
	
	/**
	  * Check user permissions before answer call
	 */
	@Override
	public void onClick(View view) {
    	super.onClick(view);

		switch (view.getId()) {
		  case R.id.videoAcceptLayout:
			  // Request code 100 is matched in onRequestPermissionsResult to finish answering
			  // after the system prompt.
			  List<PermissionType> permissions = PermissionHelper.getCameraAndAudioPermissions();

			  if (PermissionHelper.hasPermissions(this, permissions)) {
				  onCallAnswered();
			  } else {
				  PermissionHelper.requestPermissions(this, permissions, 100);
			  }

			  break;
		  
		  case R.id.videoEndLayout:
			  break;
				
		case R.id.videoCallCapBtn:
			new StringBuilder().append(TAG).append(" - clicked");
			try {
				View v = getWindow().getDecorView().getRootView();
				// createBitmap copies the cache before it is disabled, since disabling it discards
				// the cached bitmap.
				v.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
				v.setDrawingCacheEnabled(false);

				// create file
				String fileName = (callId + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg")
						.replace(" ", "");
				// The name is the call id plus the current epoch milliseconds with a .jpg suffix,
				// spaces removed, saved in the DCIM folder from setClickListeners.
				File file = new File(saveDir, fileName);
				DebugLog.logInfo(TAG, TAG + "- " + file.toString());

				// save bitmap to file
				FileOutputStream out = new FileOutputStream(file);
				try {
					// Quality 100 is the maximum JPEG quality; the finally block closes the stream
					// even if compress or flush throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

				// show result
				if (TextUtils.isEmpty(file.getPath())) {
					Toast.makeText(this, getString(R.string.cannot_capture_image_tag), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getString(R.string.video_image_capture_tag) + file.getPath(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				Toast.makeText(this, getString(R.string.cannot_capture_image_tag), Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.videoCallMicButton:
			// The icon and muteState flip together so the next click reverses the SDK mute.
			if (muteState == 1) {
				muteButton.setImageResource(R.drawable.ic_camera_addition_btn);
				muteState = 0;
			} else {
				muteButton.setImageResource(R.drawable.ic_microphone_btn);
				muteState = 1;
			}
			FreeppSDK.getInstance().muteCall(callId, muteState);
			break;

		case R.id.videoEndBtn:
			break;
				
		case R.id.videoCallSwitchCamBtn:
			DebugLog.logDebug(TAG, "switchCameraButton onclick");
			Toast.makeText(this, "switchCameraButton onclick", Toast.LENGTH_SHORT);
			// The button stays disabled until message 1 re-enables it after the switch.
			switchCameraView.setEnabled(false);
			CameraSwitchThread cameraSwitchThread = new CameraSwitchThread(this);
			cameraSwitchThread.start();
			break;

		case R.id.videoCallBtn:
			// Turning video off also disables camera switching, and turning it on re-enables it.
			if (videoSending) {
				toggleVideoButton.setText(R.string.video_off_tag);
				toggleVideoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cam_off, 0, 0, 0);
				switchCameraView.setEnabled(false);
				videoSending = false;
				FreeppSDK.getInstance().stopVideoSend(callId, 2);
			} else {
				toggleVideoButton.setText(R.string.video_on_tag);
				toggleVideoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cam_on, 0, 0, 0);
				switchCameraView.setEnabled(true);
				videoSending = true;
				FreeppSDK.getInstance().startVideoSend(callId);
			}

			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if (requestCode == 100) {
			// Re-checks the actual permissions instead of reading grantResults; anything short of
			// both camera and audio hangs up the call.
			boolean cameraPermissionAllowed = PermissionHelper.hasPermissions(this.getApplicationContext(), PermissionHelper.getCameraAndAudioPermissions());
			if (cameraPermissionAllowed) {
				onCallAnswered();
				return;
			}

			hangUpCall();
		}
	}

	/**
	 * Static setters return the assigned value.
	 */
	public static int setCameraId(CallVideoActivity2 activity, int cameraId) {
		activity.cameraId = cameraId;
		return cameraId;
	}

	public static TextView getNameText(CallVideoActivity2 activity) {
		return activity.nameText;
	}

	public static int setVideoStatus(CallVideoActivity2 activity, int videoStatus) {
		activity.videoStatus = videoStatus;
		return videoStatus;
	}

	public static RoundedImageViewApp getAvatarView(CallVideoActivity2 activity) {
		return activity.avatarView;
	}

	public static void requestCallerInfo(CallVideoActivity2 activity) {
		activity.updateCallerInfo();
	}

	public static int getVideoStatus(CallVideoActivity2 activity) {
		return activity.videoStatus;
	}

	/**
	 * Adds one second to the elapsed time and returns the previous value.
	 */
	public static float incrementElapsedSeconds(CallVideoActivity2 activity) {
		// For example, a value of 4.0 becomes 5.0 and 4.0 is returned.
		float previous = activity.elapsedSeconds;
		activity.elapsedSeconds = 1.0F + previous;
		return previous;
	}

	public static float getElapsedSeconds(CallVideoActivity2 activity) {
		return activity.elapsedSeconds;
	}

	public static TextView getToggleVideoButton(CallVideoActivity2 activity) {
		return activity.toggleVideoButton;
	}

	public static ImageView getSwitchCameraView(CallVideoActivity2 activity) {
		return activity.switchCameraView;
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Only sets the flag; it starts no video by itself.
	 */
	public static boolean enableVideoSending(CallVideoActivity2 activity) {
		activity.videoSending = true;
		return true;
	}

	public static View getLeftPanel(CallVideoActivity2 activity) {
		return activity.leftPanel;
	}

	public static View getRightPanel(CallVideoActivity2 activity) {
		return activity.rightPanel;
	}

	public static TextView getStatusText(CallVideoActivity2 activity) {
		return activity.statusText;
	}

	public static int getCameraIndex(CallVideoActivity2 activity) {
		return activity.cameraId;
	}
}
