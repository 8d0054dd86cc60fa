/*
 * When an exam is selected, builds an ExamDetailDialog from the activity, the selected measurement
 * and the activity's suggestion object, then shows it. Every selection creates a new dialog.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.object.ExamMessureObject;

public final class GlucoseMeasureDetailListener implements ExamSelectionListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseMeasureDetailListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onItemSelected(ExamMessureObject sel) {
    new ExamDetailDialog(activity, sel, ChartHistoryGlucoseActivity.getSuggestionObject(activity)).show();
  }
}
