package com.quarovex.freeppsdk;

import android.content.Context;
import android.view.View;

import com.quarovex.freeppstreamsdk.impl.FreeppStreamSDKImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract API of the SDK; callers get an instance through getInstance instead of naming the
 * implementation. Most operations report their outcome through an int or String return value, not
 * exceptions.
 */
public abstract class FreeppSDK {
	
	public abstract boolean initialize(Context context, String appKey,EventListener pListener);

	public abstract String getParameter(String key);

	/**
	 * Values are always passed as strings, so numeric settings have to be formatted by the caller.
	 */
	public abstract int setParameter(String key, String value);
	
	
	/**
	 * to bind appAccount to server. the kind of appAccount is String if appAccount is Mobile Number,verifyCode is needed
	 * @param appAccount
	 * @param bIsMobileNumber
	 * @param verifyCode
	 * @param verification
	 * @return
	 */
	public abstract String bindAppAccount(String appAccount,boolean bIsMobileNumber, String verifyCode, String verification);
	
	
	public abstract int logoutAppAccount();
	/**
	 * Query the id if exists
	 * @param appAccounts
	 * @return
	 */
	public abstract Map<String,String> queryFreePPIDByAppAccount(String[] appAccounts);
	
	/**
	 * Query the account if exists 
	 * @param freePPIDs
	 * @return
	 */
	public abstract Map<String,String> queryAppAccountByFreePPID(String[] freePPIDs);
	/**
	 * Update the user's profile
	 */
	public abstract void updateMyProfile(boolean forceUpdateServer);
	
	/**
	 * Get User profile.
	 * @param userID -
	 * @return
	 */
	public abstract UserProfile GetUserProfile(String userID);
	
	public abstract List<UserProfile> GetUserProfiles(Set<String> userIDs);
	
	/**
	 * Call this function to check the user's name before sending messages or making a call.
	 */
	public abstract void isLoginOrGetMyProfile();
	
	/**
	 *To set or change nickname
	 *@param name
	 */
	public abstract void setNickName(String name);
	
	 /** create group chat, returns the groupID */
	 public abstract String createGroupChat(String groupName, String[] groupMembers);
	 
	 /**
	  * get all the user's group chat list
	  */
	 public abstract List<Group> getGroupChatInfoList();
     
	 /**
	  * get the specified group chat info
	  */
	 public abstract Group getGroupChatInfo(String groupID);
	 
     //leave group chat
	 /**
	  * leave out of specified group chat(normally used by group member)
	  */
	 public abstract int leaveGroupChat(String groupID);

    //join group
	 /**
	  * join group chat
	  * @param groupID
	  * @param listMembers[]: members are appUserIDs
	  */
	 public abstract int joinGroupChat(String groupID, String[] listMembers);
	 
	public abstract int getLastErrorCode();
	
	
	/*
	 * Message
	 */
	public abstract String sendMessage(String receiveID, String messageType, String mediaName, String strContent,String previewName);
	/*
	 * confreence Chat 
	 */ 
	 public abstract String sendGroupMessage(String groupID, String messageType, String mediaName, String strContent,String previewName );
	/*
	 * Download the attachement 
	 */
	public abstract int downloadMessageAttachment(String messageID, int resourceType, String strSavePath);
	
	public abstract void checkNewMessage();
	
	public abstract void clearMessage(String[] messageID);
	
	public abstract String getUserBalance(String appUserID);
	
	/*
	 * GCMservice
	 * */
	public abstract void dealGcmMessages(String message);
	
	public abstract void SetVideoOrientationRotate(int VideoOrientationRotate,int BanedVideoOrientationChange);
	
	/*
	 * voip
	 */ 
	 public abstract String makeCall(String calleeID, int nMediaType);
	    
     public abstract String makeOutboundCall(String callerId, String calleeAddress);
    
     /**
      * Defers to FreeppStreamSDKImpl, so this abstract type is tied to that one implementation at
      * compile time.
      */
     public static FreeppSDK getInstance() {
		return FreeppStreamSDKImpl.getInstance();
     }
	    
     public abstract int answerCall(String callId);
	    
     public abstract int hangupCall(String callId);
	    
	 /**
	  * Ids from here are the keys taken by answerCall, hangupCall and the per-call media methods.
	  */
	 public abstract String[] getAllCallIDList();

	 public abstract FreePPCallInfo getCallInfo(String callId);
	    
	 public abstract int getCallQualityLevel(String callId);
	    
	/*
	 * media
	 */
	 public abstract int setVideoDisplay(View localVideo, View remoteVideo);
	 public abstract  View getVideoLocalDisplay();
     public abstract View getVideoRemoteDisplay();
     
     public abstract int setCamera(int camera);
     public abstract int startVideoSend(String callId);
     public abstract int stopVideoSend(String callId, int videoState);
     /**
      * Mute and hold take int flags rather than booleans, so the values accepted are set by the
      * implementation.
      */
     public abstract int muteCall(String callId, int mute);
     public abstract int holdCall(String callId, int hold);
     public abstract int setAudioOutput(int audioOutput);
     public abstract void setAudioPause();
     

     /**
      * duration_ms is in milliseconds, as its name says.
      */
     public abstract int sendDTMF(String callId, String value, int duration_ms, int volume);
     
     public abstract int reportMessageStatus(String messageID, String appUserID, int msgStat);
     
     /*
 	 * GCM
 	 */
     public native long getCurrentServerTime();
     
     /**
      * getCurrentServerTime, setGcmRegID, getGcmRegID and unResgisterNetworkReceiver are native,
      * not abstract. Their bodies come from a loaded native library, and calling one before it is
      * loaded throws UnsatisfiedLinkError.
      */
     public native void setGcmRegID(String registration_id);
    
     public native int getGcmRegID();
    
     public native void unResgisterNetworkReceiver();
    	
    /*
 	 * record
 	 */
     public abstract int startMediaRecord(String callId, String filePath, int noiseLevel, int serchMode,int wide);
     public abstract int stopMediaRecord(String callId);
     
     public abstract int listConference(String confID);
     public abstract int ctrlConference(String confId, int control, String paramaters);
     public abstract int hangupConference(String confId);
     
     /*
 	 * video conference
 	 */
     public abstract int subConferenceVideo(String callID,String mix_callID);
     /**
      * Here wide is a String, while startMediaRecord takes wide as an int.
      */
     public abstract String joinConference(String[] conferenceNumber, int mediaType, String password, String[] members,String wide);

}
