/*
 * Bridges the app-facing SDK to a native JNI layer. Call, conference, media and messaging requests
 * are forwarded to one FreePPJNI instance, and the native layer calls back on this object with
 * JSON strings that are parsed and passed to the registered EventListener as typed values. A
 * single shared instance is created eagerly, and initialize must run before anything that uses the
 * stored Context or listener. Methods that start a call switch the phone's audio mode before the
 * native request and restore normal audio when the request fails or the call ends, so setAudioMode
 * links the outbound, answer, hangup and state-event paths. Incoming call events record a video
 * call type in m_callType, which answerCall later reads to decide whether to prepare the camera.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quarovex.freeppmobile.device.adapter.AudioModeAdapterManager;
import com.quarovex.freeppmobile.device.adapter.DeviceAdaptation;
import com.quarovex.freeppmobile.device.adapter.LocalAudioCapabilityFactory;
import com.quarovex.freeppmobile.jni.FreePPJNI;
import com.quarovex.freeppmobile.jni.FreePPJNI.StatusListener;
import com.quarovex.freeppmobile.jni.ViERenderer;
import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreePPCallInfo;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.GroupMessage;
import com.quarovex.freeppsdk.JoinGroupMessage;
import com.quarovex.freeppsdk.LeaveGroupMessage;
import com.quarovex.freeppsdk.MessageError;
import com.quarovex.freeppsdk.MessageOfRead;
import com.quarovex.freeppsdk.MessageOfReciver;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.OneToOneMessage;
import com.quarovex.freeppsdk.receiver.NetworkReceiver;
import com.quarovex.freeppsdk.receiver.NetworkReceiver.NetWorkListener;
import com.quarovex.freeppsdk.timetick.TimeChangeReceiver;
import com.quarovex.freeppsdk.timetick.TimeChangeReceiver.TimeChangeListener;
import com.quarovex.freeppsdk.util.FileLog;
import com.quarovex.freeppsdk.util.Print;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object both issues native requests and receives their results: it is the native status
 * listener, the connectivity listener and the time-tick listener.
 */
