/*
 * Writes a sign-in request to a Parcel as one safe-parcel object, with an int version code as
 * field 1 and an AccountData as field 2. Its CREATOR is a SignInResponseCreator instance.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import app.auth.AccountData;
import parcel.ParcelWriter;

/**
 * A sign-in request: a version code (field 1) and the account to resolve (field 2). It is read
 * back by SignInResponseCreator.
 */
public final class SpotStatus extends AbstractSafeParcelable {
    /**
     * Declared with the raw Creator type, so callers get no compile-time type for the objects it
     * creates.
     */
    public static final Parcelable.Creator CREATOR = new SignInResponseCreator();

    final int versionCode;
    private final AccountData accountData;

    SpotStatus(int versionCode, AccountData accountData) {
        this.versionCode = versionCode;
        this.accountData = accountData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, accountData, flags, false);
        ParcelWriter.endObject(parcel, header);
    }
}
