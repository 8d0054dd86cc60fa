/*
 * Models blood pressure suggestion rules, which Gson parses from JSON and which are passed between
 * Android components as a Parcel. It extends the glucose suggestion type with patient factors and
 * a nested rule set. SuggestionRuleBloodPressureObject groups DetailTypeRuleBloodPressure entries
 * under four keys, and each entry holds an age, a medications flag and a list of SuggestionRule
 * range entries. Every class writes its fields to the parcel in a fixed order and reads them back
 * in that same order; the outer object writes its parent's fields before its own.
 */
package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.SuggestionBloodPressureObjectCreator;
import unnamed.SuggestionRuleBloodPressureCreator;
import unnamed.DetailTypeRuleBloodPressureCreator;
import unnamed.SuggestionRuleBloodPressureObjectCreator;

public class SuggestionBloodPressureObject extends SuggestionGlucoseObject {

    @SerializedName("diabete")
    String diabete;

    @SerializedName("chronic_renal_disease")
    String chronicRenalDisease;

    /**
     * Kept as an int, unlike the string flags of the nested rules, so it is written with writeInt
     * and read with readInt.
     */
    @SerializedName("medication")
    int medication;

    @SerializedName("birthday")
    String birthday;

    @SerializedName("suggestion_blood_pressure_rules")
    public SuggestionRuleBloodPressureObject suggestionBloodPressureRules;

    @Override
    public String toString() {
        // The labels use the JSON key names instead of the field names, and they include the
        // inherited fields mHealthServiceId, healthServiceId, glucoseRules and adviceTexts.
        return "SuggestionBloodPressureObject{" +
                "diabete='" + diabete + '\'' +
                ", chronic_renal_disease='" + chronicRenalDisease + '\'' +
                ", medication=" + medication +
                ", birthday='" + birthday + '\'' +
                ", suggestion_blood_pressure_rules=" + suggestionBloodPressureRules +
                ", m_health_service_id='" + mHealthServiceId + '\'' +
                ", health_service_id='" + healthServiceId + '\'' +
                ", suggestion_rules=" + glucoseRules +
                ", suggestion_text=" + adviceTexts +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before it
        // reads the fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.diabete);
        dest.writeString(this.chronicRenalDisease);
        dest.writeInt(this.medication);
        dest.writeString(this.birthday);
        // writeParcelable records the nested object's class name before its contents, and it
        // writes a null marker when there are no rules, which readParcelable turns back into null.
        dest.writeParcelable(this.suggestionBloodPressureRules, flags);
    }

    /**
     * Gson can use this no-argument constructor when it builds the object from JSON.
     */
    public SuggestionBloodPressureObject() {
    }

    public SuggestionBloodPressureObject(Parcel in) {
        super(in);
        this.diabete = in.readString();
        this.chronicRenalDisease = in.readString();
        this.medication = in.readInt();
        this.birthday = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded.
        this.suggestionBloodPressureRules = in.readParcelable(
                SuggestionRuleBloodPressureObject.class.getClassLoader());
    }

    public static final Parcelable.Creator<SuggestionBloodPressureObject> CREATOR = new SuggestionBloodPressureObjectCreator();

    /**
     * Groups the rule entries under the JSON keys chronic_renal_disease, diabetes, heart_beat and
     * normal. Any key missing from the JSON leaves its list null.
     */
    public static class SuggestionRuleBloodPressureObject implements Parcelable {
        @SerializedName("chronic_renal_disease")
        public List<DetailTypeRuleBloodPressure> chronicRenalDiseaseRules;

        @SerializedName("diabetes")
        public List<DetailTypeRuleBloodPressure> diabetesRules;

        @SerializedName("heart_beat")
        public List<DetailTypeRuleBloodPressure> heartBeatRules;

        @SerializedName("normal")
        public List<DetailTypeRuleBloodPressure> normalRules;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList accepts a null list and marks it, so a missing group comes back from
            // createTypedArrayList as null, not as an empty list.
            dest.writeTypedList(this.chronicRenalDiseaseRules);
            dest.writeTypedList(this.diabetesRules);
            dest.writeTypedList(this.heartBeatRules);
            dest.writeTypedList(this.normalRules);
        }

        public SuggestionRuleBloodPressureObject(Parcel in) {
            // The four lists are read in the order they were written. Swapping two calls would
            // silently assign one group's entries to another group.
            this.chronicRenalDiseaseRules = in
                    .createTypedArrayList(DetailTypeRuleBloodPressure.CREATOR);
            this.diabetesRules = in
                    .createTypedArrayList(DetailTypeRuleBloodPressure.CREATOR);
            this.heartBeatRules = in
                    .createTypedArrayList(DetailTypeRuleBloodPressure.CREATOR);
            this.normalRules = in
                    .createTypedArrayList(DetailTypeRuleBloodPressure.CREATOR);
        }

        public static final Creator<SuggestionRuleBloodPressureObject> CREATOR = new SuggestionRuleBloodPressureObjectCreator();

