/*
 * Parcelable creator that rebuilds GlucoseRecord objects from a Parcel through the
 * GlucoseRecord(Parcel) constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.lifecare.glucose.GlucoseRecord;

public final class GlucoseRecordCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        // Returns a GlucoseRecord array, so arrays read from a Parcel can be cast to that type.
        return new GlucoseRecord[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GlucoseRecord(parcel);
    }
}
