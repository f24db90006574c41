/*
 * Carries a version code and an ApiAvailability through a Parcel as a safe-parcel object with
 * numbered fields. The CREATOR reads fields by id in any order and skips unknown ones.
 * writeToParcel writes field 1 and then field 2 inside one object header, so a written object
 * reads back with the same two values.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import SafeParcels.SafeParcelReader;
import common.ApiAvailability;
import parcel.ParcelWriter;

/**
 * Result of resolving the account for a sign-in: a version code (field 1) and the connection
 * result (field 2).
 */
public final class ResolveResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveResult> CREATOR = new Parcelable.Creator<ResolveResult>() {
        @Override
        public ResolveResult createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.readObjectHeader(parcel);
            // These defaults stay when a field is absent, so a parcel without field 2 yields an
            // instance whose getResult returns null.
            int versionCode = 0;
            ApiAvailability result = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readFieldHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 1) {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                } else if (fieldId == 2) {
                    result = SafeParcelReader.readParcelable(parcel, header, ApiAvailability.CREATOR);
                } else {
                    // Any other field id is skipped using its header, so extra fields do not stop
                    // the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.finishObjectHeader(parcel, end);
            return new ResolveResult(versionCode, result);
        }

        @Override
        public ResolveResult[] newArray(int size) {
            return new ResolveResult[size];
        }
    };

    final int versionCode;
    private final ApiAvailability result;

    /**
     * Package-private, so code outside this package gets instances only from the CREATOR.
     */
    ResolveResult(int versionCode, ApiAvailability result) {
        this.versionCode = versionCode;
        this.result = result;
    }

    public ApiAvailability getResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, result, flags, false);
        ParcelWriter.endObject(parcel, header);
    }
}
