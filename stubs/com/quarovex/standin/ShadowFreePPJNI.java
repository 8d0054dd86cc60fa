/*
 * Stand-in for the native side of FreePPJNI (libraries "VideoEngine" and "MediaEngineJni", which can't be had): a
 * Robolectric shadow, registered for every run in src/test/resources/robolectric.properties. It skips the static
 * initializer's System.loadLibrary calls and forwards the natives the app reaches to FreePPEngine; the other natives
 * keep Robolectric's defaults (0, false, null).
 */
package com.quarovex.standin;

import android.content.Context;

import com.quarovex.freeppmobile.jni.FreePPJNI;
import com.quarovex.freeppmobile.jni.FreePPJNI.StatusListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FreePPJNI.class, isInAndroidSdk = false)
public class ShadowFreePPJNI {

    /** Runs instead of the static initializer: no libraries to load; the thread-priority flag starts true as there. */
    @Implementation
    protected static void __staticInitializer__() {
        // Because this method replaces the whole static initializer, no other static field
        // initializer of FreePPJNI runs, so every other static field keeps its Java default. If
        // the reflective lookup or write fails, for example because the field is absent or is
        // static final, the exception is swallowed and the flag stays false instead of true.
        try {
            java.lang.reflect.Field first = FreePPJNI.class.getDeclaredField("_doNativeThreadInited");
            first.setAccessible(true);
            first.setBoolean(null, true);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    @Implementation
    protected boolean initialize(StatusListener listener, Context applicationContext, int appId, int mode, String appConfig) {
        return FreePPEngine.initialize(listener, applicationContext, appId, mode, appConfig);
    }

    @Implementation
    protected void setDeviceInfo(String devInfo, String osType, String osVersion, String clientType, int screenDpi) {
        FreePPEngine.setDeviceInfo(devInfo, osType, osVersion, clientType, screenDpi);
    }

    @Implementation
    protected int setParameter(String params, String value) {
        return FreePPEngine.setParameter(params, value);
    }

    @Implementation
    protected String getParameter(String params) {
        return FreePPEngine.getParameter(params);
    }

    @Implementation
    protected String bindAppAccount(String token, int timeout, String account, String pwdHash) {
        return FreePPEngine.bindAppAccount(token, timeout, account, pwdHash);
    }

    @Implementation
    protected int logoutAppAccount() {
        return FreePPEngine.logoutAppAccount();
    }

    @Implementation
    protected int getGcmRegID() {
        return FreePPEngine.getGcmRegID();
    }

    @Implementation
    protected void setGcmRegID(String gcmRegID) {
        FreePPEngine.setGcmRegID(gcmRegID);
    }

    @Implementation
    protected void clearMessage(String fileType) {
        FreePPEngine.clearMessage(fileType);
    }

    @Implementation
    protected void setNickName(String nickName) {
        FreePPEngine.setNickName(nickName);
    }

    @Implementation
    protected String sendMessage(String destPHNumber, String msgContent, String ext, String msgID, String msgType) {
        return FreePPEngine.sendMessage(destPHNumber, msgContent, ext, msgID, msgType);
    }

    @Implementation
    protected int downloadMessageAttachment(String msgKey, int fileType, String fileName) {
        return FreePPEngine.downloadMessageAttachment(msgKey, fileType, fileName);
    }

    @Implementation
    protected byte[] getUserProfiles(String appAcct) {
        return FreePPEngine.getUserProfiles(appAcct);
    }

    @Implementation
    protected int getLastErrorCode() {
        return FreePPEngine.getLastErrorCode();
    }

    @Implementation
    protected int reportMessageStatus(String msgKey, String msgStatus, int statusType) {
        return FreePPEngine.reportMessageStatus(msgKey, msgStatus, statusType);
    }

    @Implementation
    protected String getUserBalance(String token_id) {
        return FreePPEngine.getUserBalance(token_id);
    }

    @Implementation
    protected long getCurrentServerTime() {
        return FreePPEngine.getCurrentServerTime();
    }

    @Implementation
    protected String makeCall(String sessionID, int callType) {
        return FreePPEngine.makeCall(sessionID, callType);
    }

    @Implementation
    protected boolean cameraInitialize(Context context) {
        return FreePPEngine.cameraInitialize(context);
    }

    @Implementation
    protected int setVideoDisplay(Object localSurface, Object remoteSurface) {
        return FreePPEngine.setVideoDisplay(localSurface, remoteSurface);
    }

    @Implementation
    protected int answerCall(String sessionID) {
        return FreePPEngine.answerCall(sessionID);
    }

    @Implementation
    protected int hangupCall(String sessionID) {
        return FreePPEngine.hangupCall(sessionID);
    }

    @Implementation
    protected String getAllCallIDList() {
        return FreePPEngine.getAllCallIDList();
    }

    @Implementation
    protected int muteCall(String sessionID, int isMute) {
        return FreePPEngine.muteCall(sessionID, isMute);
    }

    @Implementation
    protected int holdCall(String callID, int hold) {
        return FreePPEngine.holdCall(callID, hold);
    }

    @Implementation
    protected int setCamera(int camera_direction) {
        return FreePPEngine.setCamera(camera_direction);
    }

    @Implementation
    protected int startVideoSend(String sessionID) {
        return FreePPEngine.startVideoSend(sessionID);
    }

    @Implementation
    protected int stopVideoSend(String sessionID, int cameraId) {
        return FreePPEngine.stopVideoSend(sessionID, cameraId);
    }

    @Implementation
    protected void changeNetStatus() {
        FreePPEngine.changeNetStatus();
    }
}
