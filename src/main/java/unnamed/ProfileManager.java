/*
 * Keeps the signed-in doctor's profile and its avatar, thumbnail and passbook bitmaps in a lazily
 * created singleton, and drives profile, avatar and service-settings uploads. Each public update
 * first asks AppUtility.showRetryDialog whether to go on, passing it an Action that repeats the
 * same call. If that returns false, a failure Message with arg1 20042018 is sent at once.
 * Otherwise the request is built and sent, and its callbacks report back by posting Messages to
 * handler: 1001 to 1008 for updates, and 1009 and 1010 for member authorization.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.activity.LoginActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager {
    /**
     * Log tag shared by the profile callbacks in this package.
     */
    static final String TAG = "ehi";
    public static ProfileManager instance;
    public String avatarUrl;
    public Bitmap avatarBitmap = null;
    public Bitmap thumbnailBitmap = null;
    public String statusMessage = "";
    public Bitmap passBookBitmap = null;
    public DoctorProfile profile = null;
    /**
     * The handler is created on whichever thread first calls getInstance, so messages sent from
     * callbacks or from the update thread are delivered on that thread's Looper.
     */
    public Handler handler = new Handler();

    private ProfileManager() {
        if (this.avatarBitmap != null && !this.avatarBitmap.isRecycled()) {
            this.avatarBitmap.recycle();
        }
        this.avatarBitmap = null;
        if (!(this.thumbnailBitmap == null || this.thumbnailBitmap.isRecycled())) {
            this.thumbnailBitmap.recycle();
        }
        this.thumbnailBitmap = null;
    }

    /**
     * The instance is created on the first call. Later calls return the same object unless the
     * public instance field is reassigned.
     */
    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * The first name is also stored under key.name in preferences. A null profile leaves the
     * stored name as it was.
     */
    public final void setProfile(Context context, DoctorProfile profile) {
        this.profile = profile;
        if (profile != null) {
            PrefHelper.putStringPref(context, "key.name", this.profile.firstName);
        }
    }

    /**
     * Drops the bitmap references without recycling them. The key.name preference keeps its old
     * value, because setProfile skips it for null.
     */
    public final void reset(Context context) {
        this.avatarBitmap = null;
        this.passBookBitmap = null;
        this.thumbnailBitmap = null;
        this.avatarUrl = "";
        setProfile(context, null);
    }

    public final void authorizeMember(String value, final Activity activity) {
        // Uses the token currently in TokenStore, and MemberAuthCallback turns the result into
        // message 1009 or 1010.
        ApiService.requestMemberAuthorize(activity, TokenStore.getToken(activity), value, new MemberAuthCallback(this));
    }

    public final void updateProfile(final Context context, final int stage) {
        // A false result sends 1001 with arg1 20042018, arg2 -1 and an empty obj. The Action given
        // to the dialog calls updateProfile again with the same stage.
        if (!AppUtility.showRetryDialog(context, new UpdateProfileTryCallback(this, context, stage))) {
            final Message message = new Message();
            message.what = 1001;
            message.obj = "";
            message.arg1 = 20042018;
            message.arg2 = -1;
            handler.sendMessage(message);
            return;
        }
        // The body is built on a new thread, where the blocking Glide loads in UpdateProfileTask
        // are allowed.
        startUpdateThread(context, stage);
    }

    private void startUpdateThread(final Context context, final int stage) {
        final Thread thread = new Thread(new UpdateProfileTask(this, context, stage));
        thread.start();
    }

    public final void uploadAvatar(final Context context, final Bitmap bitmap, final String fileName,
                                   final boolean isSecondary) {
        if (!AppUtility.showRetryDialog(context,
                new AvatarUploadTryCallback(this, context, bitmap, fileName, isSecondary))) {
            final Message message = new Message();
            // This is the same early failure as in updateProfile, but with code 1005 or 1007
            // depending on isSecondary.
            message.what = isSecondary ? 1007 : 1005;
            message.obj = "";
            message.arg1 = 20042018;
            message.arg2 = -1;
            this.handler.sendMessage(message);
            return;
        }
        LoadingDialog3 loadingDialog3 =
                new LoadingDialog3(context);
        // The dialog cannot be cancelled and stays up until AvatarUploadCallback dismisses it. A
        // failure to show it is only logged, and the upload still goes ahead.
        loadingDialog3.setCancelable(false);
        try {
            loadingDialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap files = new HashMap();
        // The file name is appended to the temp avatar directory, so a.jpg becomes <temp avatar
        // dir>/a.jpg, and that file is sent as the avatar part.
        String avatarPath = new File(FileHelper.getTempAvatarDir()) + "/" + fileName;
        FileHelper.saveBitmap(bitmap, avatarPath);
        files.put("avatar", new File(avatarPath));
        ApiService.updateProfileAvatar(context, files,
                new AvatarUploadCallback(this, loadingDialog3, bitmap, isSecondary));
    }

    /**
     * Builds the signed service-settings JSON into params under DocTypeJson.dataKey and sends it
     * with any media files to ServiceSettingsCallback. stage "2" is sent unless the profile is at
     * stage 3, in which case no stage key is sent.
     */
    private void postServiceSettings(Context context, boolean forceUpdate, DoctorProfile doctorProfile) {
        JSONObject json;
        Map params = new HashMap<>();
        Map files = new HashMap<>();
        String token = TokenStore.getToken(context);
        try {
            json = new JSONObject();
            RequestSigner.addSignedParams(json, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", token);
            json.put("token", token);
            json.put("lang", LocaleUtils.getLocaleCode());
            if (doctorProfile.stage != 3) {
                json.put("stage", "2");
            }
            json.put("division", doctorProfile.serviceDivisions);
            json.put("language", doctorProfile.serviceLanguage);
            json.put("zone", doctorProfile.serviceZone);
            json.put("service_timezone", doctorProfile.serviceTimeZone);
            // service_time joins the seven day fields from Monday to Sunday with commas, so it
            // always holds six commas.
            json.put("service_time", doctorProfile.monday + "," + doctorProfile.tuesday + "," +
                    doctorProfile.wednesday + "," + doctorProfile.thursday + "," +
                    doctorProfile.friday + "," + doctorProfile.saturday + "," +
                    doctorProfile.sunday);
            json.put("about_me", doctorProfile.aboutMe);
            // Media are handled only when forceUpdate is true. A non-empty path to an existing
            // file is attached and named in file_type, and an empty path sends false for that key.
            // A non-empty path to a missing file sends neither.
            if (forceUpdate) {
                File file;
                List fileTypes = new ArrayList();
                if (!TextUtils.isEmpty(doctorProfile.videoAttachPath)) {
                    file = new File(doctorProfile.videoAttachPath);
                    if (file.exists()) {
                        files.put("video", file);
                        fileTypes.add("video");
                    }
                } else {
                    json.put("video", false);
                }
                if (!TextUtils.isEmpty(doctorProfile.recordAttachPath)) {
                    file = new File(doctorProfile.recordAttachPath);
                    if (file.exists()) {
                        files.put("audio", file);
                        fileTypes.add("audio");
                    }
                } else {
                    json.put("audio", false);
                }
                json.put("file_type", DocTypeJson.buildDocTypeJson(fileTypes));
            }
            params.put(DocTypeJson.dataKey, json.toString());
        } catch (JSONException e) {
            // A JSON failure sends 1003 with arg1 0, and no request is made.
            Message message = new Message();
            message.what = 1003;
            message.obj = "";
            message.arg1 = 0;
            this.handler.sendMessage(message);
            e.printStackTrace();
            return;
        }
        ApiService.requestUpdateServiceSettings(context, token, params, files, new ServiceSettingsCallback(this));
    }

    public final void updateServiceSettings(final Context context, final DoctorProfile doctorProfile,
                                            final boolean forceUpdate) {
        // The retry Action resends manager.profile, not the doctorProfile passed in here.
        if (!AppUtility.showRetryDialog(context,
                new ServiceSettingsTryCallback(this, context, forceUpdate))) {
            final Message message = new Message();
            message.what = 1003;
            message.obj = "";
            message.arg1 = 20042018;
            // arg2 stays at its default 0 here, unlike the -1 used in updateProfile.
            this.handler.sendMessage(message);
            return;
        }
        postServiceSettings(context, forceUpdate, doctorProfile);
    }

    /**
     * Only avatarBitmap and profile are cleared here. The thumbnail and passbook bitmaps and
     * avatarUrl keep their values, unlike in reset.
     */
    public static void logout(Context context) {
        Toast.makeText(context, context.getString(R.string.INFO070601), Toast.LENGTH_SHORT).show();
        TokenStore.clearTokens(context);
        PendingRequestRegistry.cancelAllRequests();
        ProfileManager.getInstance().avatarBitmap = null;
        ProfileManager.getInstance().setProfile(context, null);
        Intent intent = new Intent(context, LoginActivity2.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(335577088);
        context.startActivity(intent);
    }

}
