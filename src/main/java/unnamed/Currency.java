/*
 * A currency code plus the rate used to convert stored amounts into that currency; it is built
 * from JSON and compared by code alone.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public final class Currency implements Serializable {
    public double convertRate;
    public String currencyCode;

    public Currency() {
    }

    /**
     * Missing or null keys leave convertRate at 0.0 and currencyCode null; a non-numeric convert
     * value also yields 0.0.
     */
    public Currency(JSONObject jSONObject) {
        if (!jSONObject.isNull("convert")) {
            this.convertRate = jSONObject.optDouble("convert", 0.0d);
        }
        if (!jSONObject.isNull("currency")) {
            this.currencyCode = jSONObject.optString("currency", "");
        }
    }

    /**
     * Codes match ignoring case, so USD equals usd, and two null codes are equal; convertRate is
     * never compared.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof Currency) {
            return this.currencyCode == null ? ((Currency) obj).currencyCode == null : this.currencyCode.equalsIgnoreCase(((Currency) obj).currencyCode);
        }
        return false;
    }
}
