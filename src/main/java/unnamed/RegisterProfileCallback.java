/*
 * When a currency is picked, stores it on the registration fragment, saves it through
 * HealthyApplication for the fragment's activity, and shows its name in the fragment's currency
 * text.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

public final class RegisterProfileCallback implements CurrencySelectListener {
    public RegisterProfileCallback(FragmentMyProfileRegister fragmentMyProfileRegister) {
        registerFrag = fragmentMyProfileRegister;
    }

    @Override
    public final void onCurrencySelected(Currency currency) {
        FragmentMyProfileRegister.setSelectedCurrency(registerFrag, currency);
        HealthyApplication.getInstance();
        HealthyApplication.saveCurrency(registerFrag.getActivity(), currency);
        // The name is looked up by StringUtils from the currency code, so the text shows that name
        // and not the raw code.
        FragmentMyProfileRegister.getCurrencyText(registerFrag).setText(StringUtils.getCurrencyName(registerFrag.getActivity(), currency.currencyCode));
    }

    final FragmentMyProfileRegister registerFrag;


}
