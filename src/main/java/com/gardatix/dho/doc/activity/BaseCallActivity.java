/*
 * Runs one voice or video call screen on top of FreeppSDK. onCreate reads the caller and call id
 * from the intent extras, or places an outgoing call when no id was passed. After that, the SDK
 * callbacks onComplete, onStatusChanged and onProgress react to events for that call id.
 * onComplete turns each matching state change into a status string posted to the subclass's
 * handler, while tones and voice hints go through the shared RingtonePlayer. The reject and
 * hang-up buttons, a missed-call status and onDone all end the screen with
 * restartToAppropriateScreen when this activity is the task root, and with finishCall otherwise.
 * The hasHungUp, finishing and callRecorded flags keep a hang-up from being handled twice, stop
 * the ongoing-call notification once the screen is leaving, and stop recordOutgoingCall from
 * saving twice.
 */
package com.gardatix.dho.doc.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;

import unnamed.CallInStartTask;
import unnamed.CallLogger;
import unnamed.ChatEventListener;
import unnamed.AppUtility;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader2;
import unnamed.DebugLog;
import unnamed.MemberProfile;
import unnamed.PrefHelper;
import unnamed.RejectReason;
import unnamed.RingtoneCompletionListener;
import unnamed.RingtoneErrorListener;
import unnamed.RingtonePlayer;
import unnamed.TaskCallback;
import unnamed.CustomerServiceProfile;
import unnamed.VideoState;

public abstract class BaseCallActivity extends BaseActivity implements TaskCallback, ChatEventListener {

    public static final String TAG = "BaseCallActivity";

    public String callerName;

    /**
     * When non-null, this id is passed to Integer.valueOf to clear notifications, so it must then
     * be a decimal integer string.
     */
    public String memberFreeppId;

    /**
     * The handler is not assigned in this class. It must be set before onComplete gets an event
     * for this call, because matching events post a message through it.
     */
    public Handler handler;

    protected Intent callIntent;

    /**
     * tv_hangup_call
     */
    private TextView hangupView;

    /**
     * tv_speaker_call
     */
    private TextView speakerView;

    /**
     * This holds the last recType from onStatusChanged, and it is stored even for events about
     * another call id.
     */
    protected int callType;

    protected int callFrom;

    protected CustomerServiceProfile callInfo;

    /**
     * The call id is either taken from the extras or returned by makeCall. Events whose id differs
     * from it, ignoring case, are dropped.
     */
    public String callId;

    /**
     * This becomes true on state 2 and selects the "call_talking" notification wording in onPause.
     */
    private boolean isTalking;

    /**
     * This is true once the screen is leaving. It suppresses the notification in onPause and lets
     * onStop stop the ringing; onResume resets it.
     */
    private boolean finishing;

    protected boolean isIncoming = false;

    /**
     * This flag guards recordOutgoingCall, so one outgoing call saves a single CALL_OUT record.
     */
    private boolean callRecorded;

    /**
     * tv_reject_call
     */
    private TextView rejectView;

    /**
     * The timestamp comes from the "time_stamp" extra and defaults to 0. A missed-call record on
     * reject is saved only when it is positive.
     */
    private long timeStamp;

    /**
     * These values 1 to 4 equal the state numbers handled in onComplete's switch, which uses the
     * literals directly.
     */
    protected final int stateCalling = 1;

    protected final int stateRinging = 2;

    protected final int stateConnected = 3;

    protected final int stateHangup = 4;

    /**
     * This is set by state 3 with reason 0. The next state 2 clears it instead of starting
     * CallInStartTask again.
     */
    private boolean onHold = false;

    // true if call hang up
    private boolean hasHungUp;

    /**
     * The account id stays -1 until onCreate fills it from the application's own id.
     */
    public int accountId = -1;

