/*
 * Top-level parse of a statement response. Each element of the transactions array becomes a
 * Transaction linked back to this Statement, kept in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Statement {
    public List<Transaction> transactions = new ArrayList();

    public Statement(JSONObject jSONObject) {
        if (!jSONObject.isNull("statement")) {
            JSONObject optJSONObject = jSONObject.optJSONObject("statement");
        }
        if (!jSONObject.isNull("transactions")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("transactions");
            // An empty or non-array value replaces the list with a new empty one and stops. A
            // missing key leaves the initial empty list, so transactions is never null after
            // construction.
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                this.transactions = new ArrayList();
                return;
            }
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                this.transactions.add(new Transaction(this, optJSONObject2));
            }
        }
    }
}
