/*
 * Parcelable creator for ExamGlucoseObject. It rebuilds instances through the Parcel constructor
 * and allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.ExamGlucoseObject;

public final class ExamGlucoseObjectCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new ExamGlucoseObject(source);
        }

        @Override
        public final ExamGlucoseObject[] newArray(int size) {
            return new ExamGlucoseObject[size];
        }
    }
