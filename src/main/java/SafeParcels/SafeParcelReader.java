/*
 * Static decoding steps for one safe-parcel object: readObjectHeader returns the end position, the
 * caller loops reading field headers and dispatching on getFieldId to a typed reader or
 * skipUnknownField, and finishObjectHeader checks the loop stopped at that end. Every typed reader
 * consumes the size from the header first, so it must receive the header readFieldHeader just
 * returned.
 */
package SafeParcels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what parcel.ParcelWriter writes: an object header (id 20293) with its length, then
 * one header per field, holding the field id in the low 16 bits and the length in the high 16
 * bits, or 0xffff there when the length follows as its own int.
 */
public final class SafeParcelReader {
    private static final int OBJECT_HEADER = 20293;

    private SafeParcelReader() {
    }

    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xffff;
    }

    private static int readSize(Parcel parcel, int header) {
        // Header 0x00040002 gives size 4 for field 2; a header such as 0xffff0002 instead takes
        // its size from the next int.
        if ((header & 0xffff0000) != 0xffff0000) {
            return (header >> 16) & 0xffff;
        }
        return parcel.readInt();
    }

    private static void checkSize(Parcel parcel, int header, int required) {
        int size = readSize(parcel, header);
        // Ints and booleans must declare exactly 4 bytes; any other size throws before the value
        // is read.
        if (size != required) {
            throw new IllegalStateException("Expected size " + required + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    /**
     * Reads the object header and returns the position where the object ends.
     */
    public static int readObjectHeader(Parcel parcel) {
        int header = readFieldHeader(parcel);
        int size = readSize(parcel, header);
        // Taken after the size is read, so the length counts from the first field header.
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches int overflow of start + size.
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        // A zero-length field stands for null and nothing more is read.
        if (size == 0) {
            return null;
        }
        int[] value = parcel.createIntArray();
        // Jumps to the declared field end, so bytes the array read did not consume are skipped.
        parcel.setDataPosition(position + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }

    /**
     * Checks that reading stopped exactly at the end the object header gave.
     */
    public static void finishObjectHeader(Parcel parcel, int end) {
        // Fires when the last field's declared size carried the position past end.
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }
}
