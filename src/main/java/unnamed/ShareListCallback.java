/*
 * Handles the result of the request for an account's shared members and doctors. On success it
 * rebuilds the application-wide dataSources list from the JSON, sorts it and reloads the
 * fragment's adapter. On failure or bad JSON it hides the empty view. Every path also clears the
 * main activity's title text.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieval callback for the shared members and doctors of an account.
 */
public final class ShareListCallback implements ResultCallback {

    /**
     * Reference to the parent Fragment.
     */
    final CareListFragment fragment;

    /**
     * Constructor with Fragment reference.
     */
    public ShareListCallback(CareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage,
                                boolean useDefaultHandling) {
        // For these four error codes the fragment is marked to refresh again; the remaining steps
        // run for every error.
        if (errorCode == 17042018 || errorCode == 18042018 || errorCode == 19042018 || errorCode == 20042018) {
            CareListFragment.markNeedsRefresh(fragment);
        }
        CareListFragment.setEmptyVisible(fragment, false);
        CareListFragment.getMainActivity(fragment).setTitleText(null);
        DebugLog.logInfo(CareListFragment.TAG, "getShareListFromUid error");
    }

    @Override
    public final void onSuccess(String jsonData) {
        try {
            // Parse the members and doctors.
            CareListFragment.getApp(fragment).dataSources.clear();
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.getJSONObject("data");
            // optJSONArray returns null when the key is absent, so a missing members or doctors
            // array just adds nothing.
            JSONArray members = data.optJSONArray("members");
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    JSONObject object = members.optJSONObject(i);
                    // Members get TYPE_VIEW; doctors, below, get TYPE_EDIT.
                    SharedEntity obj = new SharedEntity(object, SharedEntity.TYPE_VIEW);
                    CareListFragment.getApp(fragment).dataSources.add(obj);
                }
            }
            JSONArray doctors = data.optJSONArray("doctors");
            if (doctors != null) {
                for (int i = 0; i < doctors.length(); i++) {
                    JSONObject object = doctors.optJSONObject(i);
                    SharedEntity obj = new SharedEntity(object, SharedEntity.TYPE_EDIT);
                    CareListFragment.getApp(fragment).dataSources.add(obj);
                }
            }
            // Sort the data.
            Collections.sort(CareListFragment.getApp(fragment).dataSources);
            // Reloaded only after sorting, so the adapter shows the sorted order.
            CareListFragment.getAdapter(fragment).reloadData();
            // The empty view shows only when the adapter holds no item.
            CareListFragment.setEmptyVisible(fragment, CareListFragment.getAdapter(
                    fragment).getCount() == 0);
        } catch (JSONException e) {
            e.printStackTrace();
            CareListFragment.setEmptyVisible(fragment, false);
        }
        CareListFragment.getMainActivity(fragment).setTitleText(null);
        DebugLog.logInfo(CareListFragment.TAG, "getShareListFromUid>>onSuccess>>json: " + jsonData);
    }
}
