/*
 * Receives the exam item that a row tap selected, passed on by ExamItemSelectListener.
 */
package unnamed;

import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

public interface ExamItemCallback
{

    void onItemSelected(ItemInfoObject iteminfoobject);
}
