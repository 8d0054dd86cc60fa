/*
 * Callback that receives the Currency the user tapped in CurrencyListAdapter.
 */
package unnamed;

public interface CurrencySelectListener {
    void onCurrencySelected(Currency currency);
}
