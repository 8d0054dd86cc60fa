package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.SuggestionBloodPressureObjectCreator;

/**
 * Blood-pressure suggestion data: the parent's suggestion fields plus patient values and the
 * nested rule set.
 */
public class SuggestionBloodPressureObject extends SuggestionGlucoseObject {

    @SerializedName("diabete")
    String diabete;

    @SerializedName("chronic_renal_disease")
    String chronicRenalDisease;

    @SerializedName("medication")
    int medication;

    @SerializedName("birthday")
    String birthday;

    @SerializedName("suggestion_blood_pressure_rules")
    public SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject suggestionBloodPressureRules;

    @Override
    public String toString() {
        return "SuggestionBloodPressureObject{" +
                "diabete='" + diabete + '\'' +
                ", chronic_renal_disease='" + chronicRenalDisease + '\'' +
                ", medication=" + medication +
                ", birthday='" + birthday + '\'' +
                ", suggestion_blood_pressure_rules=" + suggestionBloodPressureRules +
                ", m_health_service_id='" + mHealthServiceId + '\'' +
                ", health_service_id='" + healthServiceId + '\'' +
                ", suggestion_rules=" + suggestionRules +
                ", suggestion_text=" + suggestionText +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parent fields go first, then these, in the same order the Parcel constructor reads them.
     * Adding a field means updating both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.diabete);
        dest.writeString(this.chronicRenalDisease);
        dest.writeInt(this.medication);
        dest.writeString(this.birthday);
        // Null rules are written as null, and readParcelable then returns null.
        dest.writeParcelable(this.suggestionBloodPressureRules, flags);
    }

    public SuggestionBloodPressureObject() {
    }

    public SuggestionBloodPressureObject(Parcel in) {
        super(in);
        this.diabete = in.readString();
        this.chronicRenalDisease = in.readString();
        this.medication = in.readInt();
        this.birthday = in.readString();
        // The rules class's loader is passed so the nested Parcelable can be instantiated when it
        // is read back.
        this.suggestionBloodPressureRules = in.readParcelable(
                SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject.class.getClassLoader());
    }

    public static final Parcelable.Creator<SuggestionBloodPressureObject> CREATOR = new SuggestionBloodPressureObjectCreator();
}
