/*
 * Writes an interface as its binder object, or a null binder when the value is null, so the reader
 * sees null.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Writes binder interfaces into a reply parcel.
 */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
