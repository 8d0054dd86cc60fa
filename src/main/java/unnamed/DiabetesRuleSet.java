/*
 * Gson-mapped rule table whose findRule looks up a plasma glucose rule by diabetes value and
 * glucose status.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiabetesRuleSet {
    @SerializedName("diabetes_rules")
    public List<DiabetesRule> diabetesRules;

    /**
     * Groups are scanned in order, and the first one whose diabetes matches ends the search. The
     * method returns that group's first rule with a matching status, or null. A null or empty
     * diabetes counts as "0", so ("", "high") searches only group "0".
     */
    public final PlasmaGlucoseRule findRule(String diabetes, String plasmaGlucoseStatus) {
        if (TextUtils.isEmpty(diabetes)) {
            diabetes = "0";
        }

        for (DiabetesRule diabetesRule : diabetesRules) {
            if (diabetes.equals(diabetesRule.diabetes)) {
                for (PlasmaGlucoseRule plasmaGlucoseRule : diabetesRule.rules) {
                    if (plasmaGlucoseStatus.equals(plasmaGlucoseRule.plasmaGlucoseStatus)) {
                        return plasmaGlucoseRule;
                    }
                }
                break;
            }
        }
        return null;
    }
}
