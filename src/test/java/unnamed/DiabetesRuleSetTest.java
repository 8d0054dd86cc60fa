/*
 * Parses a small rule table with Gson into DiabetesRuleSet and checks how findRule picks a rule.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class DiabetesRuleSetTest {
    private static final String RULES = "{\"diabetes_rules\":["
            + "{\"diabetes\":\"0\",\"rules\":[{\"plasma_glucose_status\":\"1\",\"cu_rule\":\"normal\"}]},"
            + "{\"diabetes\":\"1\",\"rules\":[{\"plasma_glucose_status\":\"1\",\"cu_rule\":\"diabetic\"}]},"
            + "{\"diabetes\":\"1\",\"rules\":[{\"plasma_glucose_status\":\"2\",\"cu_rule\":\"second\"}]}]}";

    @Test
    public void findsTheRuleOfTheFirstMatchingDiabetesEntry() {
        DiabetesRuleSet set = new Gson().fromJson(RULES, DiabetesRuleSet.class);
        // Two entries carry diabetes "1". A lookup of status "2" gives null even though the second
        // entry holds it, because only the first matching entry is searched.
        assertEquals("diabetic", set.findRule("1", "1").cuRule);
        // An empty diabetes code finds the entry coded "0".
        assertEquals("normal", set.findRule("", "1").cuRule);
        assertNull(set.findRule("1", "2"));
    }
}
