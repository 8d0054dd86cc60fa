/*
 * Orders glucose exams newest first by exam time.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.object.ExamGlucoseObject;

import java.util.Comparator;

public final class GlucoseExamTimeComparator implements Comparator {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseExamTimeComparator(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    // The casts throw ClassCastException for anything but ExamGlucoseObject. For times 8 and 2,
    // compare(8, 2) returns -1, so 8 goes first.
    ExamGlucoseObject a = (ExamGlucoseObject) o1;
    ExamGlucoseObject b = (ExamGlucoseObject) o2;
    if (b.getExamTime() > a.getExamTime()) {
      return 1;
    }
    if (b.getExamTime() < a.getExamTime()) {
      return -1;
    }
    return 0;
  }
}
