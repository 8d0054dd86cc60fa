/*
 * Gson type token that captures List<ExamBloodPressureObject> at runtime, so a JSON exam array can
 * be parsed into blood pressure objects.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;

import java.util.List;

final class BloodPressureExamListToken extends TypeToken<List<ExamBloodPressureObject>> {

    final ExamsResponseHandler owner;

    BloodPressureExamListToken(ExamsResponseHandler owner) {

        this.owner = owner;
    }
}
