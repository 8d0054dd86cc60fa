/*
 * Caches a member row's views; the amount TextView lives in a separately inflated footer attached
 * to the nested services list.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.view.ExpandableHeightListView;

final class MemberViewHolder {
    final TextView amountText;
    TextView nameText;
    ServiceListAdapter serviceAdapter;
    ExpandableHeightListView servicesList;

    public MemberViewHolder(View view) {
        this.nameText = (TextView) view.findViewById(R.id.nameText);
        this.servicesList = (ExpandableHeightListView) view.findViewById(R.id.servicesList);
        // The footer is added once, when the holder is created, so a recycled row keeps a single
        // footer, which shows the member amount after the service rows.
        View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.list_item_service_footer, null);
        this.amountText = (TextView) inflate.findViewById(R.id.footerAmountText);
        this.servicesList.addFooterView(inflate);
    }
}
