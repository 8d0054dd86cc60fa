/*
 * Handles the server reply to deleting a referral entry. On success it drops the given contact
 * from the activity's clinic list, clears any selection in the adapter and the activity, and
 * switches the screen to mode 1 when the list becomes empty. On failure it shows an error toast,
 * except for the four listed status codes.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ListReferralActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralDeleteHandler implements ResultCallback
{


    final ListReferralActivity activity;
    final MemberContact        doctor;

    public ReferralDeleteHandler(ListReferralActivity activity, MemberContact doctor)
    {
        this.activity = activity;
        this.doctor = doctor;
    }

    @Override
    public final void onFailure(int statusCode, String responseBodyData, boolean showMessageError)
    {
        // Called before the status check, so it runs for every failure.
        activity.showLoadingDialog((String) null);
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
    public final void onSuccess(String responseBodyData)
    {
        try
        {
            JSONObject jresult = new JSONObject(responseBodyData);

            // The success toast depends on status 1, but the removal below runs for any reply that
            // parses.
            if (jresult.getInt("status") == 1)
            {
                Toast.makeText(activity, activity.getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
            }

            int idx = ListReferralActivity.getClinics(activity)
                                          .indexOf(doctor);
            ListReferralActivity.getClinics(activity).remove(idx);

            SearchClinicAdapter adapter = ListReferralActivity.getAdapter(activity);

            // A negative selectedPosition means nothing is selected, so the reset and redraw
            // happen only when a selection existed.
            if (adapter.selectedPosition >= 0)
            {
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }

            ListReferralActivity.setSelectedClinic(activity, null);

            // A null or empty list switches the screen to mode 1 and refreshes its view.
            if (CollectionUtils.isNullOrEmpty(ListReferralActivity.getClinics(activity)))
            {
                ListReferralActivity.setMode(activity, 1);
                ListReferralActivity.doUpdateView(activity);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so it is also called when the reply fails to parse.
        activity.showLoadingDialog((String) null);
    }
}
