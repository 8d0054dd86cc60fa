/*
 * Parcelable creator for SuggestionBloodPressureObject. It rebuilds instances through the object's
 * Parcel constructor and allocates typed arrays for batch unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;

public final class SuggestionBloodPressureObjectCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new SuggestionBloodPressureObject(source);
        }

        @Override
        public final SuggestionBloodPressureObject[] newArray(int size) {
            return new SuggestionBloodPressureObject[size];
        }
    }
