/*
 * Parses one statement transaction from JSON: its date string, five amounts, and a list of Member
 * entries. Each Member is linked back to this Transaction, which itself keeps a link to its parent
 * Statement. Amount fields default to 0.0 and the date to null when their keys are missing or
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Transaction {
    final Statement statement;
    public double balance;
    public String date;
    public double forward;
    public List<Member> members;
    public double refund;
    public double returnAmount;
    public double withdraw;

    public Transaction(Statement statement2, JSONObject jSONObject) {
        this.statement = statement2;
        this.members = new ArrayList();
        if (!jSONObject.isNull("trans_date")) {
            this.date = jSONObject.optString("trans_date");
        }
        if (!jSONObject.isNull("forward")) {
            this.forward = jSONObject.optDouble("forward");
        }
        if (!jSONObject.isNull("balance")) {
            this.balance = jSONObject.optDouble("balance");
        }
        if (!jSONObject.isNull("withdraw")) {
            this.withdraw = jSONObject.optDouble("withdraw");
        }
        if (!jSONObject.isNull("refund")) {
            this.refund = jSONObject.optDouble("refund");
        }
        // The return key maps to returnAmount, as return cannot be a Java field name.
        if (!jSONObject.isNull("return")) {
            this.returnAmount = jSONObject.optDouble("return");
        }
        // members starts as an empty list and gains one Member per array element in order, so it
        // is never null, even when the array is absent or empty.
        if (!jSONObject.isNull("members")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("members");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    this.members.add(new Member(this, optJSONObject));
                }
            }
        }
    }
}
