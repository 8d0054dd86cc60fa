/*
 * Gson TypeToken capturing List<ItemUnit>, the generic type Gson needs to parse a JSON array into
 * that list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.gardatix.dho.doc.member_view.ExamDataFragment;

import java.util.List;

public final class ExamListTypeToken extends TypeToken<List<ItemUnit>> {
    final ExamDataFragment fragment;

    public ExamListTypeToken(ExamDataFragment fragment) {
        this.fragment = fragment;
    }
}
