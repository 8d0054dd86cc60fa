/*
 * One service line of a member: a service type number, a unit count and an amount. Each is read
 * from JSON only when present and non-null, and otherwise left at 0.
 */
package unnamed;

import org.json.JSONObject;

public final class Service2 {
    public double amount;
    public int service;
    public int unit;
    final Member member;

    public Service2(Member member2, JSONObject jSONObject) {
        this.member = member2;
        if (!jSONObject.isNull("service")) {
            this.service = jSONObject.optInt("service");
        }
        if (!jSONObject.isNull("unit")) {
            this.unit = jSONObject.optInt("unit");
        }
        if (!jSONObject.isNull("amount")) {
            this.amount = jSONObject.optDouble("amount");
        }
    }
}
