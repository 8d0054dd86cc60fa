/*
 * Holds a charging rule read from a JSON object, keeping each value as the raw string given rather
 * than parsing numbers.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeRule implements Serializable {
    private String chargeType;
    private String chargeUnits;
    public String chargeRate;
    private String minimumChargeRates;
    private String minimumChargeUnits;

    public ChargeRule() {
    }

    /**
     * Each key is read only when present and non-null, so an absent key leaves its field null.
     * getString may throw JSONException, which this constructor passes on to its caller.
     */
    public ChargeRule(JSONObject jSONObject) throws JSONException {
        if (!jSONObject.isNull("charge_type")) {
            this.chargeType = jSONObject.getString("charge_type");
        }
        if (!jSONObject.isNull("minimum_charge_units")) {
            this.minimumChargeUnits = jSONObject.getString("minimum_charge_units");
        }
        if (!jSONObject.isNull("minimum_charge_rates")) {
            this.minimumChargeRates = jSONObject.getString("minimum_charge_rates");
        }
        if (!jSONObject.isNull("charge_units")) {
            this.chargeUnits = jSONObject.getString("charge_units");
        }
        if (!jSONObject.isNull("charge_rate")) {
            this.chargeRate = jSONObject.getString("charge_rate");
        }
    }
}
