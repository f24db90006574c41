/*
 * Rebuilds ConnectionOptions by walking fields until the object's end, taking them in any order
 * and skipping unknown ids, then checking it stopped exactly at the end.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.SafeParcelReader;

/**
 * Reads ConnectionOptions back from the fields 1 to 6 that ConnectionOptions.writeToParcel writes.
 */
public final class ConnectionOptionsCreator implements Parcelable.Creator<ConnectionOptions> {
    @Override
    public ConnectionOptions createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readObjectHeader(parcel);
        // Defaults when a field is absent: null status and arrays, false flags, count 0.
        ServiceStatus status = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int[] firstIds = null;
        int count = 0;
        int[] secondIds = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readFieldHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // The nested ServiceStatus is read by its own CREATOR, which checks its own
                    // object header, and the position is then reset to the end of field 1.
                    status = SafeParcelReader.readParcelable(parcel, header, ServiceStatus.CREATOR);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    // A zero-length field gives null, which is distinct from an empty array.
                    firstIds = SafeParcelReader.readIntArray(parcel, header);
                    break;
                case 5:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    secondIds = SafeParcelReader.readIntArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.finishObjectHeader(parcel, end);
        // Argument order must match the ConnectionOptions constructor; both arrays are int[], so
        // swapping them would still compile.
        return new ConnectionOptions(status, firstFlag, secondFlag, firstIds, count, secondIds);
    }

    @Override
    public ConnectionOptions[] newArray(int size) {
        return new ConnectionOptions[size];
    }
}
