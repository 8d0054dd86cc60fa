/*
 * Holds one glucose exam result that Gson parses from JSON keys and that is carried between
 * Android components as a Parcel, on top of the shared exam fields of its parent. Readings arrive
 * as strings, and the getters parse them on demand, turning a malformed number into 0 instead of
 * an exception. Parceling writes the parent's fields first and then this class's fields in a fixed
 * order. The Parcel constructor reads them back in that same order.
 */
package com.gardatix.dho.doc.object;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import unnamed.ExamGlucoseObjectCreator;
import unnamed.HealthUtils;

public class ExamGlucoseObject extends ExamMessureObject {

    @SerializedName("cu_value")
    public String cuValue;
    @SerializedName("si_value")
    String siValue;

    @SerializedName("si_uom")
    String siUom;

    @SerializedName("cu_uom")
    String cuUom;

    @SerializedName("diabetes_status")
    public String diabetesStatus;

    @SerializedName("plasma_glucose_status")
    public String plasmaGlucoseStatus;

    @SerializedName("note_code_1")
    public String measureTiming;

    @SerializedName("note_code_2")
    public String injuryFlag;

    public boolean flagged;

    /**
     * Parses cuValue on each call. For example, "5.6" gives 5.6, while "abc" prints the stack
     * trace and gives 0, so a 0 result cannot be told apart from a real zero reading.
     */
    public final double getCuValueAsDouble() {
        try {
            return Double.parseDouble(cuValue);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final double getCuValueAsNumber() {
        try {
            return Double.parseDouble(cuValue);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final double getSiValueAsDouble() {
        try {
            return Double.parseDouble(siValue);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null or empty cuUom falls back to "Mg/dL", so callers always get a unit string.
     */
    public final String getUnit() {
        return TextUtils.isEmpty(cuUom) ? "Mg/dL" : cuUom;
    }

    public final int getPlasmaGlucoseStatusLabel(final Context context) {
        // plasmaGlucoseStatus must be an integer string: unlike the value getters, this method
        // does not catch the NumberFormatException that Integer.parseInt throws.
        return HealthUtils.getLevelColor(context, Integer.parseInt(plasmaGlucoseStatus));
    }

    public static boolean isAbnormal() {
        return false;
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cuValue);
        dest.writeString(this.siValue);
        dest.writeString(this.siUom);
        dest.writeString(this.cuUom);
        dest.writeString(this.diabetesStatus);
        dest.writeString(this.plasmaGlucoseStatus);
        dest.writeString(this.measureTiming);
        dest.writeString(this.injuryFlag);
        // Written as a single byte, 1 or 0; the constructor turns any nonzero byte back into true.
        dest.writeByte(flagged ? (byte) 1 : 0);
    }

    public ExamGlucoseObject(final Parcel in) {
        super(in);
        this.cuValue = in.readString();
        this.siValue = in.readString();
        this.siUom = in.readString();
        this.cuUom = in.readString();
        this.diabetesStatus = in.readString();
        this.plasmaGlucoseStatus = in.readString();
        this.measureTiming = in.readString();
        this.injuryFlag = in.readString();
        this.flagged = in.readByte() != 0;
    }

    public static final Creator<ExamGlucoseObject> CREATOR = new ExamGlucoseObjectCreator();
}
