/*
 * Parcelable creator for the nested SuggestionRuleBloodPressureObject type of
 * SuggestionBloodPressureObject. It rebuilds instances through their Parcel constructor and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject;

public final class SuggestionRuleBloodPressureObjectCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new SuggestionRuleBloodPressureObject(source);
        }

        @Override
        public final SuggestionRuleBloodPressureObject[] newArray(int size) {
            return new SuggestionRuleBloodPressureObject[size];
        }
    }
