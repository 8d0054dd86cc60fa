/*
 * Parcelable creator that rebuilds ScrollableLayout saved state from a Parcel and allocates typed
 * arrays of it for state restoration.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new ScrollableLayout.ScrollableLayoutSavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ScrollableLayout.ScrollableLayoutSavedState(parcel);
	}
}
