/*
 * Gson-mapped group that pairs a diabetes value with its list of plasma glucose rules.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DiabetesRule {

    @SerializedName("diabetes")
    String diabetes;

    @SerializedName("rules")
    List<PlasmaGlucoseRule> rules;
}
