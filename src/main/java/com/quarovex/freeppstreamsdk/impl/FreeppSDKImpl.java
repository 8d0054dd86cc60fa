/*
 * Adapts the abstract FreeppSDK API onto the native FreePPJNI object in m_sdk. Most methods turn
 * Java arrays or sets into a JSON array or a comma-joined string, forward it, and then map empty
 * native replies to null, "" or an empty collection. Failures found on the Java side are kept in a
 * per-thread error code. getLastErrorCode hands that code out once and clears it, and otherwise
 * falls back to the native code. m_sdk and m_context must be assigned before any forwarding method
 * runs, and createUiHandler must run before createVideoView, which posts renderer setup to the
 * main looper.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.quarovex.freeppmobile.jni.FreePPJNI;
import com.quarovex.freeppmobile.jni.ViERenderer;
import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.UserProfile;
import com.quarovex.freeppsdk.receiver.NetworkReceiver.NetWorkListener;
import com.quarovex.freeppsdk.timetick.TimeChangeReceiver.TimeChangeListener;
import com.quarovex.freeppsdk.util.Print;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description
 * FreeppSDK实现类
 */
public abstract class FreeppSDKImpl extends FreeppSDK {
    /**
     * Holds the pending error code for each thread, starting at 0, which means nothing is pending.
     * Java-side checks set it and getLastErrorCode reads and resets it, so an error recorded on
     * one thread never shows up on another.
     */
    private static final ThreadLocal<Integer> LAST_ERROR_CODE = new ThreadLocal<Integer>() {
        @Override
        protected final Integer initialValue() {
            return 0;
        }
    };
    /**应用上下文*/
    public Context m_context;

    private final int DEFAULT_MAX_GROUP_MEMBER = 150;
    /**应用的appKey*/
    private String m_appKey;
    /** 序号*/
    private long m_serialNumber;
    /**
     * The tag is the runtime subclass's simple name, because this class is abstract and only
     * subclasses are instantiated.
     */
    private String TAG = getClass().getSimpleName();

    private Map<String, String> m_parameters = new ConcurrentHashMap<String, String>();
    /**FreePP SDK实例*/
    public FreePPJNI m_sdk;
    /**UI Handler*/
    private Handler m_uiHandler;
    /**
     * 事件监听类
     */
    protected EventListener m_freeppSdkEventListener = null;
    /**
     * 网络监听类
     */
    protected NetWorkListener m_freeppSdkNetWorkListener= null;
    /**
     * 时间变化监听类
     */
    protected TimeChangeListener m_timeChangeListener = null;

    protected FreeppSDKImpl() {
    }

    /**
     * 创建Handler
     */
    public void createUiHandler(Context context) {
        // Takes the main looper through the application context, so posted work runs on the UI
        // thread and the handler is not tied to an Activity context.
        m_uiHandler = new Handler(context.getApplicationContext().getMainLooper());
    }

    /**
     * 创建视频显示的View
     */
    public void createVideoView(){
        // Renderer creation is posted to the UI thread. If createUiHandler has not run,
        // m_uiHandler is still null and this throws. Each view is fetched only after its renderer
        // exists, and both views go to the native layer in a single call.
        m_uiHandler.post(new Runnable(){

            @Override
            public void run() {
                ViERenderer.CreateLocalRenderer(m_context);
                ViERenderer.CreateRemoteRenderer(m_context,false);
                SurfaceView localView = ViERenderer.GetLocalView();
                SurfaceView remoteView = ViERenderer.GetRemoteView();
                m_sdk.setVideoDisplay(localView, remoteView);
            }
        });
    }

    /**
     * 每次创建视频View
     */
    public void newCallcreateVideoView(){
        // Does the same steps as createVideoView, but synchronously on the calling thread without
        // m_uiHandler, so it does not depend on createUiHandler.
        ViERenderer.CreateLocalRenderer(m_context);
        ViERenderer.CreateRemoteRenderer(m_context,false);
        SurfaceView localView = ViERenderer.GetLocalView();
        SurfaceView remoteView = ViERenderer.GetRemoteView();
        m_sdk.setVideoDisplay(localView, remoteView);
    }

    @Override
    public void SetVideoOrientationRotate(int previewRotate,int rotate) {
        Print.e(TAG, "SetVideoOrientationRotate: previewRotate = " + previewRotate);
        m_sdk.SetVideoOrientationRotate(previewRotate,rotate);
    }

