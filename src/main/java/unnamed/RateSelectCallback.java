package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * A currency picked in the rate popup becomes the exchange rate: prices and rule options are
 * recomputed in it.
 */
public final class RateSelectCallback implements CurrencySelectListener {
    final UpdateChargingRuleActivity activity;

    public RateSelectCallback(UpdateChargingRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCurrencySelected(Currency currency) {
        UpdateChargingRuleActivity.getPopupOne(this.activity).dismiss();
        UpdateChargingRuleActivity.setExchangeRate(this.activity, currency);
        UpdateChargingRuleActivity.refreshPriceLabels(this.activity, currency);
        UpdateChargingRuleActivity.reloadRules(this.activity, currency);
    }
}
