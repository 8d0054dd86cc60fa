/*
 * Gson-mapped pairing of a plasma glucose status with its cu_rule text; DiabetesRuleSet.findRule
 * selects these by status.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class PlasmaGlucoseRule {
    @SerializedName("plasma_glucose_status")
    String plasmaGlucoseStatus;

    @SerializedName("cu_rule")
    public String cuRule;
}
