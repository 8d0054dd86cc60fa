/*
 * When a currency is picked, closes the popup and persists the choice through the application
 * class. It then stores the currency on the fragment, applies it to the display and refreshes the
 * balance for it, in that order.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class BillingResultCallback implements CurrencySelectListener {
    final MyAccountFragment fragment;

    public BillingResultCallback(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onCurrencySelected(Currency currency) {
        MyAccountFragment.getCurrencyPopup(this.fragment).dismiss();
        HealthyApplication.getInstance();
        HealthyApplication.saveCurrency(this.fragment.getActivity(), currency);
        this.fragment.currency = currency;
        this.fragment.applyCurrency(currency);
        this.fragment.updateBalance(currency);
    }
}