    /**
     * This player belongs to the activity and is used only for the balance notice in onProgress;
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * This field is static, so its value is shared by every call screen and passed unchanged to
     * notifications and call records.
     */
    public static int notifyFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication.getInstance().currentActivity = this;
        DebugLog.logInfo(TAG, "onCreate");
        // These flags let the call screen show over the lock screen and keep the display on for
        // the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        accountId = HealthyApplication.getInstance().getMyFreePpId();
        callIntent = getIntent();
        if (callIntent != null) {
            Bundle extras = callIntent.getExtras();
            // mediaType is used only when no call_id came in, as the media type of the outgoing
            // call placed below.
            int mediaType = extras.getInt("mediaType");

            callFrom = extras.getInt("callFrom", 1);
            callerName = extras.getString("caller_name");
            memberFreeppId = extras.getString("caller_id");
            isIncoming = extras.getBoolean("isIncoming", false);
            timeStamp = extras.getLong("time_stamp", 0);

            this.callId = extras.getString("call_id");
            // An empty call_id means this is an outgoing call, so the SDK places it now and its
            // returned id becomes callId.
            if (TextUtils.isEmpty(this.callId)) {
                this.callId = FreeppSDK.getInstance().makeCall(memberFreeppId, mediaType);
            }

            // If the SDK also returned nothing, the screen shows a failure toast and finishes. The
            // return skips the preference load.
            if (TextUtils.isEmpty(this.callId)) {
                Toast.makeText(this, getString(R.string.make_call_fail_msg), Toast.LENGTH_SHORT).show();
                DebugLog.logInfo(TAG, "onCreate mCallId is null");
                finishCall();
                return;
            }
            // The flag is cleared here so the first state-4 event for this call is handled.
            hasHungUp = false;
            // Load user setting data.
            callInfo = new Gson().fromJson(
                    PrefHelper.getStringPref(this, PrefHelper.customerServiceKey, null), CustomerServiceProfile.class);
        } else {
            DebugLog.logDebug(TAG, "aaaaaaaaaaaaaaaaaaa");
            // Without an intent, the same failure toast and finishCall path is taken.
            Toast.makeText(this, getString(R.string.make_call_fail_msg), Toast.LENGTH_SHORT).show();
            finishCall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logInfo(TAG, "onResume");
        HealthyApplication.getInstance().currentActivity = this;
        // Reset on every resume so leaving the foreground posts the ongoing-call notification
        // again.
        finishing = false;

        // Remove notification
        final String simpleNameClass = this.getClass().getSimpleName();
        // Class names are compared as strings, so only these two subclasses clear the caller's
        // notification on resume.
        if (CallVideoActivity2.class.getSimpleName().equals(simpleNameClass)
                || CallVoiceActivity2.class.getSimpleName().equals(simpleNameClass)) {
            if (!TextUtils.isEmpty(memberFreeppId)) {
                HealthyNotificationManager.getInstance()
                        .removeNotification(Integer.valueOf(memberFreeppId));
            }
        }
    }

    @Override
    protected void onPause() {
        // dismiss error dialog on pause if is showing
        AppUtility.dismissErrorDialog();
        // While the screen is not finishing and a call is still in progress, leaving the
        // foreground posts a notification. Its wording depends on whether the call has connected.
        if (!finishing && HealthyApplication.isInCall) {
            if (isTalking) {
                HealthyNotificationManager.showCallNotification(this, isIncoming, "call_talking", callerName,
                        memberFreeppId, notifyFlag);
            } else {
                HealthyNotificationManager.showCallNotification(this, isIncoming, "call_init", callerName,
                        memberFreeppId, notifyFlag);
            }
        }
        super.onPause();
    }

    /**
     * findViews must run before setClickListeners; otherwise setClickListeners dereferences null
     * views.
     */
    protected void findViews() {
        speakerView = (TextView) findViewById(R.id.tv_speaker_call);
        rejectView = (TextView) findViewById(R.id.tv_reject_call);
        hangupView = (TextView) findViewById(R.id.tv_hangup_call);
    }

    protected void setClickListeners() {
        // All three buttons share the helper listener inherited from the parent activity.
        hangupView.setOnClickListener(helper);
        speakerView.setOnClickListener(helper);
        rejectView.setOnClickListener(helper);
    }

    public final void showCallNotification() {
        HealthyNotificationManager.showCallNotification(this, isIncoming, "call_init", callerName,
                memberFreeppId, notifyFlag);
    }

