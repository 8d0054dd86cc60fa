/*
 * Renders a member's service lines. Each row shows a title and icon chosen by the service number,
 * the unit count with a matching suffix, and the amount. The amount is either shown raw with the
 * credit_tips label or converted with the currency's rate and name. Rows reuse a ServiceViewHolder
 * kept in the view tag, and MemberListAdapter2 creates a new instance for each member row it
 * binds.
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

final class ServiceListAdapter extends BaseAdapter {
    private boolean converted;
    private Currency currency;
    private List<Service2> services;

    /**
     * As in the member adapter, currency must be non-null whenever converted is false.
     */
    public ServiceListAdapter(boolean z, Currency currency2, List<Service2> list) {
        this.converted = z;
        this.currency = currency2;
        this.services = list;
    }

    public final int getCount() {
        return this.services.size();
    }

    public final Object getItem(int i) {
        // Returns null for every position, so anyone needing a Service2 must read it from the list
        // passed in, not through getItem.
        return null;
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ServiceViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_service, null);
            holder = new ServiceViewHolder(view);
            view.setTag(holder);
            view2 = view;
        } else {
            holder = (ServiceViewHolder) view.getTag();
            view2 = view;
        }
        Context context = view2.getContext();
        Service2 service = this.services.get(i);
        String str = "";
        String str2 = "";
        // Service numbers 0 to 4 each select a title string, a unit suffix and a left drawable.
        // Any other number leaves the title and suffix empty and does not touch the drawable
        // already on the view.
        if (service.service == 0) {
            str2 = context.getString(R.string.bw_service);
            // Suffixes start with a space, so unit 3 of service 0 shows 3, a space, and the
            // lbl_set text.
            str = " " + context.getString(R.string.lbl_set);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.battery_charge_icon, 0, 0, 0);
        } else if (service.service == 1) {
            str2 = context.getString(R.string.bs_service);
            str = " " + context.getString(R.string.lbl_machine);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.power_icon, 0, 0, 0);
        } else if (service.service == 2) {
            str2 = context.getString(R.string.hm_service);
            str = " " + context.getString(R.string.lbl_clothes);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.safebox_icon, 0, 0, 0);
        } else if (service.service == 3) {
            str2 = context.getString(R.string.ci_service);
            str = " " + context.getString(R.string.lbl_shoes);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.charge_icon, 0, 0, 0);
        } else if (service.service == 4) {
            str2 = context.getString(R.string.to_service);
            str = " " + context.getString(R.string.lbl_luv);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.towel_icon, 0, 0, 0);
        }
        holder.titleText.setText(str2);
        // Same choice as the member footer: converted shows the amount unchanged; otherwise amount
        // 12 at rate 1.5 shows 18 with the name from StringUtils.getCurrencyName.
        if (this.converted) {
            TextView textView = holder.amountText;
            Double d = Double.valueOf(service.amount);
            textView.setText(HealthUtils.createNumberFormat("#,###.###").format(d) + " " + context.getString(R.string.credit_tips));
        } else {
            double d2 = service.amount * this.currency.convertRate;
            String currencyName = StringUtils.getCurrencyName(context, this.currency.currencyCode);
            TextView textView2 = holder.amountText;
            Double d3 = Double.valueOf(d2);
            textView2.setText(HealthUtils.createNumberFormat("#,###.###").format(d3) + " " + currencyName);
        }
        // The unit is concatenated as an int, so a missing unit displays as 0.
        holder.quantityText.setText(service.unit + str);
        return view2;
    }
}
