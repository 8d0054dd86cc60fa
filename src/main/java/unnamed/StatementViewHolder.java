/*
 * Holds every view a statement row needs, looked up once when the row is inflated, plus the member
 * adapter last attached to its nested list. StatementAdapter toggles the header, withdraw, refund
 * and return layouts on this holder and fills its text fields on each bind.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.view.ExpandableHeightListView;

final class StatementViewHolder {
    TextView balanceText;
    TextView dateText;
    View divider;
    TextView forwardText;
    LinearLayout headerLayout;
    View headerSpacer;
    /**
     * Replaced by StatementAdapter on each bind with a non-null transaction, so it matches the
     * transaction last shown in this row.
     */
    MemberListAdapter2 memberAdapter;
    /**
     * Nested list whose adapter StatementAdapter sets to a new MemberListAdapter2 per bind.
     */
    ExpandableHeightListView membersList;
    LinearLayout refundLayout;
    TextView refundText;
    LinearLayout refundTitleLayout;
    TextView returnText;
    LinearLayout returnLayout;
    LinearLayout returnTitleLayout;
    LinearLayout withdrawLayout;
    TextView withdrawText;
    LinearLayout withdrawTitleLayout;

    /**
     * Each id must exist in the inflated row layout; otherwise findViewById gives null and binding
     * fails when that field is used.
     */
    public StatementViewHolder(View view) {
        this.returnText = (TextView) view.findViewById(R.id.returnText);
        this.refundText = (TextView) view.findViewById(R.id.refundText);
        this.returnLayout = (LinearLayout) view.findViewById(R.id.returnLayout);
        this.returnTitleLayout = (LinearLayout) view.findViewById(R.id.returnTitleLayout);
        this.refundTitleLayout = (LinearLayout) view.findViewById(R.id.refundTitleLayout);
        this.withdrawTitleLayout = (LinearLayout) view.findViewById(R.id.withdrawTitleLayout);
        this.headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);
        this.refundLayout = (LinearLayout) view.findViewById(R.id.refundLayout);
        this.withdrawText = (TextView) view.findViewById(R.id.withdrawText);
        this.withdrawLayout = (LinearLayout) view.findViewById(R.id.withdrawLayout);
        this.dateText = (TextView) view.findViewById(R.id.dateText);
        this.forwardText = (TextView) view.findViewById(R.id.forwardText);
        this.balanceText = (TextView) view.findViewById(R.id.balanceText);
        this.membersList = (ExpandableHeightListView) view.findViewById(R.id.membersList);
        this.headerSpacer = view.findViewById(R.id.headerSpacer);
        this.divider = view.findViewById(R.id.divider);
    }
}
