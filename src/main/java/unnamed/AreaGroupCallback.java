/*
 * Handles the reply to an area-group request for the member profile screen. Both outcomes first
 * call showLoading(null) on the activity. A successful reply is parsed, and its data object's
 * current_area_group and current_area values are saved as preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import org.json.JSONObject;

public final class AreaGroupCallback implements ResultCallback {
    final MemberProfileActivity2 activity;

    public AreaGroupCallback(MemberProfileActivity2 memberprofileactivity2) {
        activity = memberprofileactivity2;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        DebugLog.logDebug(MemberProfileActivity2.getLogTag(), (new StringBuilder("getAreaGroup Fail: error_code: ")).append(i).append(", message: ").append(s).toString());
        activity.showLoading(null);
    }

    @Override
    public final void onSuccess(String s) {
        DebugLog.logDebug(MemberProfileActivity2.getLogTag(), (new StringBuilder("getAreaGroup Success: ")).append(s).toString());
        activity.showLoading(null);
        try {
            JSONObject jsonobject = JsonUtils.parseJson(s);
            // A missing or JSON-null data member ends the method here, so nothing is stored.
            if(jsonobject.isNull("data")) {
                return;
            }
            JSONObject data = jsonobject.optJSONObject("data");
            String s1 = data.optString("current_area_group");
            // An absent or empty value is not a problem: the check below turns anything other than
            // "m" or "i", null included, into "m".
            String s2 = JsonUtils.getString(data, "current_area", "");
            // only "m" and "i" are known units; anything else falls back to "m"
            if(!"m".equals(s2) && !"i".equals(s2)) {
                s2 = "m";
            }
            PrefHelper.putStringPref(activity, "area_group", s1);
            // After that fallback s2 is always "m" or "i", so this test always passes and
            // exam_type_unit is written every time area_group is.
            if(!TextUtils.isEmpty(s2)) {
                PrefHelper.putStringPref(activity, "exam_type_unit", s2);
                return;
            }
        }
        catch(Exception exception) {
            // Any exception from parsing or from writing the preferences is only logged, so the
            // caller never sees a failure.
            DebugLog.logDebug(MemberProfileActivity2.getLogTag(), exception.getMessage());
            return;
        }
    }
}
