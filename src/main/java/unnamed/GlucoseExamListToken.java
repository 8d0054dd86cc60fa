/*
 * Gson type token that captures List<ExamGlucoseObject> at runtime, so a JSON exam array can be
 * parsed into glucose objects.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.object.ExamGlucoseObject;

import java.util.List;

final class GlucoseExamListToken extends TypeToken<List<ExamGlucoseObject>> {

    final ExamsResponseHandler owner;

    GlucoseExamListToken(ExamsResponseHandler owner) {

        this.owner = owner;
    }
}
