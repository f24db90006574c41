/*
 * Rebuilds a SignInResponse from a safe-parcel object. It reads the header, dispatches each field
 * by id until the position reaches the object's end, and passes the collected values to the
 * SignInResponse constructor.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.SafeParcelReader;

/**
 * Reads a SignInResponse back from the fields 1 to 3 that SignInResponse.writeToParcel writes.
 */
public final class SignInResponseParcelCreator implements Parcelable.Creator<SignInResponse> {
    @Override
    public SignInResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readObjectHeader(parcel);
        // An absent field keeps its default, so a parcel holding only field 2 gives version 0,
        // that status and a null Intent.
        int versionCode = 0;
        int statusCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readFieldHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = SafeParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their header, which keeps the loop moving toward
                    // end.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.finishObjectHeader(parcel, end);
        return new SignInResponse(versionCode, statusCode, intent);
    }

    @Override
    public SignInResponse[] newArray(int size) {
        return new SignInResponse[size];
    }
}
