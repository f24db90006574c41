/*
 * Parcelable sign-in result holding a version, a status code and an optional intent; it writes
 * itself as an object header with numbered fields 1 to 3 and reports success only for status 0.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.api.core.ApiResult;

import com.google.android.gms.common.api.Status;

import SafeParcels.AbstractSafeParcelable;
import parcel.ParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable implements ApiResult {
    private Intent data;
    private int statusCode;
    final int versionCode;

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseParcelCreator();

    public SignInResponse() {
        // Defaults to version 2, status 0 and no intent, so getStatus yields the status-0
        // constant.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Any non-zero code, such as 7, maps to the same second constant; the code itself is not
        // carried into the returned Status.
        if (this.statusCode == 0) {
            return Status.bdSVbt4jXTHkLpOPgyOFBIThBPUyG;
        }
        return Status.OuAwS9rQzJKoTcgjIY9on79J6WVer;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int versionCode = this.versionCode;
        int beginObjectHeader  = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeIntField(dest, 1, versionCode);
        ParcelWriter.writeIntField(dest, 2, this.statusCode);
        ParcelWriter.writeParcelable(dest, 3, this.data, flags, false);
        // Must close the header opened above, after all three fields are written.
        ParcelWriter.endObject(dest, beginObjectHeader);
    }

    SignInResponse(int versionCode, int statusCode, Intent intent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.data = intent;
    }
}
