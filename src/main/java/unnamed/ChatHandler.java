/*
 * Handler that applies chat load and status results to a ChatActivity it reaches only through a
 * WeakReference, so queued messages do not keep the activity reachable; once it is collected,
 * every message is ignored. msg.what selects the case. 502 installs a freshly loaded message list
 * with a new adapter, popup and selection listeners, a delayed scroll and a read mark. 505 hands a
 * list to refreshMessages. 503 and 506 report failures by toast. 507 and 508 either load messages
 * or, for 508 when not paused, restart the app to another screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ChatHandler extends Handler {
    WeakReference<ChatActivity> activityRef;

    public ChatHandler(ChatActivity chatActivity) {
        this.activityRef = new WeakReference<>(chatActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        ChatActivity chatActivity = activityRef.get();
        if (chatActivity == null) {
            return;
        }
        // Becomes false only when 10 or more messages are loaded, and setBusy receives it: 7
        // messages pass true, 12 pass false.
        boolean fewMessages = true;
        switch (msg.what) {
            case 502:
                chatActivity.showLoading((String) null);
                // The list is cleared before the new batch is added, so a repeated 502 replaces
                // the messages rather than appending; a null or empty batch leaves the list empty.
                ChatActivity.getMessageList(chatActivity).clear();
                ArrayList<MessageRec> messageRecList = (ArrayList<MessageRec>) msg.obj;
                if (!CollectionUtils.isNullOrEmpty(messageRecList)) {
                    ChatActivity.getMessageList(chatActivity).addAll(messageRecList);
                }
                ChatActivity.setPopupListener(chatActivity, new PopupListener(this, chatActivity));
                // A new adapter replaces any earlier one, so the selection listener below must be
                // set after this line or it would land on the old adapter.
                ChatActivity.setMessageAdapter(chatActivity, new CallListAdapter(chatActivity, ChatActivity.getMessageList(chatActivity), ChatActivity.getListAdapter(chatActivity)));
                ChatActivity.getMessageAdapter(chatActivity).listener = new ChatItemSelectionListener(this, chatActivity);
                ChatActivity.getRecyclerView(chatActivity).setAdapter(ChatActivity.getMessageAdapter(chatActivity));
                // The scroll runs 300 ms later on the main looper, after the new adapter is
                // attached; ScrollToBottomRunnable then schedules a second scroll of its own.
                new Handler(Looper.getMainLooper()).postDelayed(new ScrollToBottomRunnable(this, chatActivity), 300L);
                if (ChatActivity.getMessageList(chatActivity).size() >= 10) {
                    fewMessages = false;
                }
                ChatActivity.setBusy(chatActivity, fewMessages);
                // Chat types 2019 and 2020 skip the contact setup; every other type runs
                // initChatContactIfNeeded with the member profile.
                switch (ChatActivity.getChatType(chatActivity)) {
                    case 2019:
                    case 2020:
                        break;
                    default:
                        HealthyApplication.getInstance().initChatContactIfNeeded(chatActivity, ChatActivity.getMemberProfile(chatActivity));
                        break;
                }
                ChatActivity.markMessagesRead(chatActivity);
                return;
            case 503:
                chatActivity.showLoading((String) null);
                // msg.obj carries the error text here and must not be null.
                Toast.makeText(chatActivity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 505:
                ChatActivity.refreshMessages(chatActivity, (ArrayList) msg.obj);
                return;
            case 506:
                // Stops the pull-to-refresh indicator so the failed refresh does not leave it
                // spinning.
                ChatActivity.getSwipeRefresh(chatActivity).setRefreshing(false);
                Toast.makeText(chatActivity.getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                return;
            case 507:
                DebugLog.logInfo(ChatActivity.getTag(), "handleMessage>>KEY_UPDATE_PEER_BILLING_STATUS mIsPauseActivity: " + ChatActivity.isPaused(chatActivity));
                if (!ChatActivity.isPaused(chatActivity)) {
                    // arg1 is only logged; arg2 goes to applyFlagBits, and only when the activity
                    // is not paused.
                    int balance = msg.arg1;
                    int flags = msg.arg2;
                    DebugLog.logInfo(ChatActivity.getTag(), "doctorBalance: ".concat(String.valueOf(balance)));
                    ChatActivity.applyFlagBits(chatActivity, flags);
                }
                // Paused or not, the flag is cleared and messages are loaded.
                ChatActivity.clearPaused(chatActivity);
                ChatActivity.loadMessages(chatActivity);
                return;
            case 508:
                DebugLog.logInfo(ChatActivity.getTag(), "handleMessage>>KEY_GET_PEER_BILLING_STATUS_FAILED");
                if (!ChatActivity.isPaused(chatActivity)) {
                    // When not paused, the user is told the member is unavailable and the app
                    // restarts to another screen without loading messages.
                    ToastUtils.showToast(chatActivity.getApplicationContext(), chatActivity.getString(R.string.chat_member_unavailable));
                    AppUtility.restartToAppropriateScreen(chatActivity);
                    return;
                }
                DebugLog.logInfo(ChatActivity.getTag(), "handleMessage>>KEY_GET_PEER_BILLING_STATUS_FAILED1");
                // A paused activity skips the toast and restart and loads messages as in the 507
                // case.
                ChatActivity.clearPaused(chatActivity);
                ChatActivity.loadMessages(chatActivity);
                return;
            default:
                return;
        }
    }
}
