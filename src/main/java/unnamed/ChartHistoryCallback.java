/*
 * Opens a history chart screen once the chart data request succeeds. onSuccess picks the target
 * screen by the item's numeric type. It passes on the JSON response, the trimmed item type and
 * code, and the female-member flag read from the calling activity's own intent. Both success and
 * failure end by calling showLoadingDialog with null on the activity.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.activity.ShowExamDataActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamType1Activity;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

public final class ChartHistoryCallback implements ResultCallback
{
    final ShowExamDataActivity activity;
    final ItemInfoObject item;

    public ChartHistoryCallback(final ShowExamDataActivity activity, final ItemInfoObject item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onSuccess(final String s)
    {

        // Type 1 goes to ChartHistoryExamType1Activity under the JSON_TYPE_1 key, and any other
        // number, e.g. 2, 3 or 4, goes to ChartHistoryExamActivity under JSON_TYPE_234. parseInt
        // does not trim, so a padded type such as " 1" throws NumberFormatException before any
        // intent is built.
        if (Integer.parseInt(this.item.item_type) == 1)
        {
            final Intent intent = new Intent(this.activity, ChartHistoryExamType1Activity.class);
            intent.putExtra(ShowExamDataActivity.JSON_TYPE_1, s);
            intent.putExtra("item_type_exam", this.item.item_type.trim());
            intent.putExtra("item_code_exam", this.item.item_code.trim());
            intent.putExtra("IS_FEMALE_MEMBER", this.activity.getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false));
            this.activity.startActivity(intent);
        }
        else
        {
            final Intent intent2 = new Intent(this.activity, ChartHistoryExamActivity.class);
            intent2.putExtra(ShowExamDataActivity.JSON_TYPE_234, s);
            intent2.putExtra("item_type_exam", this.item.item_type.trim());
            intent2.putExtra("item_code_exam", this.item.item_code.trim());
            intent2.putExtra("IS_FEMALE_MEMBER", this.activity.getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false));
            this.activity.startActivity(intent2);
        }
        this.activity.showLoadingDialog((String)null);
    }

    @Override
    public final void onFailure(final int n, final String s, final boolean b)
    {
        this.activity.showLoadingDialog((String)null);
    }
}
