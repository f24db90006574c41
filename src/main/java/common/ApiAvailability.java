/*
 * Immutable status holder that is written to and read from an Android Parcel in the safe-parcel
 * layout. writeToParcel wraps the code in an object header as field 1. CREATOR reads it back by
 * walking the fields up to the end offset that the header gives. Unknown field ids are skipped, so
 * a parcel carrying extra fields still decodes.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import SafeParcels.SafeParcelReader;
import parcel.ParcelWriter;

/**
 * Outcome of connecting to one API: a status code, where 0 means the API is available. It travels
 * in a parcel as field 1.
 */
public final class ApiAvailability extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ApiAvailability> CREATOR = new Parcelable.Creator<ApiAvailability>() {
        @Override
        public ApiAvailability createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.readObjectHeader(parcel);
            // Defaults to 0, so a parcel with no field 1 decodes as a success.
            int statusCode = 0;
            // Each pass consumes exactly one field, either field 1 or a skipped one, until the
            // read position reaches the header's end offset.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readFieldHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    statusCode = SafeParcelReader.readInt(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // The same end offset that was read before the loop is handed back here to close the
            // object.
            SafeParcelReader.finishObjectHeader(parcel, end);
            return new ApiAvailability(statusCode);
        }

        @Override
        public ApiAvailability[] newArray(int size) {
            return new ApiAvailability[size];
        }
    };

    private final int statusCode;

    public ApiAvailability(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Only an exact 0 counts as success; any other code, negative ones included, does not.
        return statusCode == 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, statusCode);
        ParcelWriter.endObject(parcel, header);
    }

    @Override
    public String toString() {
        return "ApiAvailability{statusCode=" + statusCode + "}";
    }
}
