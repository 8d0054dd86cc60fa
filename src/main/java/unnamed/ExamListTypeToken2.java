/*
 * Subclasses Gson's TypeToken so the generic type List<Object> is captured at runtime, and keeps a
 * reference to the fragment passed in.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.member_view.ExamDataFragment;

import java.util.List;

public final class ExamListTypeToken2 extends TypeToken<List<Object>> {
    final ExamDataFragment examDataFragment;

    public ExamListTypeToken2(ExamDataFragment examDataFragment) {
        this.examDataFragment = examDataFragment;
    }
}