public class FreeppStreamSDKImpl extends FreeppSDKImpl implements StatusListener, NetWorkListener,
        TimeChangeListener {
    private static final String TAG = FreeppStreamSDKImpl.class
            .getSimpleName();
    /**
     * Eager singleton. The constructor is protected, so other callers reach the shared instance
     * through getInstance or getInstanceInternalUse.
     */
    private static final FreeppStreamSDKImpl SINGLE = new FreeppStreamSDKImpl();
    private String m_subFreeppId = "";
    /**
     * Holds the media value of the latest incoming video call (2, 4 or 6), or 0 otherwise.
     * onReceiveCallEvent writes it, and answerCall and getCallType read it.
     */
    protected int m_callType;
    /**
     * The receivers are static, so the same objects are registered in initialize and later
     * unregistered by the unregister methods.
     */
    private static final NetworkReceiver m_network = new NetworkReceiver();
    private static final TimeChangeReceiver m_timechange = new TimeChangeReceiver();

    /**
     * Only creates the JNI wrapper. Native setup happens later in initialize, which needs a
     * Context.
     */
    protected FreeppStreamSDKImpl() {
        m_sdk = new FreePPJNI();
    }

    /**
     * Context and listener are stored first because registerRecevier and almost every later call
     * use them. The device's audio adaptation supplies the capability and audio-select values
     * passed to the native initialize. The network receiver is registered and device info is sent
     * even when native initialize returns false, and that result is returned unchanged.
     */
    @Override
    synchronized public boolean initialize(Context context, String licenseKey, EventListener eventListener) {
        m_context = context;
        m_freeppSdkEventListener = eventListener;
        DeviceAdaptation deviceAdaptation = LocalAudioCapabilityFactory.create().get();
        int audioMode = deviceAdaptation.getCapability();
        int audioSelect = deviceAdaptation.getAudioSelect();
        boolean result = m_sdk.initialize(this, context, audioMode, audioSelect,
                licenseKey);
        registerRecevier();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Reports the platform name, manufacturer, model, OS release string and API level to the
        // native layer.
        m_sdk.setDeviceInfo("android", manufacturer, model, version, sdkVersion);
        return result;
    }

    /**
     * Setting this object as the network listener also acts as the flag that
     * unResgisterNetworkReceiver checks before unregistering. Connectivity broadcasts then reach
     * onStatusChange through the receiver.
     */
    private void registerRecevier() {
        m_freeppSdkNetWorkListener = this;
        m_network.registListener(m_freeppSdkNetWorkListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(m_network, intentFilter);
    }

    /**
     * Follows the same pattern as the network receiver, for the once-a-minute time tick broadcast.
     * The callback it feeds, onTimeChange, has an empty body here.
     */
    private void registerTimeRecevier() {
        m_timeChangeListener = this;
        m_timechange.registListener(m_timeChangeListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        m_context.registerReceiver(m_timechange, intentFilter);
    }

    public static FreeppSDK getInstance() {
        return SINGLE;
    }

    /**
     * Unregistering is only tried once the time listener has been set. The exception Android
     * raises for a receiver that is not registered is swallowed, so calling this twice does not
     * throw.
     */
    public void unregisterTimeRecevier() {
        if (null != m_timeChangeListener) {
            try {
                m_context.unregisterReceiver(m_timechange);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Unregistering is guarded by the listener field that registerRecevier sets, and a second
     * unregister's exception is swallowed in the same way.
     */
    @Override
    public void unResgisterNetworkReceiver() {
        if (null != m_freeppSdkNetWorkListener) {
            try {
                m_context.unregisterReceiver(m_network);
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Returns the same instance as getInstance, but typed as the implementation class rather than
     * FreeppSDK.
     */
    public static FreeppStreamSDKImpl getInstanceInternalUse() {
        return FreeppStreamSDKImpl.SINGLE;
    }

    /**
     * Audio mode is switched before the native call, so audio is set up as the call starts. A null
     * or empty call id from native means failure: normal audio is restored and null is returned.
     */
    public String makeOutboundCall(String recipient, String media) {
        setAudioMode(true);
        String callId = m_sdk.makeOutboundCall(recipient, media);

        if (null == callId || 0 >= callId.length()) {
            setAudioMode(false);
            return null;
        }

        return callId;
    }

    /**
     * Session type 2 initializes the camera and creates the video view before the call is placed.
     * The success test matches makeOutboundCall: a null or empty id restores normal audio and
     * yields null.
     */
    public String makeCall(String recipientInfoList, int sessionType) {

        if (sessionType == 2) {
            m_sdk.cameraInitialize(m_context);
            newCallcreateVideoView();
        }
        Print.e(TAG, "mmm: setAudioMode true");
        setAudioMode(true);
        String callId = m_sdk.makeCall(recipientInfoList, sessionType);

        if (null == callId || 0 >= callId.length()) {
            setAudioMode(false);
            return null;
        }
        return callId;
    }

    /**
     * Normal audio is restored only when the native call id list is null or empty at the moment of
     * the check, which comes before the native hangup. Otherwise the reset can come from
     * onCallStateEvent when it sees state 4. The native result code is returned unchanged.
     */
    public int hangupCall(String callId) {
        AudioManager audioManager = (AudioManager) m_context
                .getSystemService(Context.AUDIO_SERVICE);
        String allConferenceId = m_sdk.getAllCallIDList();
        if (allConferenceId == null
                || allConferenceId.length() == 0) {
            setAudioMode(false);
            Print.e(TAG, "hangupCall debug" + allConferenceId);
        }
        return m_sdk.hangupCall(callId);

    }

    /**
     * Removes every run of spaces and lowercases the result with the default locale, so "Big
     * Maker" becomes "bigmaker".
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.replaceAll(" +", "");
        if (manufacturer != null) {
            return manufacturer.toLowerCase(Locale.getDefault());
        }
        return "unknown";
    }

    /**
     * On start, the mode comes from the device audio configuration, is replaced by a numeric
     * key.audio.mode parameter when one is set, and is then mapped by getAudiomodeByConfigMode.
     * setMode is skipped when the manager is already in that mode. On end, the mode always returns
     * to normal, the speaker is turned off, and Bluetooth SCO is stopped if it is on.
     */
    protected void setAudioMode(boolean isStart) {
        AudioManager audioManager = (AudioManager) m_context
                .getSystemService(Context.AUDIO_SERVICE);
        int mode = 0;

        if (isStart) {

            int configMode = AudioModeAdapterManager.getInstance().getAudioMode();
            Print.e(TAG, "===setAudioMode=====call Start== configMode = " + configMode);
            mode = configMode;

            // a mode set through the SDK parameters overrides the device configuration
            String audioModeString = m_sdk.getParameter("key.audio.mode");

            // A parameter that is not a number is logged and ignored, leaving the configured mode.
            // For example, "3" becomes 3 and maps to MODE_IN_COMMUNICATION, while "abc" keeps
            // configMode.
            if (!TextUtils.isEmpty(audioModeString)) {
                try {
                    int audioMode = Integer.parseInt(audioModeString);
                    mode = audioMode;

                } catch (NumberFormatException e) {
                    Print.w(TAG, "setAudioMode", e);
                }
            }

            mode = getAudiomodeByConfigMode(mode);

            Print.e(TAG, "===setAudioMode=====call Start==SetAudioMode============ mode = "
                    + mode);

            // Compares the mapped mode with the manager's current mode, so a matching mode causes
            // no setMode call.
            if (mode == audioManager.getMode()) {
                Print.e(TAG, "setAudioMode:current mode is " + mode + ", so not set.");
                return;
            } else {
                Print.e(TAG, "setAudioMode:Start setMode ( " + mode + " )");
                audioManager.setMode(mode);
                Print.e(TAG, "setAudioMode:End setMode.");
                return;
            }
        } else {
            Print.d(TAG, "===setAudioMode========callEnd========");
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            // SCO is switched off only when it reports on, so an earpiece or speaker call that
            // ends leaves Bluetooth untouched.
            if (audioManager.isBluetoothScoOn()) {
                Print.e(TAG, "stop blue tooth ...");
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        }
    }

    /**
     * Audio is switched first. If the last onReceiveCallEvent stored a video media value in
     * m_callType, the camera and video view are prepared before answering. Any nonzero native
     * result counts as failure and restores normal audio, and the code is returned either way.
     */
    public int answerCall(String callId) {
        Print.e(TAG, "setAudioMode true");
        setAudioMode(true);

        // video session types need the camera and video view
        if(m_callType == 2
                || m_callType == 4
                || m_callType == 6) {
            m_sdk.cameraInitialize(m_context);
            newCallcreateVideoView();
        }
        int ret = m_sdk.answerCall(callId);
        if (0 != ret) {
            setAudioMode(false);
        }

        return ret;
    }

    public int holdCall(String callId, int callState) {
        return m_sdk.holdCall(callId, callState);
    }

    public int muteCall(String callId, int mute) {
        return m_sdk.muteCall(callId, mute);
    }

    public int setCamera(int cameraId) {
        return m_sdk.setCamera(cameraId);
    }

    /**
     * Only devices 0, 1 and 2 are accepted; any other value is logged and returns -11 without
     * touching audio. Device 1 turns the speaker on, 0 turns the speaker off and starts Bluetooth
     * SCO, and 2 starts SCO without changing the speaker. Every accepted device returns 0,
     * including when the speaker branch throws, because that exception is only printed.
     */
    public int setAudioOutput(int device) {
        Print.e(TAG, "setAudioOutput device = " + device);
        if ((0 != device)
                && (1 != device)
                && (2 != device)) {
            Print.w(TAG, "setAudioOutput paramert error device = "
                    + device);
            return -11;
        }
        AudioManager audioManager = (AudioManager) m_context
                .getSystemService(Context.AUDIO_SERVICE);

        if (1 == device) {

            try {
                // The speaker branch reads the device configuration only, not the key.audio.mode
                // parameter that setAudioMode also consults.
                int configMode = AudioModeAdapterManager.getInstance().getAudioMode();

                Print.e(TAG, "setAudioOutput configMode = " + configMode);

                int audioMode = getAudiomodeByConfigMode(configMode);

                Print.e(TAG, "setAudioOutput audioMode = " + audioMode);

                // In MODE_IN_CALL only the speaker flag is set. In other modes, the voice call
                // stream (stream 0) is raised to its maximum volume, but only when the speaker was
                // off before this call.
                if (audioMode == AudioManager.MODE_IN_CALL) {

                    audioManager.setSpeakerphoneOn(true);

                } else {

                    int currVolume = audioManager.getStreamVolume(0);
                    Print.e(TAG, "setAudioOutput currVolume = " + currVolume);

                    if (!audioManager.isSpeakerphoneOn()) {
                        audioManager.setSpeakerphoneOn(true);
                        Print.e(TAG, "setAudioOutput setSpeakerphoneOn ");

                        audioManager.setStreamVolume(0, audioManager
                                        .getStreamMaxVolume(0),
                                0);
                    }
                }


                // The mapped mode is applied after the speaker change in both branches, whether or
                // not it differs from the current mode.
                audioManager.setMode(audioMode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (0 == device) {
            audioManager.setSpeakerphoneOn(false);
            Print.e(TAG, "use blue tooth communication ...");
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();

            // Read back only for logging; the result does not change the return value.
            boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
            Print.e(TAG, "isBluetoothScoOn = " + isBluetoothScoOn);
        } else if (2 == device) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        }
        return 0;
    }

    /**
     * Drops to normal mode only. Unlike the end branch of setAudioMode, it leaves the speaker and
     * Bluetooth SCO as they are.
     */
    @Override
    public void setAudioPause() {
        AudioManager audioManager = (AudioManager) m_context
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Both views come from the renderer's static accessors and are not created here;
     * newCallcreateVideoView runs before video calls in makeCall, answerCall and joinConference.
     */
    public View getVideoLocalDisplay() {
        return ViERenderer.GetLocalView();
    }

    public View getVideoRemoteDisplay() {
        return ViERenderer.GetRemoteView();
    }

    /**
     * Returns 0 unless the last incoming call carried video media 2, 4 or 6 with call type 1.
     */
    public int getCallType() {
        return m_callType;
    }


    /**
     * Unlike hangupCall, this always restores normal audio before the native hangup, whatever
     * other calls are listed.
     */
    @Override
    public int hangupConference(String conferenceId) {
        AudioManager audioManager = (AudioManager) m_context
                .getSystemService(Context.AUDIO_SERVICE);
        setAudioMode(false);
        return m_sdk.hangupConference(conferenceId);
    }

    @Override
    public int listConference(String conferenceId) {
        return m_sdk.listConference(conferenceId);
    }

    /**
     * Member ids from array are packed into a JSON array string for the native join, so {"a","b"}
     * becomes ["a","b"]. Media types 4 and 6 prepare the camera and video view first. Audio is
     * switched before joining, and a null or empty returned id restores normal audio and yields
     * null.
     */
    @Override
    public String joinConference(String[] array,
                                 int mediaType, String confNumber, String[] array2, String str) {
        JSONArray ja = new JSONArray();
        JSONArray array1 = new JSONArray();
        int len = array.length;
        for (int i = 0; i < len; i++) {
            ja.put(array[i]);
        }

        int len2 = array2.length;
        for (int i = 0; i < len2; i++) {
            array1.put(array2[i]);
        }

        if(mediaType == 4
                || mediaType == 6) {
            m_sdk.cameraInitialize(m_context);
            newCallcreateVideoView();
        }
        setAudioMode(true);
        String callId = m_sdk.joinConference(ja.toString(),
                mediaType, confNumber, null, null);
        if (null == callId || 0 >= callId.length()) {
            setAudioMode(false);
            return null;
        }
        return callId;
    }

    @Override
    public int subConferenceVideo(String callConfId,
                                  String freeppid) {
        return m_sdk.subConferenceVideo(callConfId, freeppid);
    }

    @Override
    public int startVideoSend(String callId) {
        return m_sdk.startVideoSend(callId);
    }

    @Override
    public int stopVideoSend(String callId, int type) {
        return m_sdk.stopVideoSend(callId, type);
    }

    @Override
    public int sendDTMF(String callId, String key, int duration,
                        int type) {
        return m_sdk.sendDTMF(callId, key, duration, type);
    }

    @Override
    public int ctrlConference(String confId, int type, String param) {
        return m_sdk.ctrlConference(confId, type, param);
    }

    /**
     * The event JSON carries messageID, result and timestamp. A missing field becomes an empty
     * string or 0. Malformed JSON is printed and the listener is not called.
     */
    @Override
    public void onSendMessageEvent(String messageEvent) {

        try {

            JSONObject messageJsonObject = new JSONObject(messageEvent);
            String messageId = messageJsonObject.optString("messageID");
            int result = messageJsonObject.optInt("result");
            long tx_rx_time = messageJsonObject.optInt("timestamp");

            m_freeppSdkEventListener.onSendMessageEvent(messageId, result, tx_rx_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a native message event and dispatches it by type: 0 and 4 are chat messages, 1 is a
     * group join, 2 a group leave, 3 a delivery or read receipt and 5 a send error. Other types
     * are dropped. When a textContent key is present after the start, only the text before it is
     * parsed, and the content is sliced from the raw string.
     */
    @Override
    public void onReceiveMessageEvent(String message) {
        try {
            String textContentString = "textContent";
            String content = "";
            JSONObject jsonObject;
            int point = message.indexOf(textContentString);
            // the text content may itself hold JSON, so only the part before it is parsed
            if (point <= 0) {

                jsonObject = new JSONObject(message);
            } else {
                // For {"type":0,"textContent":"hi"} the key starts at index 11, and the cut at 9
                // drops the comma and quote before it, giving {"type":0} once "}" is added. Fields
                // placed after textContent are not in the parsed object and read as defaults. If
                // the key sits at index 1 or 2, content stays empty, "}" fails to parse, and the
                // catch drops the event.
                if (point > 2) {
                    content = message.substring(0, point - 2);

                }
                content = content + "}";
                jsonObject = new JSONObject(content);
            }

            int type = jsonObject.optInt("type");
            switch (type) {
                case 0:
                case 4: {
                    // Continuing the example, the content slice runs from 25 to length minus 2,
                    // which is 27, and yields hi. The slice expects the content to be the last
                    // field, quoted, and followed only by a quote and a closing brace.
                    String mimeType = jsonObject.optString("mimeType");
                    String sourcePeerFreePPId = jsonObject
                            .optString("srcFreeppID");
                    String destPeerFreePPId = jsonObject
                            .optString("dstFreePPID");
                    // the text content starts 14 characters after the key; a message parsed whole
                    // (no key, or the key first) reads it as a field, empty when absent
                    String mContent = point <= 0 ? jsonObject.optString(textContentString)
                            : message.substring(point + 14, message.length() - 2);
                    // holdmsgid is first looked for inside the content when the content is itself
                    // JSON. Only when that fails, because the content is not JSON or lacks the
                    // key, is it read from the outer object, where its absence gives an empty
                    // string.
                    String holdMsgId = "";
                    try {
                        JSONObject js = new JSONObject(mContent);
                        holdMsgId = js.getString("holdmsgid");
                    } catch (Exception e) {
                        holdMsgId = jsonObject.optString("holdmsgid");
                    }

                    String messageIdString = jsonObject.optString("messageID");
                    String attachmentFilePath = jsonObject.optString("filePath");
                    int timeStamp = jsonObject.optInt("createTime");
                    int sessionType = jsonObject.optInt("sessionType");
                    String mediaInfo = jsonObject.optString("mediainfo");
                    String grpID = jsonObject.optString("groupID");
                    String grpName = jsonObject.optString("groupName");


                    String grpOwner = jsonObject.optString("ownerFreePPID");
                    String arrayMemberFreePPId = jsonObject
                            .optString("arrayMemberFreePPID");
                    String momentId = jsonObject.optString("momentid");
                    if (null == momentId) {
                        momentId = "";
                    }
                    String m_grpCreateTime = jsonObject
                            .optString("grpCreateTime");
                    int grpCreateTime = 0;
                    if (null != m_grpCreateTime) {
                        grpCreateTime = jsonObject.optInt("grpCreateTime");
                    }

                    // Session 0 builds a one-to-one message and keeps the received event type, 4
                    // or 0. Session 1 builds a group message that is always reported as type 0.
                    // Any other session type sends nothing to the listener.
                    if (sessionType == 0) {
                        OneToOneMessage oneMessage = new OneToOneMessage(
                                MimeType.buildMimeType(mimeType),
                                sourcePeerFreePPId, messageIdString, mContent,
                                timeStamp, attachmentFilePath, mediaInfo, holdMsgId);

                        if (type == 4) {
                            m_freeppSdkEventListener.onReceiveMessageEvent(4, oneMessage);
                        } else {
                            m_freeppSdkEventListener.onReceiveMessageEvent(0, oneMessage);
                        }
                    } else if (sessionType == 1) {

                        GroupMessage groupMessage = new GroupMessage(grpID,
                                momentId, MimeType.buildMimeType(mimeType),
                                sourcePeerFreePPId, messageIdString, mContent, timeStamp,
                                attachmentFilePath, mediaInfo, holdMsgId);
                        m_freeppSdkEventListener.onReceiveMessageEvent(0, groupMessage);
                    }
                    break;
                }

                // Unlike the other cases, createTime is read as text and parsed with
                // Integer.parseInt. A missing or non-numeric value raises NumberFormatException,
                // which falls outside the JSONException catch and reaches the caller.
                case 1: {
                    String groupIdString = jsonObject.optString("groupID");
                    String groupNameString = jsonObject.optString("groupName");
                    String invitorFreePPIdString = jsonObject

                            .optString("invitorFreePPID");
                    String arrayJoinFreePPIdString = jsonObject
                            .optString("arrayJoinFreePPID");
                    // For example, "id1,id2,id1" yields the two ids id1 and id2, because the set
                    // drops duplicates.
                    Set<String> joinMemberSet = new HashSet<String>();
                    // Empty entries are skipped, so an empty field gives an empty set.
                    String[] sourceStrArray = arrayJoinFreePPIdString.split(",");
                    for (String peerFreePPId : sourceStrArray) {
                        Print.i(TAG, peerFreePPId);
                        if (peerFreePPId.length() > 0) {
                            joinMemberSet.add(peerFreePPId);
                        }
                    }

                    int createTime = Integer.parseInt(jsonObject
                            .optString("createTime"));

                    JoinGroupMessage message2 = new JoinGroupMessage(
                            groupIdString, groupNameString,
                            invitorFreePPIdString, joinMemberSet, createTime);
                    m_freeppSdkEventListener.onReceiveMessageEvent(1, message2);
                    break;
                }
                case 2: {
                    String groupIdString = jsonObject.optString("groupID");
                    String arrayLeaveFreePPIdString = jsonObject
                            .optString("arrayLeaveFreePPID");
                    Set<String> leaveArraySet = new HashSet<String>();
                    // The leave field is split on commas into member ids, as the join list is.
                    for (String leavePeerFreePPId : arrayLeaveFreePPIdString.split(",")) {
                        if (leavePeerFreePPId.length() > 0) {
                            leaveArraySet.add(leavePeerFreePPId);
                        }
                    }
                    // Leave reason and time default to 0 when absent, and no text parsing is
                    // involved here.
                    int leaveReason = jsonObject.optInt("leaveReason");
                    int createTime = jsonObject.optInt("createTime");
                    LeaveGroupMessage message3 = new LeaveGroupMessage(
                            groupIdString, leaveArraySet, leaveReason,
                            createTime);
                    m_freeppSdkEventListener.onReceiveMessageEvent(2, message3);
                    break;
                }
                // messageStatus 1 is reported as a received receipt and 2 as a read receipt, both
                // under event type 3. Other statuses send nothing.
                case 3: {
                    int messageStatus = jsonObject.optInt("messageStatus");
                    String messageIdString = jsonObject.optString("messageID");
                    int createTime = jsonObject.optInt("createTime");
                    if (1 == messageStatus) {
                        MessageOfReciver oofReciver = new MessageOfReciver(createTime);
                        oofReciver.setMessageId(messageIdString);
                        m_freeppSdkEventListener.onReceiveMessageEvent(3, oofReciver);
                    } else if (2 == messageStatus) {
                        MessageOfRead msgOfReaded = new MessageOfRead(createTime);
                        msgOfReaded.setMessageId(messageIdString);
                        m_freeppSdkEventListener.onReceiveMessageEvent(3, msgOfReaded);
                    }
                    break;
                }
                // Error events carry no time, so the error object is built with 0 and then given
                // the error code and message id.
                case 5: {
                    int errorCode = jsonObject.optInt("errorCode");
                    String messageIdString = jsonObject.optString("messageID");
                    MessageError error = new MessageError(0L);
                    error.setMessageError(errorCode);
                    error.setMessageId(messageIdString);
                    m_freeppSdkEventListener.onReceiveMessageEvent(5, error);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays the download result for an attachment by message id. Malformed JSON is printed and
     * not relayed.
     */
    @Override
    public void onDownloadMessageAttachmentEvent(String attachmentReport) {
        try {
            JSONObject jsonObject = new JSONObject(attachmentReport);
            String messageId = jsonObject.optString("messageID");
            int result = jsonObject.optInt("result");


            m_freeppSdkEventListener.onDownloadMessageAttachmentEvent(messageId, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress values are forwarded as given; no range check is made here.
     */
    @Override
    public void onDownloadMessageAttachmentProgressEvent(String attachmentInfo) {
        try {
            JSONObject jsonObject = new JSONObject(attachmentInfo);
            String messageId = jsonObject.optString("messageID");
            int progress = jsonObject.optInt("progress");


            m_freeppSdkEventListener.onDownloadMessageAttachmentProgressEvent(messageId, progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the download progress relay, but for uploads.
     */
    @Override
    public void onUploadMessageAttachmentProgressEvent(String attachmentInfo) {
        try {
            JSONObject jsonObject = new JSONObject(attachmentInfo);
            String messageId = jsonObject.optString("messageID");
            int progress = jsonObject.optInt("progress");

            m_freeppSdkEventListener.onUploadMessageAttachmentProgressEvent(messageId, progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event type 1 logs the app account out in the native layer before the listener hears of it.
     * Every event type, including 1, is still passed to the listener.
     */
    @Override
    public void onSystemEvent(String systemEvent) {
        try {
            JSONObject jsonObject = new JSONObject(systemEvent);
            int eventType = jsonObject.optInt("eventType");
            if (1 == eventType) {
                m_sdk.logoutAppAccount();
            }
            m_freeppSdkEventListener.onSystemEvent(eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Media is passed to the listener unfiltered as isVideo. For example, media 4 with callType 1
     * sets m_callType to 4, while media 4 with callType 2, or media 1, leaves it at 0.
     */
    @Override
    public void onReceiveCallEvent(String callEvent) {
        try {
            JSONObject jsonObject = new JSONObject(callEvent);
            String callId = jsonObject.optString("callId");
            String callerId = jsonObject.optString("callerId");
            String callerName = jsonObject.optString("callerName");
            int isVideo = jsonObject.optInt("media");
            int callType = jsonObject.optInt("callType");
            long timestamp = jsonObject.optInt("timestamp");

            // m_callType records the media value only for video media (2, 4, 6) with callType 1.
            // Otherwise it is reset to 0, and answerCall reads that value.
            m_callType = 0;
            if(isVideo == 2
                    || isVideo == 4
                    || isVideo == 6) {
                if(callType ==1 ) {
                    m_callType = isVideo;
                }
            }

            // The listener runs after m_callType is updated, so an answerCall made from inside
            // this callback sees the new value.
            m_freeppSdkEventListener.onReceiveCallEvent(callId, timestamp, callerId, callerName, isVideo, callType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * State 4 restores normal audio and maps the native reason: 11 becomes 9, 9 becomes 0, and 8,
     * 12 and 13 become 10. Other reasons pass through. In any other state the reason is passed
     * through unchanged.
     */
    @Override
    public void onCallStateEvent(String stateEvent) {
        try {
            JSONObject jsonObject = new JSONObject(stateEvent);
            String callId = jsonObject.optString("callID");
            long timestamp = jsonObject.optInt("timestamp");
            int state = jsonObject.optInt("state");
            int optReason = jsonObject.optInt("reason");
            // The initial 10 is kept only on the 8, 12 and 13 path of the state-4 switch; every
            // other path overwrites it.
            int reason = 10;


            if (4 == state) {
                AudioManager audioManager = (AudioManager) m_context
                        .getSystemService(Context.AUDIO_SERVICE);
                setAudioMode(false);

                switch (optReason) {
                    case 11:
                        reason = 9;

                        break;
                    case 8:
                    case 12:
                    case 13:
                        break;

                    case 9:
                        reason = 0;

                        break;
                    default:
                        reason = optReason;
                        break;
                }
            } else {
                reason = optReason;
            }
            m_freeppSdkEventListener.onCallStateEvent(callId, timestamp, state, reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the same reason mapping as onCallStateEvent, but only when the conference state is
     * 3, which also restores normal audio.
     */
    @Override
    public void onConferenceStateEvent(String conferenceEvent) {
        try {
            JSONObject jsonObject = new JSONObject(conferenceEvent);
            String conferenceId = jsonObject.optString("conferenceId");
            String callId = jsonObject.optString("callId");
            String callerId = jsonObject.optString("callerId");
            int state = jsonObject.optInt("state");
            int optReason = jsonObject.optInt("reason");
            int reason = 10;
            if (3 == state) {
                AudioManager audioManager = (AudioManager) m_context
                        .getSystemService(Context.AUDIO_SERVICE);
                setAudioMode(false);

                switch (optReason) {
                    case 11:
                        reason = 9;
                        break;
                    case 8:
                    case 12:
                    case 13:
                        break;

                    case 9:
                        reason = 0;
                        break;
                    default:
                        reason = optReason;
                        break;
                }
            } else {
                reason = optReason;
            }
            m_freeppSdkEventListener.onConferenceStateEvent(conferenceId, callId, callerId, state, reason);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the recording file path and state straight to the listener.
     */
    @Override
    public void onRecordStateEvent(String recordStateEvent) {
        try {
            JSONObject jsonObject = new JSONObject(recordStateEvent);
            String filePath = jsonObject.optString("filePath");
            int state = jsonObject.optInt("state");
            m_freeppSdkEventListener.onRecordStateEvent(filePath, state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards peer, balance and flags, each defaulting to an empty string or 0 when absent.
     */
    @Override
    public void onUpdateBalanceEvent(String balanceEvent) {
        try {
            JSONObject jsonObject = new JSONObject(balanceEvent);
            String peer = jsonObject.optString("peer");
            int balance = jsonObject.optInt("balance");
            int flags = jsonObject.optInt("flags");

            m_freeppSdkEventListener.onUpdateBalanceEvent(peer, balance, flags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays remote video state per call id without changing local video or audio.
     */
    @Override
    public void onRemoteVideoStateEvent(String remoteVideoEvent) {
        try {
            JSONObject jsonObject = new JSONObject(remoteVideoEvent);
            String callId = jsonObject.optString("callId");
            int state = jsonObject.optInt("state");
            m_freeppSdkEventListener.onRemoteVideoStateEvent(callId, state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty call id or file URL returns -1 before reaching native. Width, height and
     * bitrate are passed on unchecked.
     */
    @Override
    public int startMediaRecord(String callId, String fileUrl,
                                int width, int height, int bitrate) {
        if (null == callId || 0 >= callId.length() || null == fileUrl || 0 >= fileUrl.length()) {
            return -1;
        }

        return m_sdk.startMediaRecord(callId, fileUrl, width, height, bitrate);

    }

    /**
     * Returns -1 for a null or empty call id without calling native; otherwise it returns the
     * native result.
     */
    @Override
    public int stopMediaRecord(String callId) {
        if (null == callId || 0 >= callId.length()) {
            return -1;
        }

        return m_sdk.stopMediaRecord(callId);
    }

    /**
     * Native log lines are written to the file log under the SDKLog tag and not sent to the
     * listener.
     */
    @Override
    public void onSDKLogEvent(String logEvent) {
        FileLog.log("SDKLog", logEvent);

    }

    @Override
    public int setVideoDisplay(View localDisplay, View remoteDisplay) {
        return m_sdk.setVideoDisplay(localDisplay, remoteDisplay);
    }

    /**
     * Thumbnail download and push-to-talk events are accepted here and discarded.
     */
    @Override
    public void onDownloadThumbnailImageEvent(String eventString) {
    }

    @Override
    public void onDownloadThumbnailImageProgressEvent(String eventString) {
    }

    @Override
    public void onPTTStateEvent(String pttEvent) {
    }

    /**
     * Called through the network receiver on connectivity broadcasts. It only notifies the native
     * layer; no network details are passed.
     */
    @Override
    public void onStatusChange() {
        m_sdk.changeNetStatus();

    }

    @Override
    public void onTimeChange() {
    }

    /**
     * Null from native gives null, empty text gives an empty list, and otherwise the groups array
     * is converted one entry at a time. A JSONException stops the loop, and the groups built so
     * far are returned.
     */
    @Override
    public List<Group> getGroupChatInfoList() {

        List<Group> groupList = new ArrayList<Group>();

        String str = m_sdk.getGroupChatInfoList();
        if (null == str) {
            return null;
        }

        if (0 == str.length()) {
            return groupList;
        }

        try {
            JSONObject obj = new JSONObject(str);

            JSONArray array = obj.getJSONArray("groups");
            for (int i = 0; i < array.length(); i++) {
                Group group = new Group();
                JSONObject object = array.getJSONObject(i);
                // createtime must arrive as a JSON string of digits, because it is cast to String
                // and then parsed as long.
                String createTime = (String) object.get("createtime");
                group.setCreateTime(Long.parseLong(createTime));
                group.setGroupId((String) object.get("mmsgroupid"));

                // A non-empty group name is URL-decoded as UTF-8, so "my%20group" and "my+group"
                // both become "my group".
                String name = (String) object.get("groupname");
                if (!TextUtils.isEmpty(name)) {
                    try {
                        name = URLDecoder.decode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();

                    }
                }

                group.setGroupName(name);
                group.setOwner((String) object.get("owner"));

                // Attendees are turned into text by cutting the array brackets and removing every
                // quote, so ["a","b"] becomes a,b and [] becomes an empty string, before
                // parseNumbers builds the member set.
                JSONArray attendee = object.getJSONArray("attendee");
                String numbers = attendee.toString();
                int start_index = 1;
                int end_index = numbers.length() - 1;
                numbers = numbers.substring(start_index, end_index);
                numbers = numbers.replace("\"", "");

                Set<String> numSet = parseNumbers(numbers);

                group.setMemberList(numSet);
                groupList.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Print.i(TAG, "groupList = " + groupList.size());
        return groupList;
    }

    /**
     * The native call fills a freshly created info object, and that object is returned as is.
     */
    @Override
    public FreePPCallInfo getCallInfo(String callid) {
        FreePPCallInfo info = new FreePPCallInfo();

        m_sdk.getCallInfo(callid, info);

        return info;
    }

    /**
     * Returns -1 for a null or empty id without calling native.
     */
    @Override
    public int getCallQualityLevel(String callId) {
        int returnLevel = -1;

        if (null != callId && 0 < callId.length()) {
            returnLevel = m_sdk.getCallQualityLevel(callId);
            Print.d(TAG, "========getCallQualityLevel============ returnLevel = " + returnLevel);
        }

        return returnLevel;
    }

    /**
     * Null or empty native text gives null rather than an empty array. For example, ["c1","c2"]
     * gives {"c1","c2"}. A parse error partway through returns the ids read before it.
     */
    @Override
    public String[] getAllCallIDList() {
        String str = m_sdk.getAllCallIDList();
        ArrayList<String> callIDList = new ArrayList<String>();
        if (null == str) {
            return null;
        }

        if (0 == str.length()) {
            return null;
        }

        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                String callID = array.getString(i);
                callIDList.add(callID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callIDList.toArray(new String[callIDList.size()]);
    }

    @Override
    public void setGcmRegID(String gcmRegID) {
        m_sdk.setGcmRegID(gcmRegID);
    }

    @Override
    public int getGcmRegID() {
        return m_sdk.getGcmRegID();
    }

    @Override
    public void dealGcmMessages(final String messages) {
        m_sdk.dealGcmMessages(messages);
    }

    @Override
    public long getCurrentServerTime() {
        long currentServerTime = m_sdk.getCurrentServerTime();
        Print.e(TAG, "getCurrentServerTime : " + currentServerTime);
        return currentServerTime;
    }

    /**
     * Configuration value 2 maps to MODE_IN_CALL and 3 to MODE_IN_COMMUNICATION. Any other value
     * is returned as is and used directly as an AudioManager mode, so 0 stays MODE_NORMAL.
     */
    private int getAudiomodeByConfigMode(int configMode) {
        int audioMode = configMode;

        switch (configMode) {
            case 2:
                audioMode = AudioManager.MODE_IN_CALL;
                return audioMode;
            case 3:
                audioMode = AudioManager.MODE_IN_COMMUNICATION;
                return audioMode;
        }

        return audioMode;
    }
}
