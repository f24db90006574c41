/*
 * Rebuilds a ServiceStatus by reading fields in any order until the object's end, skipping unknown
 * ids; finishObjectHeader then rejects an object whose last field overran its length.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.SafeParcelReader;

/**
 * Reads a ServiceStatus back from the fields 1 to 5 that ServiceStatus.writeToParcel writes.
 */
public final class ServiceStatusCreator implements Parcelable.Creator<ServiceStatus> {
    @Override
    public ServiceStatus createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readObjectHeader(parcel);
        // Absent fields keep these defaults: 0 for the ints and false for the flags.
        int statusCode = 0;
        boolean connected = false;
        boolean fromCache = false;
        int retryCount = 0;
        int priority = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readFieldHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // readInt and readBoolean demand a declared size of 4, so a field written with
                    // another size throws instead of being misread.
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connected = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    fromCache = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    retryCount = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    priority = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.finishObjectHeader(parcel, end);
        // Arguments go in field order 1 to 5; the three ints share one type, so misordering them
        // would still compile.
        return new ServiceStatus(statusCode, connected, fromCache, retryCount, priority);
    }

    @Override
    public ServiceStatus[] newArray(int size) {
        return new ServiceStatus[size];
    }
}
