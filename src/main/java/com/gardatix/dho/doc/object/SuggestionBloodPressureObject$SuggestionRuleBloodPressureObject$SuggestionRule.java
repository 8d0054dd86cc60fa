package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.SuggestionRuleBloodPressureCreator;

/**
 * One blood-pressure rule: a normal flag, a diagnosis, dCode and nCode, and range value and label
 * strings for sbp, dbp and bpm.
 */
public class SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$SuggestionRule implements Parcelable {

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
     * True for anything but the exact string "1", so a missing or null normal_value counts as not
     * normal.
     */
    public final boolean isNotNormal() {
        return !"1".equals(normalValue);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Ten strings in fixed order. The Parcel constructor reads them back in the same order, so
     * both must change together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.normalValue);
        dest.writeString(this.diagnosis);
        dest.writeString(this.dCode);
        dest.writeString(this.nCode);
        // Range values stay as raw strings and are neither parsed nor checked here.
        dest.writeString(this.sbpRangeValue);
        dest.writeString(this.dbpRangeValue);
        dest.writeString(this.bpmRangeValue);
        dest.writeString(this.sbpRangeLabel);
        dest.writeString(this.dbpRangeLabel);
        dest.writeString(this.bpmRangeLabel);
    }

    public SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$SuggestionRule(final Parcel in) {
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

    public static final Parcelable.Creator<SuggestionBloodPressureObject$SuggestionRuleBloodPressureObject$SuggestionRule> CREATOR = new SuggestionRuleBloodPressureCreator();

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
