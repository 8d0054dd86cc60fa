/*
 * Parcelable creator that rebuilds SuggestionGlucoseObject from a Parcel and makes typed arrays of
 * n null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

public final class SuggestionGlucoseCreator
implements Parcelable.Creator {
    public final Object[] newArray(int n) {
        return new SuggestionGlucoseObject[n];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new SuggestionGlucoseObject(parcel);
    }
}
