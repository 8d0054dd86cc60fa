/*
 * Applies the server reply to a broadcast request. Failure sets status view 9; success stores the
 * recipient count and sets status view 10.
 */
package unnamed;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BroadcastSendCallback implements ResultCallback {
    
    final BroadcastSendTask parent;
    
    BroadcastSendCallback(BroadcastSendTask parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        BroadCastMessageActivity.updateStatusView(parent.activity, 9);
    }
    
    @Override
    public final void onSuccess(String result) {
        // The count is reset first, so a reply that fails to parse leaves 0 rather than a stale
        // count.
        BroadCastMessageActivity.setRecipientCount(parent.activity, 0);
        try {
            // {"data":{"count":5}} gives 5. A missing count gives 0 through optInt, and a missing
            // data object throws and is caught.
            BroadCastMessageActivity.setRecipientCount(parent.activity, new JSONObject(result).getJSONObject("data").optInt("count"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BroadCastMessageActivity.updateStatusView(parent.activity, 10);
    }
}
