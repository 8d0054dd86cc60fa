/*
 * Captures the generic type List<ExamGlucoseObject> for Gson, which would otherwise lose the
 * element type to erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.object.ExamGlucoseObject;

import java.util.List;

final class GlucoseExamListTypeToken extends TypeToken<List<ExamGlucoseObject>> {

  final GlucoseExamsResponseHandler owner;

  GlucoseExamListTypeToken(GlucoseExamsResponseHandler ui) {
    this.owner = ui;
  }
}
