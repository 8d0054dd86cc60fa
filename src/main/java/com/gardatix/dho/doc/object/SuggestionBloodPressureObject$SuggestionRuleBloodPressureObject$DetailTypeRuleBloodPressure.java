package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.DetailTypeRuleBloodPressureCreator;

/**
 * A rule group with an age value, a medications flag and the list of rules under it.
 */
public class SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure
        implements Parcelable {

    @SerializedName("age")
    public String age;

    @SerializedName("medications")
    String medications;

    @SerializedName("rule")
    public List<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$SuggestionRule> rules;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the exact string "1" counts. Null, "0" or any other text gives false.
     */
    public final boolean hasMedications() {
        return "1".equals(medications);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.age);
        out.writeString(this.medications);
        // A null list is written as a marker and read back as null, not as an empty list.
        out.writeTypedList(this.rules);
    }

    public SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure(
            Parcel in) {
        this.age = in.readString();
        this.medications = in.readString();
        // Elements are rebuilt with SuggestionRule's CREATOR, so the list must only hold that type
        // when written.
        this.rules = in.createTypedArrayList(
                SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$SuggestionRule.CREATOR);
    }

    public static final Parcelable.Creator<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure> CREATOR = new DetailTypeRuleBloodPressureCreator();

    @Override
    public String toString() {
        return "DetailTypeRuleBloodPressure{" +
                "age='" + age + '\'' +
                ", medications='" + medications + '\'' +
                ", rules=" + rules +
                '}';
    }
}
