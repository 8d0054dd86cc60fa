/*
 * Click handler bound to one currency row; it forwards that row's Currency to the adapter's
 * current selection listener.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class CurrencyClickListener extends DebouncingOnClickListener {
    final CurrencyListAdapter adapter;
    final Currency item;

    CurrencyClickListener(CurrencyListAdapter currencyListAdapter, Currency currency) {
        this.adapter = currencyListAdapter;
        this.item = currency;
    }

    @Override
    public final void doClick(View view) {
        // The listener is read at click time, so it may be assigned after rows are bound but must
        // be set before any click.
        this.adapter.listener.onCurrencySelected(this.item);
    }
}
