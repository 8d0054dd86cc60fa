/*
 * Parcelable creator that rebuilds ExamBloodPressureObject.Item instances through the Item(Parcel)
 * constructor and allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.ExamBloodPressureObject.Item;

public final class ExamBloodPressureItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public final Item[] newArray(int size) {
            return new Item[size];
        }
    }
