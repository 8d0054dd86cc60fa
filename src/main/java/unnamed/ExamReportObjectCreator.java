/*
 * Parcelable creator for ExamReportObject. It rebuilds instances through the Parcel constructor
 * and allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.ExamReportObject;

public final class ExamReportObjectCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new ExamReportObject(source);
        }

        @Override
        public final ExamReportObject[] newArray(int size) {
            return new ExamReportObject[size];
        }
    }
