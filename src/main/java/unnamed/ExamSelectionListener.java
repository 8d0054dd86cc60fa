/*
 * Callback that ExamListAdapter calls with the exam object of the row that was clicked.
 */
package unnamed;

import com.gardatix.dho.doc.object.ExamMessureObject;

public interface ExamSelectionListener {

    void onItemSelected(ExamMessureObject examObject);
}
