/*
 * Polls the SDK for the peer's balance on the calling thread and reports the result to the
 * activity's UI handler as one Message. The SDK is asked up to six times and the loop stops at the
 * first non-empty reply. That reply is parsed as JSON carrying "balance" and "flags". An empty
 * reply, unparseable JSON or a balance of -1 becomes code 508 with no arguments. Any other result
 * becomes code 507, with the balance in arg1 and the flags in arg2.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceFetchTask implements Runnable {
    final ChatActivity activity;

    public BalanceFetchTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String balance_flags = null;
        int i = 0;
        // up to six attempts while the balance comes back empty
        do {
            balance_flags = FreeppSDK.getInstance().getUserBalance(ChatActivity.getPeerFreePPId(this.activity));
            i++;
            if (!TextUtils.isEmpty(balance_flags)) {
                break;
            }
        } while (i < 6);
        DebugLog.logDebug(ChatActivity.getTag(), "balance_flags: " + String.valueOf(balance_flags));
        // The message is obtained once, up front, so each of the three exit paths below sends this
        // same instance exactly once.
        Message msg = ChatActivity.getUiHandler(this.activity).obtainMessage();
        int balance = 0;
        int flags = 0;
        if (TextUtils.isEmpty(balance_flags)) {
            msg.what = 508;
            ChatActivity.getUiHandler(this.activity).sendMessage(msg);
            return;
        }
        try {
            // Malformed JSON is reported to the UI handler as 508 with no balance.
            // Missing keys read as 0.
            JSONObject balance_flagsJson = new JSONObject(balance_flags);
            balance = balance_flagsJson.optInt("balance");
            flags = balance_flagsJson.optInt("flags");
        } catch (JSONException e) {
            msg.what = 508;
            ChatActivity.getUiHandler(this.activity).sendMessage(msg);
            return;
        }
        DebugLog.logDebug(ChatActivity.getTag(), "CURRENT balance: " + balance + ", flags: " + flags);
        if (balance == -1) {
            msg.what = 508;
        } else {
            msg.what = 507;
            msg.arg1 = balance;
            msg.arg2 = flags;
        }
        ChatActivity.getUiHandler(this.activity).sendMessage(msg);
    }
}
