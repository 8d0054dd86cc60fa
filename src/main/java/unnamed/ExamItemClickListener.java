/*
 * Opens the formula dialog for an exam row, using the four texts and the item captured when the
 * row was bound. The stored position guards against recycling: if the holder has since been bound
 * to another row, the click does nothing.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Context;
import android.view.View;

import com.gardatix.dho.doc.adapter.exam.ShowExamAdapter;
import com.gardatix.dho.doc.adapter.exam.ShowExamAdapter.ShowExamViewHolder;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

public final class ExamItemClickListener extends DebouncingOnClickListener
{

    final ShowExamAdapter adapter;
    final Context context;
    final String firstText;
    final ItemInfoObject item;
    final int position;
    final ShowExamViewHolder holder;
    final String fourthText;
    final String secondText;
    final String thirdText;

    public ExamItemClickListener(ShowExamAdapter showexamadapter, int i, ShowExamViewHolder showexamviewholder, Context context1, String s, String s1, 
            String s2, String s3, ItemInfoObject iteminfoobject)
    {
        adapter = showexamadapter;
        position = i;
        holder = showexamviewholder;
        context = context1;
        firstText = s;
        secondText = s1;
        thirdText = s2;
        fourthText = s3;
        item = iteminfoobject;
    }

    @Override
    public final void doClick(View view)
    {
        // Example: a holder bound at position 3 that now shows position 7 fails this check and
        // opens nothing. getAdapterPosition returns -1 (NO_POSITION) while adapter changes are
        // pending, which matches no bound position.
        if(position == holder.getAdapterPosition())
            ShowExamAdapter.showFormulaDialog(context, firstText, secondText, thirdText, fourthText, item);
    }
}
