/*
 * When an exam is selected, builds an ExamDetailDialog from the activity, the selected measurement
 * and the activity's current suggestion object, then shows it. Each selection creates a new
 * dialog.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.object.ExamMessureObject;

public final class BloodPressureMeasureDetailListener implements ExamSelectionListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureMeasureDetailListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onItemSelected(ExamMessureObject sel) {
    new ExamDetailDialog(activity, sel, ChartHistoryBloodPressureActivity.getSuggestionObject(activity)).show();
  }
}
