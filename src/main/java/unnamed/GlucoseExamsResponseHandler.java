/*
 * Handles the exam-list response for the glucose chart. On success it replaces the activity's exam
 * list with the entries under data.health_service_exams. It then sorts them, updates their status
 * and sets up the chart, in that order. On failure it may clear the list and redraw. Every path
 * ends by calling a status helper on the activity.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GlucoseExamsResponseHandler implements ResultCallback {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseExamsResponseHandler(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onFailure(int statusCode, String response, boolean unauthorized) {
    // Only status 911 empties the exam list and redraws. Other failure codes keep the previous
    // list, and resetStatus runs for every failure.
    if (statusCode == 911) {
      ChartHistoryGlucoseActivity.getExamList(activity).clear();
      ChartHistoryGlucoseActivity.setupChart(activity);
    }
    ChartHistoryGlucoseActivity.resetStatus(activity);
  }

  @Override
  public final void onSuccess(String payload) {
    try {
      JSONObject root = new JSONObject(payload);
      // A missing key throws JSONException before the clear, so a malformed payload keeps the old
      // exams.
      JSONObject data = root.getJSONObject("data");
      JSONArray examsJson = data.getJSONArray("health_service_exams");
      Gson gson = new Gson();
      Type type = new GlucoseExamListTypeToken(this).getType();
      List exams = (List) gson.fromJson(examsJson.toString(), type);
      ChartHistoryGlucoseActivity.getExamList(activity).clear();
      // A null parse result leaves the list empty instead of throwing inside addAll.
      if (exams != null) {
        ChartHistoryGlucoseActivity.getExamList(activity).addAll(exams);
      }
      DebugLog.logDebug(ChartHistoryGlucoseActivity.className,
          "getExamsGlucose : onSuccess serviceHealthObjects" + ChartHistoryGlucoseActivity.getExamList(activity).toString());
      // Sorting runs before updateExamStatus and setupChart, so both work on the sorted list.
      ChartHistoryGlucoseActivity.sortExams(activity, ChartHistoryGlucoseActivity.getExamList(activity));
      ChartHistoryGlucoseActivity.updateExamStatus(activity);
      ChartHistoryGlucoseActivity.setupChart(activity);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs after the success path and after a caught JSONException alike.
    ChartHistoryGlucoseActivity.clearStatus(activity);
  }
}
