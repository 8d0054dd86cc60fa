/*
 * Sends one chat message in the background through the messaging SDK and records it locally.
 * execute takes the text and an optional attachment path. On the worker thread sendMessage2
 * resolves the doctor profile, trims the text and works out the MIME type and attachment name. It
 * then builds a JSON payload by chat type, sends it, gives it a time after the last listed message
 * and inserts it with MessageDao. onPostExecute adds the returned record to the activity on the UI
 * thread and either continues with selected gallery images or reports a failed attachment send.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gardatix.dho.doc.R;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.MimeType;
import com.gardatix.dho.doc.activity.ChatActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMessageTask extends AsyncTask {
    /**
     * Held weakly so a running task does not keep the activity reachable; onPostExecute skips its
     * UI work when the reference is cleared.
     */
    WeakReference<ChatActivity> activityRef;
    /**
     * Sent to the SDK as is_free "1" or "0". For chat type 2018 it is negated into flag_paid and
     * isPaid, so false yields "0" and a paid message.
     */
    boolean isFree;

    /**
     * Set only by the referral constructor and read only in chat type 2018, where it turns the
     * message into a JSON referral.
     */
    MemberContact referral;

    @Override
    protected final Object doInBackground(Object[] params) {
        // execute is called with String arguments, which arrive in an Object array: the first is
        // the text; an optional second is the attachment path.
        return sendMessage2(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[]) values);
    }

    /**
     * Paid by default: isFree false and no referral.
     */
    public SendMessageTask(ChatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.isFree = false;
    }

    public SendMessageTask(ChatActivity activity, boolean isFree) {
        this.activityRef = new WeakReference<>(activity);
        this.isFree = isFree;
    }

    /**
     * A referral message is always sent as paid.
     */
    public SendMessageTask(ChatActivity activity, MemberContact referral) {
        this.activityRef = new WeakReference<>(activity);
        this.referral = referral;
        this.isFree = false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // sendMessage2 returns null when the send is skipped or the payload cannot be built; then
        // nothing here runs, not even the temp file deletion.
        MessageRec messageRec = (MessageRec) result;
        if (messageRec != null) {
            ChatActivity activity = this.activityRef.get();
            DebugLog.logDebug(ChatActivity.getTag(), "onActivityResult>>RESULT_OK>>SendMsgTask task = new SendMsgTask();>>onPostExecute");
            // The temp file is deleted before the activity check, so it is removed even when the
            // activity no longer exists.
            FileHelper.deleteTempFile();
            if (activity == null) {
                return;
            }
            // Recreates a missing list so addMessage has one to append to.
            if (ChatActivity.getMessageList(activity) == null) {
                ChatActivity.setMessageList(activity, new RecList());
            }
            ChatActivity.addMessage(activity, messageRec);
            // While selected gallery images remain, control returns to sendGalleryImage and no
            // failure toast is shown, even for a failed send.
            if (!ChatActivity.getSelectedImageIds(activity).isEmpty()) {
                activity.sendGalleryImage();
            } else if (messageRec != null && !TextUtils.isEmpty(messageRec.attachment) && this.activityRef.get() != null
                    && (messageRec.msgId == null || messageRec.msgId.equals("-9999"))) {
                // Reached only for records with a non-empty attachment whose msgId is null or
                // "-9999", the same values that set status -1 in sendMessage2.
                ToastUtils.showToast(this.activityRef.get(), activity.getString(R.string.chat_send_failed));
            }
        }
    }

    /**
     * Builds, sends and stores one message from params[0] and an optional params[1]. Returns null
     * without sending when the member profile has stopMessage set, when the doctor profile's
     * status is 2, or when the JSON cannot be built. Otherwise it returns the stored record, even
     * if the SDK gave no id.
     */
    private MessageRec sendMessage2(String... params) {
        String msgId = null;
        ChatActivity activity = this.activityRef.get();
        StringBuilder profileLog = new StringBuilder("jdoe SendMsgTask chatActivity.mDoctorProfile=");
        // These two log lines only record whether a profile is present in the activity and in
        // ProfileManager.
        DebugLog.logTest(profileLog.append(ChatActivity.getDoctorProfile(activity) == null ? "null" : "!=null").toString());
        StringBuilder managerLog = new StringBuilder("jdoe SendMsgTask DoctorManagerImp.getInstance().getDoctorProfile(chatActivity.getApplicationContext()=");
        ProfileManager profileManager = ProfileManager.getInstance();
        activity.getApplicationContext();
        DebugLog.logTest(managerLog.append(profileManager.profile == null ? "null" : "!=null").toString());
        // Falls back to ProfileManager's profile when the activity has none, and stores it back
        // into the activity.
        if (ChatActivity.getDoctorProfile(activity) == null) {
            ChatActivity.setDoctorProfile(activity, ProfileManager.getInstance().profile);
        }
        if (ChatActivity.getMemberProfile(activity) == null || !ChatActivity.getMemberProfile(activity).stopMessage) {
            if (ChatActivity.getDoctorProfile(activity).status == 2) {
                return null;
            }
            boolean hasAttachment;
            // Exactly two parameters mean an attachment; one, or three or more, are treated as
            // text only.
            if (params.length == 2) {
                hasAttachment = true;
            } else {
                hasAttachment = false;
            }
            String msg = params[0];
            // Trim the text until its URL-encoded form is shorter than 3000 characters
            while (URLEncoder.encode(msg).length() >= 3000) {
                // Each pass drops the last 10 characters. Example: 600 characters that each encode
                // to 6 give 3600; ten passes leave 500 characters at exactly 3000, still too long,
                // so an eleventh pass leaves 490 at 2940.
                msg = msg.substring(0, msg.length() - 10);
            }
            DebugLog.logDebug(ChatActivity.getTag(), "jdoe msg: " + msg);
            // attachment becomes the name that is sent and stored, while filePath keeps the
            // original path, or the text "null", only for logging.
            String attachment = hasAttachment ? params[1] : null;
            String filePath = hasAttachment ? params[1] : "null";
            String mimeType = MimeType.TEXT_PLAIN.toString();
            if (hasAttachment) {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(attachment);
                // With no extension the type is empty, so neither the image nor the audio branch
                // below applies and the path is sent unchanged.
                if (TextUtils.isEmpty(fileExtension)) {
                    mimeType = "";
                } else {
                    // Lower-casing lets "JPG" match "jpg"; any extension not listed falls to the
                    // octet-stream default.
                    switch (fileExtension.toLowerCase()) {
                        case "3gp":
                            mimeType = MimeType.AUDIO_3GP.toString();
                            break;
                        case "acc":
                            mimeType = MimeType.AUDIO_AAC.toString();
                            break;
                        case "amr":
                            mimeType = MimeType.AUDIO_AMR.toString();
                            break;
                        case "mp3":
                            mimeType = MimeType.AUDIO_mp3.toString();
                            break;
                        case "mp4":
                            mimeType = MimeType.VIDEO_MP4.toString();
                            break;
                        case "mov":
                            mimeType = MimeType.VIDEO_MOV.toString();
                            break;
                        case "mpeg":
                            mimeType = MimeType.VIDEO_MPEG.toString();
                            break;
                        case "asf":
                            mimeType = MimeType.VIDEO_ASF.toString();
                            break;
                        case "avi":
                            mimeType = MimeType.VIDEO_AVI.toString();
                            break;
                        case "doc":
                            mimeType = MimeType.APPLICATION_MSWORD.toString();
                            break;
                        case "pdf":
                            mimeType = MimeType.APPLICATION_PDF.toString();
                            break;
                        case "json":
                            mimeType = MimeType.APPLICATION_JSON.toString();
                            break;
                        case "jpg":
                            mimeType = MimeType.IMAGE_JPG.toString();
                            break;
                        case "jpeg":
                            mimeType = MimeType.IMAGE_JPEG.toString();
                            break;
                        case "png":
                            mimeType = MimeType.IMAGE_PNG.toString();
                            break;
                        default:
                            mimeType = MimeType.APPLICATION_OCTET_STREAM.toString();
                            break;
                    }
                }
                // Only an existing image file is renamed and copied; a missing file keeps its
                // original path as the attachment.
                if (mimeType.startsWith("image")) {
                    File file = new File(attachment);
                    if (file.exists()) {
                        DebugLog.logInfo(ChatActivity.getTag(), "path: " + ChatActivity.getMyFreePPIdString(activity));
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        String[] split = mimeType.split("/");
                        String extension = "";
                        if (split.length == 2) {
                            extension = split[1];
                        }
                        // The name is own id, then current millis, then "." and the MIME subtype,
                        // so a type string of image/png gives the suffix ".png"; a type without
                        // exactly one slash gives an empty suffix.
                        attachment = ChatActivity.getMyFreePPIdString(activity) + timestamp + "." + extension;
                        try {
                            // If encryption throws, the plain name built above is kept and used
                            // for the copy.
                            attachment = FileNameCipher.encryptFileName(attachment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FileHelper.copyFile((Context) this.activityRef.get(), file, attachment);
                    }
                } else if (mimeType.startsWith("audio")) {
                    // For audio only the file name is kept, under the voice chat directory the
                    // recorder writes into. The file is not copied here.
                    String fileName = attachment.substring(attachment.lastIndexOf(File.separator) + 1);
                    // Example: "/rec/voice1.amr" becomes the token followed by "voice1.amr". Other
                    // types, such as video or PDF, keep the full path.
                    attachment = ChatActivity.getMyToken(activity) + fileName;
                    DebugLog.logDebug(ChatActivity.getTag(), "audio attachment" + attachment);
                }
            }
            MessageRec messageRec = new MessageRec();
            JSONObject jSONObject = new JSONObject();
            try {
                String firstName = ChatActivity.getDoctorProfile(activity).firstName;
                String lastName = ChatActivity.getDoctorProfile(activity).lastName;
                // "name" carries the first name only, alongside separate first_name and last_name
                // fields.
                jSONObject.putOpt("name", ChatActivity.getDoctorProfile(activity).firstName);
                jSONObject.putOpt("first_name", firstName);
                jSONObject.putOpt("last_name", lastName);
                jSONObject.putOpt("msg", msg);
                jSONObject.putOpt("type", mimeType);
                jSONObject.putOpt("id", ChatActivity.getDoctorProfile(activity).id);
                // Chat type 2018 adds group_type 2 and the paid flag, 2019 and 2020 add group_type
                // 3, and any other type adds no group fields.
                switch (ChatActivity.getChatType(activity)) {
                    case 2018:
                        jSONObject.put("group_type", 2);
                        jSONObject.putOpt("flag_paid", Boolean.valueOf(!this.isFree));
                        messageRec.isPaid = !this.isFree;
                        messageRec.groupType = 2;
                        if (this.referral != null) {
                            // A referral changes the mimeType variable itself, so the stored
                            // record and the SDK call also use the JSON type.
                            mimeType = MimeType.APPLICATION_JSON.toString();
                            jSONObject.putOpt("type", mimeType);
                            jSONObject.put("module", 1);
                            jSONObject.put("referral_id", this.referral.id);
                            // referral_type is 1 when the referral has no clinicId and 2 when it
                            // has one.
                            jSONObject.put("referral_type", TextUtils.isEmpty(this.referral.clinicId) ? 1 : 2);
                            messageRec.referralId = this.referral.id;
                            messageRec.module = 1;
                            messageRec.referralType = TextUtils.isEmpty(this.referral.clinicId) ? 1 : 2;
                            break;
                        }
                        break;
                    case 2019:
                    case 2020:
                        jSONObject.put("group_type", 3);
                        messageRec.groupType = 3;
                        break;
                }
            } catch (JSONException e) {
                DebugLog.logDebug(ChatActivity.getTag(), "send msg task execute error create json.");
                // A JSON error returns null, so nothing is sent or stored.
                return null;
            }
            if (hasAttachment) {
                // Text messages keep attachment null, which is also what the SDK call below
                // receives.
                messageRec.attachment = attachment;
            }
            messageRec.mimeType = mimeType;
            // The flag is set on the shared SDK instance before every send, so it reflects this
            // task's isFree.
            FreeppSDK.getInstance().setParameter("is_free", this.isFree ? "1" : "0");
            DebugLog.logDebug(ChatActivity.getTag(), "------ [send], mDestFreePPId: " + ChatActivity.getPeerFreePPId(activity) + ", mType: " + mimeType + ", attachment: " + attachment);
            // Text messages and non-image attachments send the attachment value as built above;
            // images send the local file resolved by getLocalAttachment.
            if (!hasAttachment || !mimeType.startsWith("image")) {
                msgId = FreeppSDK.getInstance().sendMessage(ChatActivity.getPeerFreePPId(activity), mimeType, jSONObject.toString(), attachment, null);
            } else {
                try {
                    msgId = FreeppSDK.getInstance().sendMessage(ChatActivity.getPeerFreePPId(activity), mimeType, jSONObject.toString(), messageRec.getLocalAttachment(activity.getApplicationContext()), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DebugLog.logDebug(ChatActivity.getTag(), "------ [msgId]" + msgId);
            FreePPManager.getInstance(activity.getApplicationContext());
            long serverTime = FreePPManager.getServerTime();
            if (ChatActivity.getMessageList(activity) != null) {
                if (ChatActivity.getMessageList(activity).size() > 0) {
                    long lastTime = ((MessageRec) ChatActivity.getMessageList(activity).getRec(ChatActivity.getMessageList(activity).size() - 1)).time;
                    // Keep the new message ordered after the last one in the list
                    if (lastTime >= serverTime) {
                        // Example: a last message at 5000 and a server time of 4990 give 5001; a
                        // server time of 6000 is kept as it is.
                        serverTime = lastTime + 1;
                    }
                }
            }
            messageRec.ownerId = ChatActivity.getMyId(activity);
            messageRec.msgId = msgId;
            messageRec.msg = msg;
            messageRec.destId = ChatActivity.getPeerFreePPId(activity);
            messageRec.srcId = SenderInfo.senderId;
            messageRec.time = serverTime;
            // Status -1 marks a send with no id or with the "-9999" id; any other id gives 1.
            if (msgId == null || msgId.equals("-9999")) {
                messageRec.status = -1;
            } else {
                messageRec.status = 1;
            }
            // The returned row id becomes rowId, which ChatItemSelectionListener compares against
            // the last list entry.
            int insertMessage = MessageDao.insertMessage(activity.getApplicationContext(), messageRec);
            DebugLog.logInfo(ChatActivity.getTag(), "SendMsgTask doInBackground order gallery, msgId: " + msgId + ", filePath: " + filePath);
            DebugLog.logDebug(ChatActivity.getTag(), "insert result: " + insertMessage);
            messageRec.rowId = insertMessage;
            return messageRec;
        }
        // Reached when the member profile has stopMessage set.
        return null;
    }
}
