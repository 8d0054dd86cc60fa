package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExamMessureObject implements Parcelable {
    @SerializedName("id")
    String examId;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("exam_time")
    long examTime;

    /**
     * examTime is in seconds. For example, 1500 becomes 1500000 ms.
     */
    public final long getExamTimeMillis() {
        return examTime * 1000;
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Subclasses call this first, so these three values always lead the parcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.examId);
        dest.writeString(this.createdAt);
        dest.writeLong(this.examTime);
    }

    protected ExamMessureObject(final Parcel in) {
        this.examId = in.readString();
        this.createdAt = in.readString();
        this.examTime = in.readLong();
    }
}
