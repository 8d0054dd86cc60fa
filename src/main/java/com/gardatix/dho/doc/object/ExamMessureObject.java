/*
 * Base type for exam measurements. Gson fills the common exam fields, and the Parcel methods copy
 * them between Android components. Subclasses extend both the write path and the read path, which
 * puts these seven values first in the parcel and the subclass's own values after them.
 */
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

    @SerializedName("gender")
    String gender;

    @SerializedName("height")
    String height;

    @SerializedName("weight")
    String weight;

    @SerializedName("birthday")
    public String birthday;

    /**
     * The exam time in seconds, as the server sends it.
     */
    public final long getExamTime() {
        return examTime;
    }

    public final String getGender() {
        return gender;
    }

    public final String getHeight() {
        return height;
    }

    public final String getWeight() {
        return weight;
    }

    /**
     * Converts the seconds value to milliseconds in long arithmetic; for example, 90 becomes
     * 90000.
     */
    public final long getExamTimeMillis() {
        return examTime * 1000;
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Subclasses call this first, so these values always lead the parcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.examId);
        dest.writeString(this.createdAt);
        dest.writeLong(this.examTime);
        dest.writeString(this.gender);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.birthday);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * field, and subclasses rely on this constructor consuming exactly these seven values.
     */
    protected ExamMessureObject(final Parcel in) {
        this.examId = in.readString();
        this.createdAt = in.readString();
        this.examTime = in.readLong();
        this.gender = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.birthday = in.readString();
    }
}
