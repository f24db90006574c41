/*
 * Rebuilds a SpotStatus from a safe-parcel object by reading field headers until the object's end
 * position: field 1 as an int, field 2 as AccountData, anything else skipped.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import app.auth.AccountData;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcels.SafeParcelReader.readObjectHeader(parcel);
        AccountData accountData = null;
        // Absent fields keep these defaults, so a parcel holding only field 2 yields SpotStatus(0,
        // accountData).
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcels.SafeParcelReader.readFieldHeader(parcel);
            int fieldId = SafeParcels.SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                i = SafeParcels.SafeParcelReader.readInt(parcel, readHeader);
            } else if (fieldId != 2) {
                // Skipping keeps the read position aligned with the next field header.
                SafeParcels.SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                accountData = SafeParcels.SafeParcelReader.readParcelable(parcel, readHeader, AccountData.CREATOR);
            }
        }
        SafeParcels.SafeParcelReader.finishObjectHeader(parcel, validateObjectHeader);
        return new SpotStatus(i, accountData);
    }

    @Override
    public final Object[] newArray(int i) {
        // Arrays are typed as SpotStatus to match what createFromParcel returns.
        return new SpotStatus[i];
    }
}
