/*
 * Lists the members of one transaction inside a statement row. Each row shows the member's first
 * name, an amount footer, and a nested ServiceListAdapter over that member's services. The
 * converted flag and the Currency are handed down unchanged to the nested adapter, so both levels
 * format amounts the same way.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

final class MemberListAdapter2 extends BaseAdapter {
    private boolean converted;
    private Currency currency;
    private List<Member> members;

    /**
     * currency must be non-null whenever converted is false, because that branch reads its rate
     * and code.
     */
    public MemberListAdapter2(boolean z, Currency currency2, List<Member> list) {
        this.converted = z;
        this.currency = currency2;
        this.members = list;
    }

    public final int getCount() {
        return this.members.size();
    }

    public final Object getItem(int i) {
        return this.members.get(i);
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        MemberViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_member, null);
            holder = new MemberViewHolder(view);
            view.setTag(holder);
            view2 = view;
        } else {
            holder = (MemberViewHolder) view.getTag();
            view2 = view;
        }
        Context context = view2.getContext();
        Member member = this.members.get(i);
        // A null entry in the list yields a null view rather than a bound row.
        if (member == null) {
            return null;
        }
        holder.nameText.setText(member.firstName);
        // When converted is true, the stored amount is shown as is with the credit_tips label.
        // Otherwise it is multiplied by currency.convertRate and labelled with the currency's
        // name; for example, amount 200 at rate 0.5 shows a value of 100 followed by that name.
        if (this.converted) {
            TextView textView = holder.amountText;
            Double d = Double.valueOf(member.amount);
            textView.setText(HealthUtils.createNumberFormat("#,###.###").format(d) + " " + context.getString(R.string.credit_tips));
        } else {
            double d2 = member.amount * this.currency.convertRate;
            String currencyName = StringUtils.getCurrencyName(context, this.currency.currencyCode);
            TextView textView2 = holder.amountText;
            Double d3 = Double.valueOf(d2);
            textView2.setText(HealthUtils.createNumberFormat("#,###.###").format(d3) + " " + currencyName);
        }
        List<Service2> arrayList = member.services;
        // A fresh service adapter is built on every bind, so a recycled row never shows the
        // previous member's services.
        holder.serviceAdapter = new ServiceListAdapter(this.converted, this.currency, arrayList);
        holder.servicesList.setAdapter(holder.serviceAdapter);
        return view2;
    }
}
