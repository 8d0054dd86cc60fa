/*
 * Parcelable creator that rebuilds ItemInfoObject from a Parcel and makes typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

public final class ItemInfoCreator
implements Parcelable.Creator {
    public final Object[] newArray(int n) {
        return new ItemInfoObject[n];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ItemInfoObject(parcel);
    }
}
