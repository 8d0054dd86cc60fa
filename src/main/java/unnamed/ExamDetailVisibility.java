/*
 * Three presets for an exam detail row's sub-group title and for its sub-sub-group title with the
 * two views that go with it. Each preset sets all four views, so a recycled holder always ends up
 * in a known state.
 */
package unnamed;

import android.view.View;
import com.gardatix.dho.doc.adapter.exam.ExamDetailViewHolder;

public final class ExamDetailVisibility
{

    /**
     * Hides all four views, leaving no group headings.
     */
    public static void hideSubGroups(ExamDetailViewHolder examdetailviewholder)
    {
        examdetailviewholder.tvTittleSubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.v1SubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.v2SubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.tvTittleSubGroup.setVisibility(View.GONE);
    }

    /**
     * Leaves only the sub-group title visible.
     */
    public static void hideSubSubGroup(ExamDetailViewHolder examdetailviewholder)
    {
        examdetailviewholder.tvTittleSubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.v1SubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.v2SubSubGroup.setVisibility(View.GONE);
        examdetailviewholder.tvTittleSubGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the given text into the sub-sub-group title and shows all four views.
     */
    public static void showSubSubGroup(ExamDetailViewHolder examdetailviewholder, String s)
    {
        examdetailviewholder.tvTittleSubSubGroup.setText(s);
        examdetailviewholder.tvTittleSubSubGroup.setVisibility(View.VISIBLE);
        examdetailviewholder.v1SubSubGroup.setVisibility(View.VISIBLE);
        examdetailviewholder.v2SubSubGroup.setVisibility(View.VISIBLE);
        examdetailviewholder.tvTittleSubGroup.setVisibility(View.VISIBLE);
    }
}
