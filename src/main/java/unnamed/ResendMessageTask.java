/*
 * Re-sends a stored chat message through the SDK and, on success, moves it to the end of the chat
 * list. It builds a JSON envelope from the doctor profile and the message, with group fields
 * chosen by chat type. It passes that envelope, the mime type and any attachment to sendMessage,
 * reusing the message's existing id when there is one. A non-empty returned id marks the message
 * sent, gives it a new sort time, schedules the list move and saves the record through MessageDao.
 */
package unnamed;

import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.MimeType;
import com.gardatix.dho.doc.activity.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResendMessageTask implements Runnable {
    final ChatActivity activity;
    final MessageRec message;

    public ResendMessageTask(ChatActivity activity, MessageRec message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // A null message does nothing, and the SDK is not called.
        if (this.message != null) {
            JSONObject jObj;
            String mType = this.message.mimeType;
            boolean isMedia = false;
            String attachment = null;
            // Only image and audio types count as media. Audio sends the attachment field, images
            // send the local attachment resolved below, and all other types send null.
            if (mType.startsWith("image/")) {
                isMedia = true;
                attachment = this.message.attachment;
            } else if (mType.startsWith("audio/")) {
                isMedia = true;
                attachment = this.message.attachment;
            }
            try {
                jObj = new JSONObject();
                String firstName = ChatActivity.getDoctorProfile(this.activity).firstName;
                String lastName = ChatActivity.getDoctorProfile(this.activity).lastName;
                jObj.putOpt("name", ChatActivity.getDoctorProfile(this.activity).firstName);
                jObj.putOpt("first_name", firstName);
                jObj.putOpt("last_name", lastName);
                jObj.putOpt("msg", this.message.msg);
                jObj.putOpt("type", this.message.mimeType);
                jObj.putOpt("id", ChatActivity.getDoctorProfile(this.activity).id);
                // Type 2018 tags both the payload and the record with group type 2, and types 2019
                // and 2020 use group type 3. Any other type adds no group fields and leaves
                // groupType unchanged.
                switch (ChatActivity.getChatType(this.activity)) {
                    case 2018:
                        jObj.put("group_type", 2);
                        this.message.groupType = 2;
                        // Module 1 messages go out as application/json with the referral id and
                        // type, replacing the type in both the payload and the SDK call, and carry
                        // no paid flag.
                        if (this.message.module == 1) {
                            mType = MimeType.APPLICATION_JSON.toString();
                            jObj.putOpt("type", mType);
                            jObj.put("module", 1);
                            jObj.put("referral_id", this.message.referralId);
                            jObj.put("referral_type", this.message.referralType);
                            break;
                        }
                        jObj.putOpt("flag_paid", Boolean.valueOf(this.message.isPaid));
                        break;
                    case 2019:
                    case 2020:
                        jObj.put("group_type", 3);
                        this.message.groupType = 3;
                        break;
                }
            } catch (JSONException e2) {
                DebugLog.logInfo("", "send msg task execute error create json.");
                jObj = null;
            }
            DebugLog.logDebug(ChatActivity.getTag(), "------ [Resend], mDestFreePPId: " + ChatActivity.getPeerFreePPId(this.activity) + ", mType: " + this.message.mimeType + ", attachment" + attachment);
            DebugLog.logDebug(ChatActivity.getTag(), "------ [Resend] > jObj" + jObj.toString());
            // The SDK parameter is_free is set before each send: "0" for a paid message, "1"
            // otherwise.
            FreeppSDK.getInstance().setParameter("is_free", this.message.isPaid ? "0" : "1");
            String msgId = null;
            if (isMedia) {
                // Images send the locally resolved attachment; an exception here leaves msgId
                // null, so the message counts as not sent.
                if (mType.startsWith("image")) {
                    try {
                        msgId = FreeppSDK.getInstance().sendMessage(ChatActivity.getPeerFreePPId(this.activity), mType, jObj.toString(), this.message.getLocalAttachment(this.activity.getApplicationContext()), TextUtils.isEmpty(this.message.msgId) ? null : this.message.msgId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    msgId = FreeppSDK.getInstance().sendMessage(ChatActivity.getPeerFreePPId(this.activity), mType, jObj.toString(), attachment, TextUtils.isEmpty(this.message.msgId) ? null : this.message.msgId);
                }
            } else {
                msgId = FreeppSDK.getInstance().sendMessage(ChatActivity.getPeerFreePPId(this.activity), mType, jObj.toString(), attachment, TextUtils.isEmpty(this.message.msgId) ? null : this.message.msgId);
            }
            DebugLog.logDebug(ChatActivity.getTag(), "------ [msgId]" + String.valueOf(msgId));
            // A null or empty id means the send failed; the message keeps its state and is neither
            // moved nor saved.
            if (!TextUtils.isEmpty(msgId)) {
                this.message.msgId = msgId;
                this.message.status = 1;
                FreePPManager.getInstance(this.activity.getApplicationContext());
                // Example: if the last listed message has time 5000 and the server time is 4990,
                // the message gets 5001; with a server time of 5010 it keeps 5010.
                long createTime = FreePPManager.getServerTime();
                // the resent message must sort after the newest message in the list
                if (!(ChatActivity.getMessageList(this.activity) == null || ChatActivity.getMessageList(this.activity).size() <= 0 || ((MessageRec) ChatActivity.getMessageList(this.activity).getRec(ChatActivity.getMessageList(this.activity).size() - 1)).time < createTime)) {
                    createTime = ((MessageRec) ChatActivity.getMessageList(this.activity).getRec(ChatActivity.getMessageList(this.activity).size() - 1)).time + 1;
                }
                this.message.time = createTime;
                // Looks for the first row whose trimmed key equals the row id, ignoring case. If
                // no row matches, the list is left unchanged but the record is still saved.
                int i = 0;
                while (i < ChatActivity.getMessageList(this.activity).size()) {
                    Keyed _key = ChatActivity.getMessageList(this.activity).getRec(i);
                    String strMessagekey = _key.getKey() == null ? null : _key.getKey().trim();
                    String strRowId = String.valueOf(this.message.rowId) == null ? null : String.valueOf(this.message.rowId).trim();
                    if (strMessagekey.equalsIgnoreCase(strRowId)) {
                        // The row at position i is moved, list and view together, by the tasks
                        // posted to the RecyclerView instead of on this thread.
                        ChatActivity.getRecyclerView(this.activity).post(new RemoveMessageTask(this, i));
                        break;
                    }
                    i++;
                }
                // This database write runs on the current thread right away, before the posted
                // removal and re-insert have run.
                MessageDao.updateMessage(this.activity, this.message);
            }
        }
    }
}
