/*
 * Parcelable creator for SuggestionRule. createFromParcel calls its Parcel constructor, and
 * newArray returns a SuggestionRule array of n null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;

public final class SuggestionRuleBloodPressureCreator
implements Parcelable.Creator {
    public final Object[] newArray(int n) {
        return new SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.SuggestionRule[n];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.SuggestionRule(parcel);
    }
}
