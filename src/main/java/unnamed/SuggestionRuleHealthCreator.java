/*
 * Parcelable creator for SuggestionRuleHealthObject. It rebuilds one from a Parcel and makes typed
 * arrays of n null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

public final class SuggestionRuleHealthCreator
implements Parcelable.Creator {
    public final Object[] newArray(int n) {
        return new SuggestionGlucoseObject.SuggestionRuleHealthObject[n];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new SuggestionGlucoseObject.SuggestionRuleHealthObject(parcel);
    }
}
