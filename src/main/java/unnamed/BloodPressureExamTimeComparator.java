/*
 * Orders blood pressure exams newest first by exam time.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;

import java.util.Comparator;

public final class BloodPressureExamTimeComparator implements Comparator {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureExamTimeComparator(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    // The casts throw ClassCastException for anything but ExamBloodPressureObject. For times 5 and
    // 3, compare(5, 3) finds next below current and returns -1, so 5 sorts ahead. Equal times
    // return 0.
    ExamBloodPressureObject current = (ExamBloodPressureObject) o1;
    ExamBloodPressureObject next = (ExamBloodPressureObject) o2;
    if (next.getExamTime() > current.getExamTime()) {
      return 1;
    }
    if (next.getExamTime() < current.getExamTime()) {
      return -1;
    }
    return 0;
  }
}
