/*
 * Backs a list of currency choices. Each row shows the text StringUtils.getFormattedCurrency gives
 * for its Currency, and a tap reports that Currency through the public listener field via
 * CurrencyClickListener. Row views are inflated once and reused through a CurrencyViewHolder
 * stored as the view's tag. Label alignment depends on the current locale as reported by
 * LocaleUtils.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class CurrencyListAdapter extends BaseAdapter {
    private List<Currency> currencies;
    /**
     * Set by the owner; CurrencyClickListener reads it only when a row is tapped.
     */
    public CurrencySelectListener listener;

    public CurrencyListAdapter(List<Currency> list) {
        this.currencies = list;
    }

    public final int getCount() {
        return this.currencies.size();
    }

    public final Object getItem(int i) {
        return this.currencies.get(i);
    }

    /**
     * Positions double as ids, so an id follows the position, not the Currency, if the list
     * changes.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        CurrencyViewHolder holder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // tagged.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_currency, null);
            holder = new CurrencyViewHolder(view);
            view.setTag(holder);
            view2 = view;
        } else {
            holder = (CurrencyViewHolder) view.getTag();
            view2 = view;
        }
        Context context = view2.getContext();
        // Gravity 17 is Gravity.CENTER and 3 is Gravity.LEFT. English, Japanese, Spanish and
        // Vietnamese labels are centered; any other locale gets left alignment plus start and
        // vertical padding.
        if (LocaleUtils.isEnglish() || LocaleUtils.isJapanese()) {
            holder.labelText.setGravity(17);
        } else if (LocaleUtils.isSpanish() || LocaleUtils.isVietnamese()) {
            holder.labelText.setGravity(17);
        } else {
            holder.labelText.setGravity(3);
            holder.labelText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.default_element_margin), context.getResources().getDimensionPixelSize(R.dimen.small_element_margin), 0, context.getResources().getDimensionPixelSize(R.dimen.small_element_margin));
        }
        Currency currency = this.currencies.get(i);
        Context context2 = context;
        String formattedCurrency = StringUtils.getFormattedCurrency(context2, currency);
        // A row whose formatted label is empty gets blank text and no click handler, so a recycled
        // row cannot keep the previous item's text or selection target.
        if (!TextUtils.isEmpty(formattedCurrency)) {
            holder.labelText.setText(formattedCurrency);
            holder.labelText.setOnClickListener(new CurrencyClickListener(this, currency));
        } else {
            holder.labelText.setText("");
            holder.labelText.setOnClickListener(null);
        }
        return view2;
    }
}
