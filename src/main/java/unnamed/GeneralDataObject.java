/*
 * Holds a member's general health answers as strings. One constructor leaves every field null, and
 * the other copies them by hand from a JSONObject using the same keys the Gson annotations name.
 * The JSON constructor copies only keys that are present and not JSON null, so the rest of the
 * fields stay null. toString names every field with its value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public final class GeneralDataObject implements Serializable {
    /**
     * Each SerializedName value matches the key that the JSON constructor reads into the same
     * field.
     */
    @SerializedName("alcohol")
    public String alcohol;
    @SerializedName("member_id")
    String memberId;
    @SerializedName("gender")
    public String gender;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("marriage_status")
    public String marriageStatus;
    @SerializedName("blood_type")
    public String bloodType;
    @SerializedName("give_birth")
    public String giveBirth;
    @SerializedName("daily_work_hrs")
    public String dailyWorkHours;
    @SerializedName("betelnut_chewing")
    public String betelnutChewing;
    @SerializedName("sleep_hrs")
    public String sleepHours;
    @SerializedName("personal_history")
    public String personalHistory;
    @SerializedName("medication_supplements")
    public String medicationSupplements;
    @SerializedName("family_history")
    public String familyHistory;
    @SerializedName("smoking")
    public String smoking;
    @SerializedName("coffee")
    public String coffee;

    /**
     * Leaves every field null.
     */
    public GeneralDataObject() {

    }

    public GeneralDataObject(JSONObject jsonObject) {
        // The whole incoming object is logged before any field is read, so jsonObject must not be
        // null.
        DebugLog.logInfo("GeneralDataObject", "GeneralDataObject>>jsonObject: " + jsonObject.toString());
        // isNull is true both when the key is missing and when it holds JSON null, so either case
        // leaves the field null. A number value is stored in its string form, so 8 becomes "8".
        if (!jsonObject.isNull("member_id")) {
            this.memberId = jsonObject.optString("member_id", "");
        }
        if (!jsonObject.isNull("gender")) {
            // gender is the only field whose optString fallback is "1" rather than an empty
            // string.
            this.gender = jsonObject.optString("gender", "1");
        }
        if (!jsonObject.isNull("birthday")) {
            this.birthday = jsonObject.optString("birthday", "");
        }
        if (!jsonObject.isNull("marriage_status")) {
            this.marriageStatus = jsonObject.optString("marriage_status", "");
        }
        if (!jsonObject.isNull("blood_type")) {
            this.bloodType = jsonObject.optString("blood_type", "");
        }
        if (!jsonObject.isNull("give_birth")) {
            this.giveBirth = jsonObject.optString("give_birth", "");
        }
        if (!jsonObject.isNull("daily_work_hrs")) {
            this.dailyWorkHours = jsonObject.optString("daily_work_hrs", "");
        }
        if (!jsonObject.isNull("alcohol")) {
            this.alcohol = jsonObject.optString("alcohol", "");
        }
        if (!jsonObject.isNull("betelnut_chewing")) {
            this.betelnutChewing = jsonObject.optString("betelnut_chewing", "");
        }
        if (!jsonObject.isNull("sleep_hrs")) {
            this.sleepHours = jsonObject.optString("sleep_hrs", "");
        }
        if (!jsonObject.isNull("personal_history")) {
            this.personalHistory = jsonObject.optString("personal_history", "");
        }
        if (!jsonObject.isNull("medication_supplements")) {
            this.medicationSupplements = jsonObject.optString("medication_supplements", "");
        }
        if (!jsonObject.isNull("family_history")) {
            this.familyHistory = jsonObject.optString("family_history", "");
        }
        if (!jsonObject.isNull("smoking")) {
            this.smoking = jsonObject.optString("smoking", "");
        }
        if (!jsonObject.isNull("coffee")) {
            this.coffee = jsonObject.optString("coffee", "");
        }
    }

    @Override
    public final String toString() {
        // The fields are printed in a different order from their declarations, and a null field
        // prints as null inside the quotes.
        return "GeneralDataObject{alcohol='" + this.alcohol + "', memberId='" + this.memberId + "', gender='" + this.gender + "', birthday='" + this.birthday + "', bloodType='" + this.bloodType + "', marriageStatus='" + this.marriageStatus + "', giveBirth='" + this.giveBirth + "', smoking='" + this.smoking + "', betelnutChewing='" + this.betelnutChewing + "', coffee='" + this.coffee + "', sleepHours='" + this.sleepHours + "', dailyWorkHours='" + this.dailyWorkHours + "', personalHistory='" + this.personalHistory + "', medicationSupplements='" + this.medicationSupplements + "', familyHistory='" + this.familyHistory + "'}";
    }
}