    /**
     * 判断串是否为空，为空设置错误码
     */
    protected boolean notEmptyOrSetLastErrorCode(String ...strings) {
        // Returns true only when at least one string is passed and none is null or empty.
        // Otherwise it records -11 for this thread. For example, ("a", "") returns false, and so
        // does a call with no arguments.
        if (strings == null || strings.length == 0) {
            LAST_ERROR_CODE.set(-11);
            return false;
        }
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                LAST_ERROR_CODE.set(-11);
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized String bindAppAccount(String appAccount, boolean bindAccount, String nickName, String callback) {
        Print.e(TAG, "bindAppAccount: " +appAccount);
        // The method is synchronized, so concurrent binds on one instance run one at a time. The
        // boolean reaches native code as 1 or 0, and a null or empty reply is returned as null.
        String ret = m_sdk.bindAppAccount(appAccount, bindAccount?1:0, nickName, callback);
        return ret != null && ret.length() > 0 ? ret : null;
    }

    @Override
    public Map<String, String> queryFreePPIDByAppAccount(String[] accounts) {
        Map<String, String> accountMap = new HashMap<String, String>();
        // Sends the accounts as a JSON array such as ["a","b"] and expects back a JSON object with
        // one key per account. Every key/value pair is copied as a string. If the reply does not
        // parse, -11 is recorded and whatever entries were already copied are returned.
        JSONArray accountArray = new JSONArray();
        for (String account : accounts) {
            accountArray.put(account);
        }
        String jsonArray = accountArray.toString();
        String query = m_sdk.QueryFreePPIDByAccount(jsonArray);
        try {
            JSONObject obj = new JSONObject(query);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                accountMap.put(key, value);
            }
        } catch (JSONException e) {
            LAST_ERROR_CODE.set(-11);
        }
        return accountMap;
    }

