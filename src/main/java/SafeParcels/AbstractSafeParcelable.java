/*
 * Fixes describeContents at 0 for every subclass, which still has to implement writeToParcel
 * itself.
 */
package SafeParcels;

import android.os.Parcelable;

/**
 * Base of the parcelables written field by field with ParcelWriter and read back with
 * SafeParcelReader. None of them carries file descriptors.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
