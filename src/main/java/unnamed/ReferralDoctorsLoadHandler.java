/*
 * Fills the referral screen's clinic list from a search reply. The list is cleared, and each entry
 * of the reply's data array becomes a MemberContact. When any entries exist, the screen switches
 * to mode 0 and the adapter refreshes; when none do, it switches to mode 1. doUpdateView runs in
 * both cases.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.gardatix.dho.doc.activity.ListReferralActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralDoctorsLoadHandler implements ResultCallback
{


    final ListReferralActivity activity;

    public ReferralDoctorsLoadHandler(ListReferralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, String responseBodyData, boolean isShowMsgError)
    {
        // The four listed status codes are skipped silently; any other code shows an error toast
        // with the reply body.
        switch (statusCode)
        {
            case 17042018:
            case 18042018:
            case 19042018:
            case 20042018:
                break;
            default:
                ToastUtils.showErrorToast(activity.getApplicationContext(), statusCode, responseBodyData);
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public final void onSuccess(String responseBodyData)
    {
        DebugLog.logDebug(ListReferralActivity.getTag(), "json onSuccess:  " + responseBodyData);

        // The list is cleared before parsing, so a reply that fails partway leaves only the
        // entries read before the error.
        ListReferralActivity.getClinics(activity)
                            .clear();

        try
        {
            JSONObject result = new JSONObject(responseBodyData);
            JSONArray jArrDoctors = result.getJSONArray("data");
            DebugLog.logDebug(ListReferralActivity.getTag(), "List search doctor>>jArrDoctors size: " + jArrDoctors.length());

            for (int i = 0; i < jArrDoctors.length(); i++)
            {
                // optJSONObject returns null rather than throwing for an entry that is not an
                // object, and that value goes straight to the constructor.
                JSONObject jObj = jArrDoctors.optJSONObject(i);
                MemberContact memberContact = new MemberContact(jObj);

                ListReferralActivity.getClinics(activity)
                                    .add(memberContact);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // An empty result, for example a data array of length 0, selects mode 1 without an adapter
        // refresh.
        if (!CollectionUtils.isNullOrEmpty(ListReferralActivity.getClinics(activity)))
        {
            ListReferralActivity.setMode(activity, 0);
            ListReferralActivity.getAdapter(activity).notifyDataSetChanged();
        }
        else
        {
            ListReferralActivity.setMode(activity, 1);
        }

        ListReferralActivity.doUpdateView(activity);
    }
}
