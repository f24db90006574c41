/*
 * Static helpers for reading call arguments in order. readParcelable consumes the presence int and
 * then the object, and skipRemainder jumps to the end of the data so nothing left over is read
 * later.
 */
package binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the arguments of a binder call: each parcelable comes after an int that is 0 for null.
 */
public final class SafeParcelHelper {

    private SafeParcelHelper() {
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any non-zero marker counts as present; the creator then reads from the current position.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    /**
     * Moves past whatever the caller wrote after the arguments that were read.
     */
    public static void skipRemainder(Parcel parcel) {
        parcel.setDataPosition(parcel.dataSize());
    }
}
