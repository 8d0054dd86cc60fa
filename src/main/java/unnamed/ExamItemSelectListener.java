/*
 * Forwards a tapped exam item to the callback held by ShowExamAdapter, after logging the item's
 * type, display name and unit under the adapter's tag. The type and unit are used only in that log
 * line.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.adapter.exam.ShowExamAdapter;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

public final class ExamItemSelectListener extends DebouncingOnClickListener
{

    final ShowExamAdapter adapter;
    final int itemType;
    final ItemInfoObject item;
    final String typeUnit;

    public ExamItemSelectListener(ShowExamAdapter showexamadapter, int i, ItemInfoObject iteminfoobject, String s)
    {
        adapter = showexamadapter;
        itemType = i;
        item = iteminfoobject;
        typeUnit = s;
    }

    @Override
    public final void doClick(View view)
    {
        DebugLog.logInfo(ShowExamAdapter.getTag(adapter), (new StringBuilder("itemType: ")).append(itemType).append(".getItemName(): ").append(item.getDisplayName()).append("typeUnit: ").append(typeUnit).toString());
        ShowExamAdapter.getCallback(adapter).onItemSelected(item);
    }
}
