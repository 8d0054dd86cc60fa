package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * A currency picked in the dialog becomes the account currency: it is saved for the app and its
 * name is shown in the field.
 */
public final class CurrencySelectListener2 implements CurrencySelectListener {
    final FragmentMyProfile profile;

    public CurrencySelectListener2(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onCurrencySelected(Currency currency) {
        FragmentMyProfile.setSelectedCurrency(profile, currency);
        HealthyApplication.saveCurrency(profile.getActivity(), currency);
        FragmentMyProfile.getCurrencyView(profile).setText(StringUtils.getCurrencyName(profile.getActivity(), currency.currencyCode));
    }
}