    /**
     * The output choice goes straight to the SDK. Any exception is logged and does not reach the
     * caller.
     */
    protected static void setAudioOutput2(int i) {
        try {
            FreeppSDK.getInstance().setAudioOutput(i);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "setAudioMode>>Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ringing stops before the answer. A non-zero SDK result is treated as failure and closes the
     * screen through finishCall.
     */
    protected final void answerIncomingCall() {
        RingtonePlayer.getInstance().stopRinging();
        int result = FreeppSDK.getInstance().answerCall(callId);

        DebugLog.logDebug(TAG, "answer call = " + result);
        if (result != 0) {
            DebugLog.logDebug(TAG, "answer call fail, to finish...");
            finishCall();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reject_call:
                DebugLog.logDebug(TAG, "tv_reject_call");
                // Disabling the button keeps a second tap from hanging up the same call again.
                rejectView.setEnabled(false);
                DebugLog.logDebug(TAG, "tv_reject_call1");
                // hasHungUp is set before hangupCall, so a state-4 event that follows returns
                // early in onComplete.
                hasHungUp = true;
                RingtonePlayer.getInstance().playRingback();
                FreeppSDK.getInstance().hangupCall(callId);

                // Only an incoming call with a positive timestamp is saved as a missed call. This
                // write does not check callRecorded; it only sets it.
                if (isIncoming) {
                    DebugLog.logDebug(TAG, "tv_reject_call>>timeStampCall: " + timeStamp);
                    if (timeStamp > 0) {
                        CallLogger.saveCallRecord(this, accountId, memberFreeppId, callerName, callerName, "",
                                "MISS_CALL", notifyFlag, timeStamp);
                        callRecorded = true;
                    }
                }

                // As the task root, the screen clears isInCall and marks itself finishing before
                // calling restartToAppropriateScreen. Otherwise finishCall stops the tones and
                // finishes.
                if (isTaskRoot()) {
                    DebugLog.logDebug(TAG, "isTaskRoot");
                    HealthyApplication.isInCall = false;
                    finishing = true;
                    AppUtility.restartToAppropriateScreen(this);
                } else {
                    DebugLog.logDebug(TAG, "NOT isTaskRoot");
                    finishCall();
                }
                break;
            case R.id.tv_hangup_call:
                // The notification is cleared before hangUpCall, and only when a caller id is
                // known.
                if (memberFreeppId != null) {
                    HealthyNotificationManager.getInstance()
                            .removeNotification(Integer.valueOf(memberFreeppId));
                }
                hangUpCall();
                break;
        }
    }

    /**
     * This runs the same sequence as the reject button, without disabling the button and without
     * the missed-call record.
     */
    protected final void hangUpCall() {
        hasHungUp = true;
        RingtonePlayer.getInstance().playRingback();
        FreeppSDK.getInstance().hangupCall(callId);

        if (isTaskRoot()) {
            DebugLog.logDebug(TAG, "isTaskRoot");
            HealthyApplication.isInCall = false;
            finishing = true;
            AppUtility.restartToAppropriateScreen(this);
        } else {
            DebugLog.logDebug(TAG, "NOT isTaskRoot");
            finishCall();
        }
    }

    @Override
    public void onComplete(String callId, int state, int reason, long time) {
        DebugLog.logDebug(TAG, "===> onCallStateEvent callId = " + callId + ", state = " + state + ", reason = "
                + reason + ", time = " + time);

        // Events for another call are ignored. State -100 is the exception and is handled whatever
        // its call id.
        if ((callId != null && callId.equalsIgnoreCase(this.callId)) || state == -100) {
            Message msg = handler.obtainMessage();
            // Cases that do not reassign resId post label_unknow, such as state 2, or state 3 with
            // a non-zero reason.
            int resId = R.string.label_unknow;

            switch (state) {
                case 1:
                    // On state 1, an outgoing call is recorded here if the SDK already supplies a
                    // positive time.
                    if (!isIncoming) {
                        recordOutgoingCall(time);
                    }

                    resId = R.string.msg_calling;
                    break;
                case 2:
                    RingtonePlayer.getInstance().stopRinging();

                    // State 2 is the only case that sets msg.what, to 5; every other posted
                    // message keeps what 0.
                    msg.what = 5;
                    isTalking = true;

                    HealthyNotificationManager.showCallNotification(this, isIncoming, "call_talking",
                            callerName, memberFreeppId, notifyFlag);

                    // On its first connect, an incoming call starts CallInStartTask on a new
                    // thread with the event time. A state 2 that follows a hold only clears
                    // onHold.
                    if (isIncoming && !onHold) {
                        Thread thread = new Thread(new CallInStartTask(this, time));
                        thread.start();
                    } else {
                        onHold = false;
                    }
                    break;
                case 3:
                    if (reason == 0) {
                        // With reason 0, the call is marked on hold and the shared player's
                        // MediaPlayer is reused for a looping hold tone.
                        onHold = true;
                        // Play the on-hold tone in a loop.
                        RingtonePlayer player = RingtonePlayer.getInstance();
                        player.mediaPlayer.reset();
                        // The completion listener is cleared so the looping tone does not trigger
                        // a listener left from an earlier sound.
                        player.mediaPlayer.setOnCompletionListener(null);
                        AssetFileDescriptor afd = HealthyApplication.getInstance().getApplicationContext()
                                .getResources().openRawResourceFd(R.raw.hold_tone);
                        DebugLog.logDebug(RingtonePlayer.TAG, "======> playHolding");
                        try {
                            player.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                    afd.getLength());
                            player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            player.mediaPlayer.setLooping(true);
                            player.mediaPlayer.prepare();
                            player.mediaPlayer.start();
                            // The descriptor is closed after start. On any failure, closeQuietly
                            // closes it instead and the label still reads on hold.
                            if (afd != null) {
                                afd.close();
                            }
                        } catch (Exception e) {
                            DebugLog.logDebug(RingtonePlayer.TAG, "--- play ringback Exception ---" + e);
                            closeQuietly(afd);
                        }
                        resId = R.string.label_on_hold;
                    } else {
                        // Any other reason ends the hold and stops the tone.
                        onHold = false;
                        RingtonePlayer.getInstance().stopRinging();
                    }
                    break;
                case 4: {
                    DebugLog.logDebug(TAG, "CALL_STATE_HANGUP");
                    // A hang-up already handled locally returns here without posting any status
                    // message.
                    if (hasHungUp) {
                        DebugLog.logDebug(TAG, "Current state was hint.");
                        return;
                    }

                    if (isTalking && memberFreeppId != null) {
                        HealthyNotificationManager.getInstance()
                                .removeNotification(Integer.valueOf(memberFreeppId));
                    }

                    // The flag is set before the tones so a repeated state-4 event returns at the
                    // check above.
                    hasHungUp = true;

                    if (!isIncoming) {
                        recordOutgoingCall(time);
                    }

                    DebugLog.logDebug(TAG, "CurrentCall.getRejectReason():  " + CallLogger.getRejectReason());

                    RingtonePlayer.getInstance().stopRinging();

                    // Play a voice hint matching the reject reason, or finish when there is none.
                    RingtonePlayer player = RingtonePlayer.getInstance();
                    RejectReason errorType = CallLogger.getRejectReason();
                    DebugLog.logDebug(RingtonePlayer.TAG, "==c== startVoiceHints ");
                    voiceHints:
                    {
                        // Worked cases: with no reject reason and a reason other than 19, the
                        // screen ends at once through onDone. With reason 19 and no reject reason,
                        // hintResId becomes -1 and then hint_hangup_reason_19. With a reject
                        // reason of ordinal 2, hint_busy plays.
                        if (errorType == null && reason != 19) {
                            onDone();
                        } else {
                            // hint_no_answer stays for ordinals 4 and 7. Ordinal 8, or any ordinal
                            // above 11, ends the screen through onDone and leaves the labeled
                            // block without playing anything.
                            int hintResId = R.raw.hint_no_answer;
                            if (errorType != null) {
                                DebugLog.logDebug(RingtonePlayer.TAG, "==c== startVoiceHints " + errorType.ordinal());
                                switch (errorType.ordinal()) {
                                    case 0:
                                    case 9:
                                        hintResId = R.raw.ringback_tone;
                                        break;
                                    case 1:
                                        hintResId = R.raw.hint_user_offline;
                                        break;
                                    case 2:
                                    case 3:
                                        hintResId = R.raw.hint_busy;
                                        break;
                                    case 4:
                                    case 7:
                                        break;
                                    case 5:
                                        hintResId = R.raw.hint_not_registered;
                                        break;
                                    case 6:
                                        hintResId = R.raw.hint_network_error;
                                        break;
                                    case 10:
                                        hintResId = R.raw.hint_server_busy;
                                        break;
                                    case 11:
                                        hintResId = R.raw.hint_call_failed;
                                        break;
                                    default:
                                        onDone();
                                        break voiceHints;
                                }
                            } else {
                                hintResId = -1;
                            }
                            // Reason 19 replaces whatever hint the reject reason selected.
                            if (reason == 19) {
                                hintResId = R.raw.hint_hangup_reason_19;
                            }
                            if (hintResId != -1) {
                                AssetFileDescriptor afd = HealthyApplication.getInstance().getApplicationContext()
                                        .getResources().openRawResourceFd(hintResId);
                                // The shared player's MediaPlayer is released and replaced by a
                                // fresh one. Its completion and error listeners receive this
                                // activity and errorType, and the player's state marks it as
                                // playing a voice hint.
                                player.mediaPlayer.reset();
                                player.mediaPlayer.release();
                                player.mediaPlayer = new MediaPlayer();
                                player.mediaPlayer.setScreenOnWhilePlaying(true);
                                player.state = VideoState.VOICE_HINT;
                                player.mediaPlayer.setOnCompletionListener(
                                        new RingtoneCompletionListener(player, this, errorType));
                                player.mediaPlayer.setOnErrorListener(
                                        new RingtoneErrorListener(player, this, errorType));
                                try {
                                    player.mediaPlayer.setDataSource(afd.getFileDescriptor(),
                                            afd.getStartOffset(), afd.getLength());
                                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                    player.mediaPlayer.setLooping(false);
                                    player.mediaPlayer.prepare();
                                    player.mediaPlayer.start();
                                    afd.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeQuietly(afd);
                                    // If the hint cannot be played, the descriptor is closed and
                                    // the screen ends through onDone instead.
                                    onDone();
                                }
                            }
                        }
                    }
                    // The call-ended label is posted even when onDone has already run.
                    resId = R.string.msg_call_end;
                    break;
                }
                case -100:
                    DebugLog.logDebug(TAG, "-100:");
                    // For state -100, the call is hung up through the SDK, marked finished and
                    // reported in an error dialog; the activity itself is not finished here.
                    hasHungUp = true;
                    finishing = true;
                    FreeppSDK.getInstance().hangupCall(this.callId);
                    HealthyApplication.isInCall = false;
                    AppUtility.showErrorDialog(this, 0, "onCallStateEvent", "state -100");
                    resId = R.string.msg_calling;
                    break;
                default:
                    resId = R.string.msg_calling;
                    break;
            }

            // The chosen string is sent to the subclass's handler as msg.obj.
            msg.obj = getString(resId);
            DebugLog.logDebug(TAG, "onCallStateEvent " + msg.obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * This closes a descriptor, accepts null and logs any failure instead of throwing.
     */
    private static void closeQuietly(AssetFileDescriptor afd) {
        if (afd == null) {
            return;
        }
        try {
            afd.close();
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "close afd Exception: " + e);
        }
    }

    /**
     * This saves a CALL_OUT record once. A first call with time 0 is skipped, a call with a
     * positive time saves and sets callRecorded, and any later call does nothing.
     */
    private void recordOutgoingCall(long time) {
        // Save call-record
        if (!callRecorded && time > 0) {
            CallLogger.saveCallRecord(this, accountId, memberFreeppId, callerName, callerName, "",
                    "CALL_OUT", notifyFlag, time);
            callRecorded = true;
        }
    }

    @Override
    public void onStatusChanged(String callId, int recType) {
        DebugLog.logDebug(TAG, "callId=" + callId + ", mCallId=" + this.callId + ", callType=" + recType);
        this.callType = recType;

        // callId is dereferenced, so a null id throws. A mismatched id returns after callType has
        // already been stored.
        if (!callId.equalsIgnoreCase(this.callId)) {
            return;
        }
        switch (recType) {
            // recType 2 is logged as a missed call. Ringing stops and the screen leaves as in
            // hangUpCall, but the SDK's hangupCall is not called.
            case 2:
                DebugLog.logDebug(TAG, "RECEIVE_CALL_TYPE_MISSED_CALL");

                HealthyApplication.isInCall = false;
                finishing = true;

                RingtonePlayer.getInstance().stopRinging();

                if (isTaskRoot()) {
                    DebugLog.logDebug(TAG, "isTaskRoot");
                    HealthyApplication.isInCall = false;
                    finishing = true;
                    AppUtility.restartToAppropriateScreen(this);
                } else {
                    DebugLog.logDebug(TAG, "NOT isTaskRoot");
                    finishCall();
                }
                break;
        }
    }

    @Override
    public void onProgress(String peer, int balance, int flags) {
        // Nothing happens after a hang-up or when no flag bits are set.
        if (hasHungUp) {
            return;
        }
        if (0 == flags) {
            return;
        } else {
            try {
                // The flags become a binary string, left-padded with zeros to at least six
                // characters and reversed, so charAt(i) is bit i. Example: flags 33 gives
                // "100001", reversed "100001"; charAt(5) is '1' and the notice plays. Flags 1
                // gives "000001", reversed "100000", so the method returns.
                String bitString = Integer.toBinaryString(flags);
                String strFlag = String.format("%6s", bitString);
                String bitCodeStr = strFlag.replace(' ', '0');
                String BITCODE = new StringBuffer(bitCodeStr).reverse().toString();
                DebugLog.logDebug(TAG, "flags: " + flags + ", BITCODE: " + BITCODE);

                if (BITCODE.charAt(5) != '1') {
                    return;
                }

                // The balance_insufficient clip plays on this activity's own MediaPlayer, which is
                // released and rebuilt for each notice. Failures are caught and not reported to
                // the caller.
                AssetFileDescriptor afd = HealthyApplication.getInstance().getApplicationContext().getResources()
                        .openRawResourceFd(R.raw.balance_insufficient);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(afd);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(String callId, int errorCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A non-empty avatar is handed to ImageLoader2 with an ImageLoadCallback for the view.
     * Otherwise a default drawable chosen by isGenderFalse is set at once.
     */
    public final void loadAvatar(MemberProfile profile, ImageView imageView) {
        if (!TextUtils.isEmpty(profile.avatar)) {
            // Load member avatar
            ImageLoader2.loadImage(this, profile.avatar, imageView, 2002,
                    new ImageLoadCallback(this, imageView, profile));
        } else {
            imageView.setImageResource(profile.isGenderFalse() ? R.drawable.bg_default_avatar
                    : R.drawable.bg_default_male_avatar);
        }
    }

    /**
     * Finish call method.
     */
    @Override
    public final void onDone() {
        // onComplete also calls this when no voice hint plays. It ends the screen with the same
        // task-root split as hangUpCall, without calling hangupCall.
        if (isTaskRoot()) {
            DebugLog.logDebug(TAG, "isTaskRoot");
            HealthyApplication.isInCall = false;
            finishing = true;
            AppUtility.restartToAppropriateScreen(this);
        } else {
            DebugLog.logDebug(TAG, "NOT isTaskRoot");
            finishCall();
        }
    }

    /**
     * This stops both the ringing and the busy tone, and clears isInCall. It sets finishing before
     * finish, so onPause skips the notification and onStop stops ringing again.
     */
    public final void finishCall() {
        RingtonePlayer.getInstance().stopRinging();
        RingtonePlayer.getInstance().stopBusyTone();
        HealthyApplication.isInCall = false;
        finishing = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed, so the back button cannot leave the call screen; other
        // keys get the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stop ringing if the call screen is finishing.
     */
    @Override
    protected void onStop() {
        // Ringing is stopped only when the screen is leaving; a screen that is merely covered
        // during a call keeps ringing.
        if (finishing) {
            RingtonePlayer.getInstance().stopRinging();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // isInCall is cleared on every destroy, whatever the call state.
        HealthyApplication.isInCall = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    // Accessors for CallInStartTask.

    public static long getTimeStamp(BaseCallActivity activity) {
        // These static accessors let CallInStartTask read timeStamp and set callRecorded, both
        // private here.
        return activity.timeStamp;
    }

    public static void markCallRecorded(BaseCallActivity activity) {
        activity.callRecorded = true;
    }
}
