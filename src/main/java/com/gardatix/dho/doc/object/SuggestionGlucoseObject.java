package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.SuggestionGlucoseCreator;
import unnamed.SuggestionRuleHealthCreator;
import unnamed.SuggestionTextHealthCreator;

/**
 * Suggestion data of one health service of a member, mapped from the "data" object of the
 * suggestion response by Gson: the service ids, the glucose rules and the advice texts the rules
 * point at. ownerId is set by the caller, not read from JSON.
 */
public class SuggestionGlucoseObject implements Parcelable {

    @SerializedName("m_health_service_id")
    public String mHealthServiceId;

    @SerializedName("health_service_id")
    public String healthServiceId;

    @SerializedName("suggestion_rules")
    public List<SuggestionRuleHealthObject> glucoseRules;

    @SerializedName("suggestion_text")
    public List<SuggestionTextHealthObject> adviceTexts;

    public String ownerId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first and then append their own fields, in the order their Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mHealthServiceId);
        dest.writeString(this.healthServiceId);
        dest.writeTypedList(this.glucoseRules);
        dest.writeTypedList(this.adviceTexts);
        dest.writeString(this.ownerId);
    }

    public SuggestionGlucoseObject() {
    }

    public SuggestionGlucoseObject(Parcel in) {
        this.mHealthServiceId = in.readString();
        this.healthServiceId = in.readString();
        this.glucoseRules = in.createTypedArrayList(SuggestionRuleHealthObject.CREATOR);
        this.adviceTexts = in.createTypedArrayList(SuggestionTextHealthObject.CREATOR);
        this.ownerId = in.readString();
    }

    public static final Parcelable.Creator<SuggestionGlucoseObject> CREATOR = new SuggestionGlucoseCreator();

    /**
     * One glucose rule: who it applies to (gender, abnormal "1" for a diabetic member, measuring
     * time as in the exam's note_code_1, injury as in note_code_2), its description, and the codes
     * of its advice texts.
     */
    public static class SuggestionRuleHealthObject implements Parcelable {

        @SerializedName("gender")
        public String gender;

        @SerializedName("abnormal")
        public String abnormal;

        @SerializedName("measure_timing")
        public String measureTiming;

        @SerializedName("injury")
        public String injury;

        @SerializedName("description")
        public String description;

        @SerializedName("d_code")
        public String dCode;

        @SerializedName("n_code")
        public String nCode;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gender);
            dest.writeString(this.abnormal);
            dest.writeString(this.measureTiming);
            dest.writeString(this.injury);
            dest.writeString(this.description);
            dest.writeString(this.dCode);
            dest.writeString(this.nCode);
        }

        public SuggestionRuleHealthObject(Parcel in) {
            this.gender = in.readString();
            this.abnormal = in.readString();
            this.measureTiming = in.readString();
            this.injury = in.readString();
            this.description = in.readString();
            this.dCode = in.readString();
            this.nCode = in.readString();
        }

        public static final Parcelable.Creator<SuggestionRuleHealthObject> CREATOR = new SuggestionRuleHealthCreator();
    }

    /**
     * One advice text, found by the d_code or n_code of a rule.
     */
    public static class SuggestionTextHealthObject implements Parcelable {

        @SerializedName("code")
        public String code;

        @SerializedName("content")
        public String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.content);
        }

        public SuggestionTextHealthObject(Parcel in) {
            this.code = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<SuggestionTextHealthObject> CREATOR = new SuggestionTextHealthCreator();
    }
}
