/*
 * A background HandlerThread that loads a conversation's stored messages off the UI thread and
 * reports back to the activity's UI handler. Callers start the thread and then call postWhat: 501
 * prepares the chat session row and loads the first page, and 504 loads a page anchored on the
 * first record in the current list. Replies are 502 or 503 for 501 and 505 for 504, each with its
 * result in obj. The activity is held weakly, and its session and list are read and written
 * through its static accessors.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.gardatix.dho.doc.activity.ChatActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ChatMessageThread extends HandlerThread implements Handler.Callback {
    /**
     * Weak, so the thread does not keep a finished activity alive; handleMessage returns at once
     * after the activity has been collected.
     */
    private WeakReference<ChatActivity> activityRef = null;
    private Handler handler;
    /**
     * Set only to MISSING_FREEPP_ID, when a 501 request finds no peer id, and sent as the obj of
     * the 503 reply.
     */
    private FreePpErrorCode status = FreePpErrorCode.DEFAULT;

    public ChatMessageThread(ChatActivity activity, String name) {
        super(name);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        ChatActivity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }
        List<MessageRec> messages;
        Message reply;
        long rowOffset;
        switch (msg.what) {
            case 501:
                reply = ChatActivity.getUiHandler(activity).obtainMessage();
                // Without a peer id nothing can be looked up, so the request ends with a 503 reply
                // and the session is left untouched.
                if (TextUtils.isEmpty(ChatActivity.getPeerFreePPId(activity))) {
                    this.status = FreePpErrorCode.MISSING_FREEPP_ID;
                    reply.what = 503;
                    reply.obj = this.status;
                } else {
                    // A null lookup result means there is no stored row for this peer and owner,
                    // so a new row is built and inserted below.
                    UserRec userSession = UserDao.findByFreeppId(activity.getApplicationContext(), ChatActivity.getPeerFreePPId(activity), ChatActivity.getMyId(activity));
                    ChatActivity.setChatSession(activity, userSession);
                    if (ChatActivity.getChatSession(activity) == null) {
                        ChatActivity.setChatSession(activity, new UserRec());
                        ChatActivity.getChatSession(activity).ppid = ChatActivity.getPeerFreePPId(activity);
                        ChatActivity.getChatSession(activity).ownerId = ChatActivity.getMyId(activity);
                        ChatActivity.getChatSession(activity).name = ChatActivity.getCurrentTitle(activity);
                        // Types 2019 and 2020 get a placeholder first name from resources and
                        // group type 3 for 2020 or 4 for 2019; any other type copies the member
                        // profile's names and uses group type 1.
                        if (ChatActivity.getChatType(activity) == 2019 || ChatActivity.getChatType(activity) == 2020) {
                            ChatActivity.getChatSession(activity).firstName = activity.getString(R.string.ic_popup_unknown);
                            if (ChatActivity.getChatType(activity) == 2020) {
                                ChatActivity.getChatSession(activity).groupType = 3;
                            } else {
                                ChatActivity.getChatSession(activity).groupType = 4;
                            }
                        } else {
                            ChatActivity.getChatSession(activity).firstName = ChatActivity.getMemberProfile(activity).firstName;
                            ChatActivity.getChatSession(activity).lastName = ChatActivity.getMemberProfile(activity).lastName;
                            ChatActivity.getChatSession(activity).groupType = 1;
                        }
                        ChatActivity.getChatSession(activity).uid = ChatActivity.getPeerName(activity);
                        UserDao.insertUser(activity.getApplicationContext(), ChatActivity.getChatSession(activity));
                    } else {
                        // Opening the chat clears the unread count and the missed-call flag, but
                        // only when the count is above zero.
                        if (ChatActivity.getChatSession(activity).unreadCount > 0) {
                            ChatActivity.getChatSession(activity).unreadCount = 0;
                            ChatActivity.getChatSession(activity).missCall = false;
                        }
                        // Names are refreshed only when the stored display name is non-empty and
                        // differs from the current title; the row is updated in either case.
                        if (!(TextUtils.isEmpty(ChatActivity.getChatSession(activity).getDisplayName()) || ChatActivity.getChatSession(activity).getDisplayName().equals(ChatActivity.getCurrentTitle(activity)))) {
                            ChatActivity.getChatSession(activity).name = ChatActivity.getCurrentTitle(activity);
                            if (ChatActivity.getChatType(activity) == 2019 || ChatActivity.getChatType(activity) == 2020) {
                                ChatActivity.getChatSession(activity).firstName = activity.getString(R.string.ic_popup_unknown);
                                ChatActivity.getChatSession(activity).lastName = "";
                            } else {
                                ChatActivity.getChatSession(activity).firstName = ChatActivity.getMemberProfile(activity).firstName;
                                ChatActivity.getChatSession(activity).lastName = ChatActivity.getMemberProfile(activity).lastName;
                            }
                        }
                        UserDao.updateUser(activity.getApplicationContext(), ChatActivity.getChatSession(activity), false);
                    }
                    // Types 2019 and 2020 query across group types 3 and 4 instead of one peer; 0
                    // with a null anchor are the same arguments a 504 request uses on an empty
                    // list.
                    switch (ChatActivity.getChatType(activity)) {
                        case 2019:
                        case 2020:
                            messages = MessageDao.queryByGroupTypeAndLimitFilterByTime(activity.getApplicationContext(), new int[]{3, 4}, ChatActivity.getMyId(activity), 0, null);
                            break;
                        default:
                            messages = MessageDao.queryByDestIdAndLimitFilterByTime(activity.getApplicationContext(), ChatActivity.getPeerFreePPId(activity), ChatActivity.getMyId(activity), 0, null);
                            break;
                    }
                    reply.what = 502;
                    reply.obj = messages;
                }
                ChatActivity.getUiHandler(activity).sendMessage(reply);
                break;
            case 504:
                reply = ChatActivity.getUiHandler(activity).obtainMessage();
                MessageRec offset = null;
                // On a null or empty list, offset 0 and a null anchor are used. Otherwise the
                // first record is the anchor; for example, a first record with time 1700 passes
                // 1700 along with that record.
                if (CollectionUtils.isNullOrEmpty(ChatActivity.getMessageList(activity))) {
                    rowOffset = 0;
                } else {
                    offset = (MessageRec) ChatActivity.getMessageList(activity).getRec(0);
                    rowOffset = offset.time;
                }
                switch (ChatActivity.getChatType(activity)) {
                    case 2019:
                    case 2020:
                        int[] tPrams = new int[]{3, 4};
                        messages = MessageDao.queryByGroupTypeAndLimitFilterByTime(activity.getApplicationContext(), tPrams, ChatActivity.getMyId(activity), rowOffset, offset);
                        break;
                    default:
                        messages = MessageDao.queryByDestIdAndLimitFilterByTime(activity.getApplicationContext(), ChatActivity.getPeerFreePPId(activity), ChatActivity.getMyId(activity), rowOffset, offset);
                        break;
                }
                reply.what = 505;
                reply.obj = messages;
                ChatActivity.getUiHandler(activity).sendMessage(reply);
                break;
        }
        return false;
    }

    /**
     * getLooper returns null until the thread has been started, so start must come first. A code
     * already waiting in the queue is not posted again, so repeated 504s while one is pending
     * produce a single load.
     */
    public final void postWhat(int eventId) {
        if (this.handler == null) {
            this.handler = new Handler(getLooper(), this);
        }
        if (!this.handler.hasMessages(eventId)) {
            Message msg = this.handler.obtainMessage();
            msg.what = eventId;
            msg.sendToTarget();
        }
    }
}
