/*
 * Parcels an object whose contents are ignored. createFromParcel walks the object header, skips
 * every field up to the object's end and returns an empty instance, and writeToParcel writes only
 * an empty object header.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import SafeParcels.SafeParcelReader;
import parcel.ParcelWriter;

/**
 * The last sign-in callback's argument. Nothing reads its fields, so they are skipped.
 */
public final class DrawBatch extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DrawBatch> CREATOR = new Parcelable.Creator<DrawBatch>() {
        @Override
        public DrawBatch createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.readObjectHeader(parcel);
            // Each field is skipped by its own header, so the loop ends once the position reaches
            // end, whatever fields the writer sent.
            while (parcel.dataPosition() < end) {
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readFieldHeader(parcel));
            }
            SafeParcelReader.finishObjectHeader(parcel, end);
            return new DrawBatch();
        }

        @Override
        public DrawBatch[] newArray(int size) {
            return new DrawBatch[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.endObject(parcel, ParcelWriter.beginObjectHeader(parcel));
    }
}
