/*
 * Parcelable value holding a ServiceStatus, two flags, a count and two int arrays, written as
 * numbered fields 1 to 6 between an object header and its end. Instances are rebuilt from a parcel
 * through CREATOR.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import parcel.ParcelWriter;

public class ConnectionOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionOptions> CREATOR = new ConnectionOptionsCreator();
    private final ServiceStatus status;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final int count;
    private final int[] firstIds;
    private final int[] secondIds;

    /**
     * The constructor takes firstIds before count, but the parcel writes count as field 5, between
     * the two arrays. Arrays are stored by reference, so the getters return the caller's arrays
     * and changes to them stay visible.
     */
    public ConnectionOptions(ServiceStatus serviceStatus, boolean firstFlag, boolean secondFlag, int[] firstIds, int count, int[] secondIds) {
        super();
        this.status = serviceStatus;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstIds = firstIds;
        this.count = count;
        this.secondIds = secondIds;
    }

    public int[] getSecondIds() {
        return this.secondIds;
    }

    public int[] getFirstIds() {
        return this.firstIds;
    }
    public final ServiceStatus getStatus() {
        return this.status;
    }

    public boolean getFirstFlag() {
        return this.firstFlag;
    }

    public boolean getSecondFlag() {
        return this.secondFlag;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is handed to endObject after the last field, so every field
        // write has to sit between these two calls.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel,1, this.status, flags, false);
        ParcelWriter.writeBooleanField(parcel, 2, getFirstFlag());
        ParcelWriter.writeBooleanField(parcel, 3, getSecondFlag());
        ParcelWriter.writeIntArray(parcel, 4, getFirstIds(), false);
        ParcelWriter.writeIntField(parcel, 5, getCount());
        ParcelWriter.writeIntArray(parcel, 6, getSecondIds(), false);
        ParcelWriter.endObject(parcel, header);
    }
}
