/*
 * Parcelable creator for DetailTypeRuleBloodPressure. createFromParcel builds one through its
 * Parcel constructor, and newArray returns a typed array of n slots, all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;

public final class DetailTypeRuleBloodPressureCreator
implements Parcelable.Creator {
    public final Object[] newArray(int n) {
        return new SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.DetailTypeRuleBloodPressure[n];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.DetailTypeRuleBloodPressure(parcel);
    }
}