        @Override
        public String toString() {
            return "SuggestionRuleBloodPressureObject{" +
                    "chronic_renal_disease=" + chronicRenalDiseaseRules +
                    ", diabetes=" + diabetesRules +
                    ", heart_beat=" + heartBeatRules +
                    ", normal=" + normalRules +
                    '}';
        }

        /**
         * One rule entry within a group: an age string kept as received, a medications flag, and
         * the range rules that apply to that entry.
         */
        public static class DetailTypeRuleBloodPressure
                implements Parcelable {

            @SerializedName("age")
            public String age;

            @SerializedName("medications")
            String medications;

            @SerializedName("rule")
            public List<SuggestionRule> rules;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Only the exact string "1" counts as true. "0", "true", an empty string and null all
             * give false.
             */
            public final boolean hasMedications() {
                return "1".equals(medications);
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                out.writeString(this.age);
                out.writeString(this.medications);
                out.writeTypedList(this.rules);
            }

            public DetailTypeRuleBloodPressure(
                    Parcel in) {
                this.age = in.readString();
                this.medications = in.readString();
                this.rules = in.createTypedArrayList(
                        SuggestionRule.CREATOR);
            }

            public static final Parcelable.Creator<DetailTypeRuleBloodPressure> CREATOR = new DetailTypeRuleBloodPressureCreator();

            @Override
            public String toString() {
                return "DetailTypeRuleBloodPressure{" +
                        "age='" + age + '\'' +
                        ", medications='" + medications + '\'' +
                        ", rules=" + rules +
                        '}';
            }
        }

        /**
         * One range rule: sbp, dbp and bpm range values and labels, plus the diagnosis, dCode and
         * nCode strings, all kept as unparsed strings.
         */
        public static class SuggestionRule implements Parcelable {

            @SerializedName("normal_value")
            String normalValue;

            @SerializedName("diagnosis")
            String diagnosis;

            @SerializedName("d_code")
            public String dCode;

            @SerializedName("n_code")
            public String nCode;

            @SerializedName("sbp_range_value")
            public String sbpRangeValue;

            @SerializedName("dbp_range_value")
            public String dbpRangeValue;

            @SerializedName("bpm_range_value")
            public String bpmRangeValue;

            @SerializedName("sbp_range_label")
            String sbpRangeLabel;

            @SerializedName("dbp_range_label")
            String dbpRangeLabel;

            @SerializedName("bpm_range_label")
            String bpmRangeLabel;

            /**
             * Any normalValue other than exactly "1" counts as not normal. A rule whose JSON omits
             * normal_value leaves that field null, so it is treated as not normal.
             */
            public final boolean isNotNormal() {
                return !"1".equals(normalValue);
            }

            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(final Parcel dest, final int flags) {
                dest.writeString(this.normalValue);
                dest.writeString(this.diagnosis);
                dest.writeString(this.dCode);
                dest.writeString(this.nCode);
                dest.writeString(this.sbpRangeValue);
                dest.writeString(this.dbpRangeValue);
                dest.writeString(this.bpmRangeValue);
                dest.writeString(this.sbpRangeLabel);
                dest.writeString(this.dbpRangeLabel);
                dest.writeString(this.bpmRangeLabel);
            }

            /**
             * Reads the ten strings in the same order writeToParcel writes them. A new field must
             * be added at the same position on both sides.
             */
            public SuggestionRule(final Parcel in) {
                this.normalValue = in.readString();
                this.diagnosis = in.readString();
                this.dCode = in.readString();
                this.nCode = in.readString();
                this.sbpRangeValue = in.readString();
                this.dbpRangeValue = in.readString();
                this.bpmRangeValue = in.readString();
                this.sbpRangeLabel = in.readString();
                this.dbpRangeLabel = in.readString();
                this.bpmRangeLabel = in.readString();
            }

            /**
             * createTypedArrayList in DetailTypeRuleBloodPressure uses this static field to
             * rebuild each SuggestionRule from the parcel.
             */
            public static final Parcelable.Creator<SuggestionRule> CREATOR = new SuggestionRuleBloodPressureCreator();

            @Override
            public String toString() {
                return "SuggestionRule{" +
                        "normal_value='" + normalValue + '\'' +
                        ", diagnosis='" + diagnosis + '\'' +
                        ", d_code='" + dCode + '\'' +
                        ", n_code='" + nCode + '\'' +
                        ", sbp_range_value='" + sbpRangeValue + '\'' +
                        ", dbp_range_value='" + dbpRangeValue + '\'' +
                        ", bpm_range_value='" + bpmRangeValue + '\'' +
                        ", sbp_range_label='" + sbpRangeLabel + '\'' +
                        ", dbp_range_label='" + dbpRangeLabel + '\'' +
                        ", bpm_range_label='" + bpmRangeLabel + '\'' +
                        ", CREATOR=" + CREATOR +
                        '}';
            }
        }
    }
}
