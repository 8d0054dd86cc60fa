/*
 * Parcelable creator that rebuilds CoordinatorLayout saved state from a parcel, with or without a
 * class loader, and makes typed arrays for the parcel framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;

public final class CoordinatorSavedStateCreator implements Parcelable.ClassLoaderCreator<CoordinatorLayout.SavedState>
{
    @Override
    public final CoordinatorLayout.SavedState[] newArray(int size)
    {
        return new CoordinatorLayout.SavedState[size];
    }

    @Override
    public final CoordinatorLayout.SavedState createFromParcel(Parcel in)
    {
        // Without a loader, a null ClassLoader is passed on to the SavedState constructor.
        return new CoordinatorLayout.SavedState(in, (ClassLoader) null);
    }

    @Override
    public final CoordinatorLayout.SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
        return new CoordinatorLayout.SavedState(in, loader);
    }
}
