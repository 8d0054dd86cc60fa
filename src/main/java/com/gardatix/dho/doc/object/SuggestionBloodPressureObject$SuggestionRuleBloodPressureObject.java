package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.SuggestionRuleBloodPressureObjectCreator;

/**
 * Rule groups split by condition: chronic renal disease, diabetes, heart beat and normal, each a
 * list of rule groups.
 */
public class SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject implements Parcelable {
    @SerializedName("chronic_renal_disease")
    public List<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure> chronicRenalDiseaseRules;

    @SerializedName("diabetes")
    public List<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure> diabetesRules;

    @SerializedName("heart_beat")
    public List<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure> heartBeatRules;

    @SerializedName("normal")
    public List<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure> normalRules;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four lists are written and read in the same fixed order. Swapping two would load one
     * condition's rules into another's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null, so readers must handle null as well as empty.
        dest.writeTypedList(this.chronicRenalDiseaseRules);
        dest.writeTypedList(this.diabetesRules);
        dest.writeTypedList(this.heartBeatRules);
        dest.writeTypedList(this.normalRules);
    }

    /**
     * Each list is rebuilt with the element type's CREATOR, which must match the type given to
     * writeTypedList.
     */
    public SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject(Parcel in) {
        this.chronicRenalDiseaseRules = in
                .createTypedArrayList(SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure.CREATOR);
        this.diabetesRules = in
                .createTypedArrayList(SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure.CREATOR);
        this.heartBeatRules = in
                .createTypedArrayList(SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure.CREATOR);
        this.normalRules = in
                .createTypedArrayList(SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$DetailTypeRuleBloodPressure.CREATOR);
    }

    public static final Creator<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject> CREATOR = new SuggestionRuleBloodPressureObjectCreator();

    @Override
    public String toString() {
        return "SuggestionRuleBloodPressureObject{" +
                "chronic_renal_disease=" + chronicRenalDiseaseRules +
                ", diabetes=" + diabetesRules +
                ", heart_beat=" + heartBeatRules +
                ", normal=" + normalRules +
                '}';
    }
}
