/*
 * Builds a single-choice list dialog in code for UpdateChargingRuleActivity: a notice line sits
 * above one row per PointSelection, and each row shows its converted value in the activity's price
 * format with the currency's display name. The constructor checks the row that matches
 * selectedPoint. onItemClick maps the tapped position back into the same list, which works because
 * the labels are built in list order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the points a charge rule may take, each with its price in the chosen currency. The
 * selected point is checked; a tap reports the point to callback and closes the dialog.
 */
public final class RuleSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    public PointSelectionListener callback;
    private final List<PointSelection> items;

    public RuleSelectDialog(UpdateChargingRuleActivity activity, String rules, String notice, List<PointSelection> ruleList, int selectedPoint, Currency currency) {
        super(activity);
        this.items = ruleList;
        setTitle(rules);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView noticeView = new TextView(activity);
        noticeView.setText(notice);
        root.addView(noticeView);
        List<String> labels = new ArrayList<String>();
        // With no currency the name is empty, so each label ends with a space before its closing
        // parenthesis.
        String currencyName = currency != null ? StringUtils.getCurrencyName(activity, currency.currencyCode) : "";
        for (PointSelection item : ruleList) {
            labels.add(item.point + " (" + UpdateChargingRuleActivity.getPriceFormat(activity).format(item.convertedValue) + " " + currencyName + ")");
        }
        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, labels));
        // Every row whose point equals selectedPoint is checked, and in single-choice mode a later
        // match replaces an earlier one. With no match, nothing starts checked.
        for (int i = 0; i < ruleList.size(); i++) {
            if (ruleList.get(i).point == selectedPoint) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(this);
        root.addView(listView);
        setContentView(root);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // callback is a public field set after construction; while it is null, a tap only closes
        // the dialog.
        if (this.callback != null) {
            this.callback.onPointSelected(this.items.get(position));
        }
        dismiss();
    }
}
