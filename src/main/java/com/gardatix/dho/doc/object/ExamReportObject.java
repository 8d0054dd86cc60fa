package com.gardatix.dho.doc.object;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ExamReportObjectCreator;

/**
 * An exam report passed between components as a Parcelable. It carries no fields of its own.
 */
public class ExamReportObject implements Parcelable {

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    public ExamReportObject(final Parcel in) {
    }

    public static final Creator<ExamReportObject> CREATOR = new ExamReportObjectCreator();
}
