/*
 * Subclasses Gson's TypeToken so the generic type List<ExamBloodPressureObject> survives erasure,
 * and getType hands Gson the element type for the exam array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;

import java.util.List;

final class BloodPressureExamListTypeToken extends TypeToken<List<ExamBloodPressureObject>> {

  final BloodPressureExamsResponseHandler owner;

  BloodPressureExamListTypeToken(BloodPressureExamsResponseHandler ui) {
    this.owner = ui;
  }
}
