package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.ExamBloodPressureItemCreator;
import unnamed.ExamBloodPressureObjectCreator;

/**
 * A blood-pressure exam reading mapped from JSON by Gson: systolic, diastolic and pulse on top of
 * the base exam fields. The two warnings are worked out on the device from the suggestion rules.
 */
public class ExamBloodPressureObject extends ExamMessureObject {

    @SerializedName("systolic")
    Item systolic;

    @SerializedName("diastolic")
    Item diastolic;

    @SerializedName("pulse")
    Item pulse;

    public boolean pulseWarning;

    public boolean bloodPressureWarning;

    public final Item systolic() {
        return systolic;
    }

    public final Item diastolic() {
        return diastolic;
    }

    public final Item pulse() {
        return pulse;
    }

    public final boolean isSystolicOutOfRange() {
        return systolic != null && systolic.isOutOfRange();
    }

    public final boolean isDiastolicOutOfRange() {
        return diastolic != null && diastolic.isOutOfRange();
    }

    public final boolean isPulseOutOfRange() {
        return pulse != null && pulse.isOutOfRange();
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Base fields are written first; the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.systolic, flags);
        dest.writeParcelable(this.diastolic, flags);
        dest.writeParcelable(this.pulse, flags);
        dest.writeByte(pulseWarning ? (byte) 1 : 0);
        dest.writeByte(bloodPressureWarning ? (byte) 1 : 0);
    }

    public ExamBloodPressureObject(final Parcel in) {
        super(in);
        this.systolic = in.readParcelable(Item.class.getClassLoader());
        this.diastolic = in.readParcelable(Item.class.getClassLoader());
        this.pulse = in.readParcelable(Item.class.getClassLoader());
        this.pulseWarning = in.readByte() != 0;
        this.bloodPressureWarning = in.readByte() != 0;
    }

    public static final Creator<ExamBloodPressureObject> CREATOR = new ExamBloodPressureObjectCreator();

    /**
     * One measured value with its unit; abnormal is "1" when the device marked it out of range.
     */
    public static class Item implements Parcelable {

        @SerializedName("value")
        public String value;

        @SerializedName("unit")
        public String unit;

        @SerializedName("abnormal")
        String abnormal;

        public final boolean isOutOfRange() {
            return "1".equals(abnormal);
        }

        @Override
        public int describeContents() {return 0;}

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.value);
            dest.writeString(this.unit);
            dest.writeString(this.abnormal);
        }

        public Item(final Parcel in) {
            this.value = in.readString();
            this.unit = in.readString();
            this.abnormal = in.readString();
        }

        public static final Creator<Item> CREATOR = new ExamBloodPressureItemCreator();
    }
}
