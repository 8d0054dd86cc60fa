/*
 * Parcelable creator for ExamBloodPressureObject. It delegates unparceling to the object's Parcel
 * constructor and allocates correctly typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.ExamBloodPressureObject;

public final class ExamBloodPressureObjectCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new ExamBloodPressureObject(source);
        }

        @Override
        public final ExamBloodPressureObject[] newArray(int size) {
            return new ExamBloodPressureObject[size];
        }
    }
