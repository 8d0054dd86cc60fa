/*
 * BaseAdapter over the list of currencies it is given; each row's text joins the formatted
 * currency and its convertRate with a space. The row position also serves as the item id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardatix.dho.doc.R;

import java.util.List;

/**
 * Read-only list of the conversion rates: each row shows a currency and its rate to one point.
 */
public final class RateListAdapter extends BaseAdapter {
    private final List<Currency> currencies;

    public RateListAdapter(List<Currency> list) {
        this.currencies = list;
    }

    public final int getCount() {
        return this.currencies.size();
    }

    public final Object getItem(int i) {
        return this.currencies.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        CurrencyViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder kept in the view's tag
        // lets a recycled row reuse it instead of making a new one.
        if (view == null) {
            // With a null parent, the layout params of the row layout's root are not applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_currency, null);
            holder = new CurrencyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) view.getTag();
        }
        Currency currency = this.currencies.get(i);
        holder.labelText.setText(StringUtils.getFormattedCurrency(view.getContext(), currency) + " " + currency.convertRate);
        return view;
    }
}
