/*
 * Handles the exam-list response for the blood pressure chart. On success it replaces the
 * activity's record list with the exams found under data.health_service_exams. It then sorts the
 * records, computes statuses and renders the chart, in that order. On failure it may clear the
 * records and redraw. Every path ends by calling a dismiss helper on the activity.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BloodPressureExamsResponseHandler implements ResultCallback {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureExamsResponseHandler(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onFailure(int statusCode, String response, boolean sessionExpired) {
    // Only status 911 empties the records and redraws. Any other failure code leaves the previous
    // records untouched, and dismissProgress runs for every failure.
    if (statusCode == 911) {
      ChartHistoryBloodPressureActivity.getRecords(activity).clear();
      ChartHistoryBloodPressureActivity.renderChart(activity);
    }
    ChartHistoryBloodPressureActivity.dismissProgress(activity);
  }

  @Override
  public final void onSuccess(String response) {
    try {
      JSONObject obj = new JSONObject(response);
      // getJSONObject and getJSONArray throw JSONException when a key is missing. Control then
      // jumps to the catch before the clear, so a malformed response keeps the old records.
      JSONObject dataObj = obj.getJSONObject("data");
      JSONArray array = dataObj.getJSONArray("health_service_exams");
      Gson gson = new Gson();
      Type type = new BloodPressureExamListTypeToken(this).getType();
      List list = (List) gson.fromJson(array.toString(), type);
      ChartHistoryBloodPressureActivity.getRecords(activity).clear();
      // A null parse result leaves the list empty instead of throwing inside addAll.
      if (list != null) {
        ChartHistoryBloodPressureActivity.getRecords(activity).addAll(list);
      }
      DebugLog.logDebug(ChartHistoryBloodPressureActivity.TAG,
          "getExamsGlucose : OnSuccess serviceHealthObjects"
          + ChartHistoryBloodPressureActivity.getRecords(activity).toString());
      // Sorting runs before calculateStatuses and renderChart, so both work on the sorted list.
      ChartHistoryBloodPressureActivity.sortRecords(activity, ChartHistoryBloodPressureActivity.getRecords(activity));
      ChartHistoryBloodPressureActivity.calculateStatuses(activity);
      ChartHistoryBloodPressureActivity.renderChart(activity);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs after the success path and after a caught JSONException alike.
    ChartHistoryBloodPressureActivity.dismissLoading(activity);
  }
}
