/*
 * Parses one member entry of a transaction from JSON: names, an amount, and a list of per-service
 * charges. Each Service2 is linked back to this Member, which in turn keeps a link to its parent
 * Transaction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Member {
    public double amount;
    public String firstName;
    public List<Service2> services;
    String lastName;
    String memberId;
    final Transaction transaction;

    /**
     * Absent or null keys leave fields at null or 0.0. services starts empty, so it is never null
     * even when no services array is present.
     */
    public Member(Transaction transaction2, JSONObject jSONObject) {
        this.transaction = transaction2;
        this.services = new ArrayList();
        if (!jSONObject.isNull("member_id")) {
            this.memberId = jSONObject.optString("member_id");
        }
        if (!jSONObject.isNull("from_firstName")) {
            this.firstName = jSONObject.optString("from_firstName");
        }
        if (!jSONObject.isNull("from_lastName")) {
            this.lastName = jSONObject.optString("from_lastName");
        }
        if (!jSONObject.isNull("amount")) {
            this.amount = jSONObject.optDouble("amount");
        }
        if (!jSONObject.isNull("services")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("services");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                // Elements are added in array order, one Service2 per entry, each holding a
                // reference back to this member.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    this.services.add(new Service2(this, optJSONObject));
                }
            }
        }
    }
}
