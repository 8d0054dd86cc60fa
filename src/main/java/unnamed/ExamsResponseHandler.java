/*
 * Handles the server reply to an exam history request for the inquiry screen. On success, it
 * parses data.health_service_exams with Gson into blood pressure or glucose objects, chosen by the
 * activity's service type. It then replaces the activity's record list, computes derived values
 * and redraws. On failure code 911, it empties the records and redraws. Both paths end by calling
 * a message method on the activity.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExamsResponseHandler implements ResultCallback {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public ExamsResponseHandler(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void onFailure(int i, String s, boolean b) {
        // Only error 911 clears the records; other failures keep the previous list on screen.
        if (i == 911) {
            HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity).clear();

            HistoricalInquiryBloodGlucoseActivity.showRecords(inquiryActivity);
        }
        HistoricalInquiryBloodGlucoseActivity.dismissMessage(inquiryActivity);
    }

    @Override
    public final void onSuccess(String s) {
        try {
            // The body must look like {"data": {"health_service_exams": [...]}}; a missing key
            // throws JSONException before the records are cleared, so the old list stays.
            JSONObject bodyObject = new JSONObject(s);
            JSONObject data = bodyObject.getJSONObject("data");
            JSONArray examArray = data.getJSONArray("health_service_exams");

            Type listType;
            Gson gson = new Gson();

            // A service type equal, ignoring case, to the SPTHYGMOMANOMET device code selects
            // blood pressure objects; any other value, null included, selects glucose.
            if (DeviceType.SPTHYGMOMANOMET.code
                    .equalsIgnoreCase(HistoricalInquiryBloodGlucoseActivity.getServiceType(inquiryActivity))) {
                listType = new BloodPressureExamListToken(this).getType();
            } else {
                listType = new GlucoseExamListToken(this).getType();
            }

            HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity).clear();

            // The raw Collection cast is needed because the element type is known only at runtime,
            // from the token chosen above.
            HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity).addAll(
                    (Collection) gson.fromJson(examArray.toString(), listType)
            );

            DebugLog.logInfo(
                    HistoricalInquiryBloodGlucoseActivity.className,
                    "getExamsGlucose : OnSuccess serviceHealthObjects"
                            + HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity).toString()
            );

            // Derived values are computed after the list is filled and before it is shown.
            HistoricalInquiryBloodGlucoseActivity.computeRecordValues(inquiryActivity);

            HistoricalInquiryBloodGlucoseActivity.showRecords(inquiryActivity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the message is reset even when parsing fails.
        HistoricalInquiryBloodGlucoseActivity.resetMessage(inquiryActivity);
    }
}
