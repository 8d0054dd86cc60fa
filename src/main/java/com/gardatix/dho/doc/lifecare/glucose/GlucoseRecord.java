/*
 * Holds one glucose reading — sequence number, concentration and unit, type, sample location,
 * status, timestamp, user id and name, values in two unit systems with their labels, and a plasma
 * status code — and carries it through a Parcel. writeToParcel and the Parcel constructor handle
 * the same sixteen fields in the same order, and CREATOR hands reading off to
 * GlucoseRecordCreator.
 */
package com.gardatix.dho.doc.lifecare.glucose;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GlucoseRecordCreator;

public class GlucoseRecord implements Parcelable {

    protected int sequenceNumber;
    protected double glucoseConcentration;
    protected int type, sampleLocation, status;
    protected long longTime;
    /**
     * Starts at -1; the no-argument constructor turns it into 0, while the Parcel constructor
     * takes whatever value was written.
     */
    protected int unit = -1;

    private boolean isBlood = false;
    private int recordId = 0;
    private String uId = "";
    private String nameUser = "";
    /**
     * Default unit labels, replaced by the parcelled strings when a record is read from a Parcel.
     */
    public String unitSi = "mmol/L";
    public String unitCu = "mg/dL";

    protected double valueCu, valueSi;
    protected int plasmaGlucoseStatus;

    /**
     * Field initializers run before this body, so unit is always -1 here and always ends as 0.
     */
    public GlucoseRecord() {
        if (unit == -1) {
            unit = 0;
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes, or later fields get the wrong bytes;
     * for example, isBlood comes back from one byte, where any non-zero value means true.
     */
    public GlucoseRecord(Parcel in) {
        sequenceNumber = in.readInt();
        glucoseConcentration = in.readDouble();
        unit = in.readInt();
        type = in.readInt();
        sampleLocation = in.readInt();
        status = in.readInt();
        isBlood = in.readByte() != 0;
        recordId = in.readInt();
        longTime = in.readLong();
        uId = in.readString();
        nameUser = in.readString();
        valueCu = in.readDouble();
        valueSi = in.readDouble();
        unitSi = in.readString();
        unitCu = in.readString();
        plasmaGlucoseStatus = in.readInt();

    }

    public static final Creator<GlucoseRecord> CREATOR = new GlucoseRecordCreator();

    @Override
    public String toString() {
        return "GlucoseRecord{" +
                "sequenceNumber=" + sequenceNumber +
                ", glucoseConcentration=" + glucoseConcentration +
                ", unit=" + unit +
                ", type=" + type +
                ", sampleLocation=" + sampleLocation +
                ", status=" + status +
                ", isBlood=" + isBlood +
                ", id=" + recordId +
                ", long_time=" + longTime +
                ", uId='" + uId + '\'' +
                ", nameUser='" + nameUser + '\'' +
                ", value_cu=" + valueCu +
                ", value_si=" + valueSi +
                ", unit_si='" + unitSi + '\'' +
                ", unit_cu='" + unitCu + '\'' +
                ", plasma_glucose_status=" + plasmaGlucoseStatus +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or count here requires the same change in the Parcel constructor.
        dest.writeInt(sequenceNumber);
        dest.writeDouble(glucoseConcentration);
        dest.writeInt(unit);
        dest.writeInt(type);
        dest.writeInt(sampleLocation);
        dest.writeInt(status);
        dest.writeByte((byte) (isBlood ? 1 : 0));
        dest.writeInt(recordId);
        dest.writeLong(longTime);
        dest.writeString(uId);
        dest.writeString(nameUser);
        dest.writeDouble(valueCu);
        dest.writeDouble(valueSi);
        dest.writeString(unitSi);
        dest.writeString(unitCu);
        dest.writeInt(plasmaGlucoseStatus);
    }

}