    @Override
    public Map<String, String> queryAppAccountByFreePPID(String[] freepps){
        Map<String, String> appAccountMap = new HashMap<String, String>();
        // Mirrors queryFreePPIDByAppAccount in the other direction: ids go out as a JSON array,
        // the reply object is copied key by key, and a parse failure records -11 and returns the
        // partial map.
        JSONArray accountArray = new JSONArray();
        for (String freepp : freepps) {
            accountArray.put(freepp);
        }
        String jsonArray = accountArray.toString();
        String query = m_sdk.QueryAccountByFreeppID(jsonArray);
        try {
            JSONObject obj = new JSONObject(query);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value;
                value = obj.getString(key);
                appAccountMap.put(key, value);
            }
        } catch (JSONException e) {
            LAST_ERROR_CODE.set(-11);
        }
        return appAccountMap;
    }


    @Override
    public int setParameter(String key, String value) {
        return m_sdk.setParameter(key, value);
    }

    /**
     * 设置用户昵称
     */
    @Override
    public void setNickName(String nickName){
        m_sdk.setNickName(nickName);
    }

    @Override
    public String getParameter(String key) {
        // A null or empty native value is normalised to "", not null, unlike most other getters
        // here.
        String parameter = m_sdk.getParameter(key);
        return parameter != null && parameter.length() > 0 ? parameter : "";
    }

    @Override
    public void clearMessage(String[] messageIds) {
        // An empty id array is forwarded as "". Any other array is sent as a JSON array of ids.
        if(messageIds.length == 0){
            m_sdk.clearMessage("");
            return;
        }
        JSONArray messageIdArray = new JSONArray();
        for (String messageId : messageIds) {
            messageIdArray.put(messageId);
        }
        m_sdk.clearMessage(messageIdArray.toString());
    }

    @Override
    public void checkNewMessage() {
        m_sdk.checkNewMessage();
    }

    @Override
    public String createGroupChat(String groupName, String[] memberList) {
        // Joins the members with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c"
        // and an empty array becomes "". A null or empty reply becomes null.
        String member="";
        for(int i=0;i<memberList.length;i++){
            member+=memberList[i];
            if(i+1<memberList.length){
                member+=",";
            }
        }
        String groupCreate = m_sdk.createGroupChat(groupName,member);
        return groupCreate != null && groupCreate.length() > 0 ? groupCreate : null;
    }

    @Override
    public String sendMessage(String receiver, String mimeType, String fileName,
                              String filePath, String extendJson) {

        // For MIME types that carry a file, the path must name an existing, readable, regular
        // file. Otherwise the method records -22 and returns null without calling native code.
        if(MimeType.buildMimeType(mimeType).isFile())
        {
            File file = new File(filePath);
            boolean e =file.exists();
            boolean m =file.isFile();
            boolean n =file.canRead();

            if(!file.exists() || !file.isFile() || !file.canRead()){
                LAST_ERROR_CODE.set(-22);
                return null;
            }
        }
        // Null optional arguments become "" before crossing into native code. receiver and
        // mimeType are passed unchanged, and a null or empty reply becomes null.
        fileName = fileName == null ? "" : fileName;
        extendJson = extendJson == null ? "" : extendJson;
        filePath = filePath == null ? "" : filePath;
        String message = m_sdk.sendMessage(receiver, mimeType, fileName, filePath, extendJson);
        return message != null && message.length() > 0 ? message : null;
    }

    @Override
    public String sendGroupMessage(String group, String mimeType,
                                   String fileName, String filePath, String extendJson) {
        // Applies the same file check and the same -22 result as sendMessage, and the same
        // null-to-"" handling before forwarding.
        if(MimeType.buildMimeType(mimeType).isFile()){
            File file=new File(filePath);
            if(!file.exists() || !file.isFile() || !file.canRead()){
                LAST_ERROR_CODE.set(-22);
                return null;
            }
        }
        fileName = fileName == null ? "" : fileName;
        extendJson = extendJson == null ? "" : extendJson;
        filePath = filePath == null ? "" : filePath;
        String message = m_sdk.sendGroupMessage(group, mimeType, fileName, filePath, extendJson);
        return message != null && message.length() > 0 ? message : null;
    }

    @Override
    public int joinGroupChat(String group, String[] memberList) {
        // Joins the members the same way as createGroupChat, for example ["x","y"] becomes "x,y".
        // The native status is returned as it is.
        String number="";
        for(int i=0;i<memberList.length;i++){
            number+=memberList[i];
            if(i+1<memberList.length){
                number+=",";
            }
        }
        return m_sdk.joinGroupChat(group, number);
    }

    @Override
    public int leaveGroupChat(String group) {
        return m_sdk.leaveGroupChat(group);
    }

    @Override
    public int reportMessageStatus(String messageId, String freepp,
                                   int messageStatus) {
        return m_sdk.reportMessageStatus(messageId, freepp, messageStatus);
    }

    @Override
    public Group getGroupChatInfo(String group) {
        Group grp = new Group();
        String result = m_sdk.getGroupChatInfo(group,grp);
        // The native call fills grp and returns the members as a comma-joined string. A null
        // result or an empty group id gives null. Empty entries are skipped, so a result of ""
        // yields an empty member set.
        if(result != null && grp.getGroupId() != null && grp.getGroupId().length() > 0){
            Set<String> memberFreeppSet= new HashSet<String>();
            String[] number = result.split(",");
            for(String num : number){
                Print.i(TAG, num);
                if(num.length()>0){
                    memberFreeppSet.add(num);
                }
            }
            grp.setMemberList(memberFreeppSet);
            return grp;
        }
        return null;
    }

    @Override
    public UserProfile GetUserProfile(String freepp) {
        String temp = null;
        UserProfile userProfile=new UserProfile();
        // A null or empty id returns null before any native call. Otherwise the id is wrapped as
        // ["id"], and the native reply is decoded as UTF-8 into a JSON array. Only the first
        // element is mapped, through the short keys frp, nkn, urn, pv and av. An empty array gives
        // a blank UserProfile rather than null.
        if (freepp == null || freepp.length() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(freepp);
        String parameterString = jsonArray.toString();
        byte[] Get = m_sdk.getUserProfiles(parameterString);
        try {
            temp = new String(Get,"UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        JSONArray jArry=null;
        // temp is still null only when UTF-8 decoding threw. In that case an empty profile is
        // returned.
        if(temp==null)
        {
            return userProfile;
        }
        try {
            jArry=new JSONArray(temp);
            if(jArry.length()>0){
                JSONObject jObj = jArry.getJSONObject(0);
                userProfile.setFreepp(jObj.optString("frp"));
                userProfile.setNickname(jObj.optString("nkn"));
                userProfile.setUserName(jObj.optString("urn"));
                // optInt turns a missing pv into 0, so the stored version string is "0".
                userProfile.setProfile_version(String.valueOf(jObj.optInt("pv")));
                userProfile.setAvatar_version(String.valueOf(jObj.getInt("av")));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        return userProfile;
    }

    @Override
    public List<UserProfile> GetUserProfiles(Set<String> freepps) {
        String temp = null;
        // A null or empty set returns null. Empty ids are left out of the request, while the rest
        // are sent as one JSON array in a single native call.
        if (freepps == null || freepps.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String str : freepps) {
            if (str.length() == 0) {
                continue;
            }
            jsonArray.put(str);
        }
        String parameterString = jsonArray.toString();
        byte[] Get = m_sdk.getUserProfiles(parameterString);
        try {
            temp = new String(Get,"UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        // Profiles are collected in a HashSet and then copied to a list, so the list follows the
        // set's iteration order, not the order of the reply.
        Set<UserProfile> userProfileSet=new HashSet<UserProfile>();
        JSONArray jArry=null;
        if(temp==null)
        {
            return new ArrayList<UserProfile>(userProfileSet);
        }

        try {
            jArry=new JSONArray(temp);
            int length=jArry.length();
            for(int i=0;i<length;i++){
                JSONObject jObj = jArry.getJSONObject(i);
                UserProfile userProfile=new UserProfile();
                userProfile.setFreepp(jObj.optString("frp"));
                userProfile.setNickname(jObj.optString("nkn"));
                userProfile.setUserName(jObj.optString("urn"));
                userProfile.setProfile_version(String.valueOf(jObj.optInt("pv")));
                // Unlike GetUserProfile, av is read with optInt here, so a missing avatar version
                // becomes "0".
                userProfile.setAvatar_version(String.valueOf(jObj.optInt("av")));
                userProfileSet.add(userProfile);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return new ArrayList<UserProfile>(userProfileSet);
    }

    /**
     * 解析串获取集合
     */
    public Set<String> parseNumbers(String numbers){
        // Null or empty input gives an empty set. Each comma-separated entry is trimmed and
        // duplicates collapse, so " a, b ,a" becomes {"a","b"}. Trailing empty entries are dropped
        // by split, so "a,b," becomes {"a","b"}.
        if(TextUtils.isEmpty(numbers)){
            return new HashSet<String>();
        }
        String[] numbersArray = numbers.split(",");
        Set<String> numberSet = new HashSet<String>(numbersArray.length);
        for (String number : numbersArray) {
            numberSet.add(number.trim());
        }
        return numberSet;
    }

    @Override
    public int downloadMessageAttachment(String messageId, int fileIndex, String attachmentPath) {
        // Creates the target's parent directory, along with any missing ancestors, before the
        // native download writes to attachmentPath. The result of mkdirs is not checked.
        String parentDir = new File(attachmentPath).getParent();
        File file = new File(parentDir);
        if(!file.exists()){
            file.mkdirs();
        }
        return m_sdk.downloadMessageAttachment(messageId, fileIndex, attachmentPath);
    }

    @Override
    public int getLastErrorCode() {
        // A pending Java-side code takes priority and is cleared as it is read. For example, after
        // sendMessage records -22, the first call returns -22 and the next call returns
        // m_sdk.getLastErrorCode().
        int code = LAST_ERROR_CODE.get();
        if (code != 0) {
            LAST_ERROR_CODE.set(0);
            return code;
        }
        return m_sdk.getLastErrorCode();
    }
    /**
     * URL解码
     */
    private String urlDecode(String origin) {
        // Null or empty input comes back unchanged, and so does the original string if decoding
        // throws. URLDecoder also turns '+' into a space.
        String decode = origin;
        try {
            if (!TextUtils.isEmpty(origin)) {
                decode = URLDecoder.decode(origin, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decode;
    }
    private String tempDecode(String origin, String strategy) {
        // Always decodes once first. A strategy of null or "1" decodes a second time, "2" replaces
        // any remaining "%25" with "%", and any other value keeps the single decode. For example,
        // "%2541" becomes "%41" after the first pass, then "A" under "1" and "%41" under "2".
        String decode = origin;
        decode = urlDecode(decode);
        if (strategy == null || "1".equals(strategy)) {
            decode = urlDecode(decode);
        } else if ("2".equals(strategy)) {
            decode = decode.replaceAll("%25", "%");
        } else if ("3".equals(strategy)) {
        }
        return decode;
    }

    @Override
    public int logoutAppAccount() {
        return m_sdk.logoutAppAccount();
    }

    public void setLastErrorCode(int lastErrorCode) {
        // Affects only the calling thread. A nonzero value is returned, and cleared, by that
        // thread's next getLastErrorCode.
        LAST_ERROR_CODE.set(lastErrorCode);
    }
    protected String getRootCsAddress() {
        // Returns the native "rootcs" parameter as it is, which may be null or empty, unlike
        // getParameter, which maps those cases to "".
        String rootAddress = m_sdk.getParameter("rootcs");
        Print.i(TAG, "rootAddress = " + rootAddress);
        return rootAddress;
    }

    @Override
    public void updateMyProfile(boolean isLogin) {
        Print.i(TAG, "updateMyProfile  isAuth= " + isLogin);
        m_sdk.updateMyProfile(isLogin);
    }

    @Override
    public void isLoginOrGetMyProfile() {
        m_sdk.isLoginOrGetMyProfile();
    }

    @Override
    public String getUserBalance(String number) {
        // The balance string is logged and returned without null or empty normalisation.
        String balance = m_sdk.getUserBalance(number);
        Print.e(TAG,"getUserBalance balance = " + balance);
        return balance;
    }
}
