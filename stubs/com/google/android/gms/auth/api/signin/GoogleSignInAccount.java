// Stand-in for Google Play services' GoogleSignInAccount (play-services-auth is served from
// Google's Maven repository, not Maven Central). app.signin.SignInCallbacksStub only reads one from
// a binder call with CREATOR; the account's fields are not used in this tree, so the creator
// passes over them.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel parcel) {
            // Object header: its id, then the length of the fields that follow.
            parcel.readInt();
            int length = parcel.readInt();
            // Skips past the fields, so every account read here is empty, unlike Play services,
            // which reads them into the account.
            parcel.setDataPosition(parcel.dataPosition() + length);
            return new GoogleSignInAccount();
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(0xffff0000 | 20293);
        parcel.writeInt(0);
    }
}
