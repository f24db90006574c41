package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A utility for writing scalar, string, and opaque fields into a {@link Parcel},
 * each preceded by a header that carries the field id and its length.
 */
public class ParcelWriter {

    /**
     * Stored as an int, 1 for true and 0 for false, so the length in the tag is always 4.
     */
    public static void writeBooleanField(Parcel parcel, int fieldId, boolean value) {
        // Always a 4-byte field.
        writeTag(parcel, fieldId, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * Ends a variable-length object that was started with {@link #beginObjectHeader(android.os.Parcel)}.
     * @see #beginObjectHeader(android.os.Parcel)
     */
    public static void endObject(Parcel parcel, int headerPosition) {
        // headerPosition must be the value returned by beginObjectHeader, or the length lands in
        // the wrong place.
        endSection(parcel, headerPosition);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int fieldId,
            List<T> list, boolean writeNullAsEmptyList) {
        if (list == null) {
            if (writeNullAsEmptyList) {
                // With the flag set, a null writes a tag of length 0 with no payload. Without it,
                // the field is omitted entirely.
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        int listSize = list.size();
        // The element count comes first, then one entry per element.
        parcel.writeInt(listSize);
        for (int i = 0; i < listSize; ++i) {
            T item = list.get(i);
            if (item == null) {
                // A null element is written as a single 0 int where a length would go.
                parcel.writeInt(0);
            } else {
                // List elements always get flags 0, while the array variant passes parcelableFlags
                // through.
                writeNestedParcelable(parcel, item, 0);
            }
        }
        endSection(parcel, startPos);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int fieldId,
            T[] list, int parcelableFlags, boolean writeNullAsEmptyArray) {
        if (list == null) {
            if (writeNullAsEmptyArray) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        int listSize = list.length;
        parcel.writeInt(listSize);
        for (int i = 0; i < listSize; ++i) {
            T item = list[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, item, parcelableFlags);
            }
        }
        endSection(parcel, startPos);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable item,
            int parcelableFlags, boolean writeNullAsEmpty) {
        if (item == null) {
            if (writeNullAsEmpty) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }
        int startPos = writeHeaderStart(parcel, fieldId);
        // The item writes its own data, and endSection then fills in the total length.
        item.writeToParcel(parcel, parcelableFlags);
        endSection(parcel, startPos);
    }

    public static void writeStringField(Parcel parcel, int fieldId, String value,
            boolean writeEmpty) {
        // A null value is written as an empty field only when requested.
        if (value == null) {
            if (writeEmpty) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        parcel.writeString(value);
        endSection(parcel, startPos);
    }

    public static void writeStringListField(Parcel parcel, int fieldId, List<String> value,
            boolean writeEmptyList) {
        if (value == null) {
            if (writeEmptyList) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        parcel.writeStringList(value);
        endSection(parcel, startPos);
    }

    /** Ends a length-prefixed field, by filling in the length portion. */
    private static void endSection(Parcel parcel, int startPos) {
        int endPos = parcel.dataPosition();
        // startPos - 4 is the placeholder int written by writeHeaderStart, so the length counts
        // only the bytes after it. For example, with the slot at 104, data from 108 to 120 stores
        // 12.
        parcel.setDataPosition(startPos - 4);
        parcel.writeInt(endPos - startPos);
        // Restores the end position so later fields append after this one.
        parcel.setDataPosition(endPos);
    }

    /**
     * Writes an int field.
     */
    public static void writeIntField(Parcel parcel, int fieldId, int value) {
        // A fixed 4-byte length fits in the tag, so no deferred length slot is needed.
        writeTag(parcel, fieldId, 4);
        parcel.writeInt(value);
    }

    public static void writeBundle(Parcel parcel, int fieldId, Bundle value, boolean writeEmpty) {
        if (value == null) {
            if (writeEmpty) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        parcel.writeBundle(value);
        endSection(parcel, startPos);
    }

    public static void writeBinder(Parcel parcel, int fieldId, IBinder value, boolean writeEmpty) {
        if (value == null) {
            if (writeEmpty) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        parcel.writeStrongBinder(value);
        endSection(parcel, startPos);
    }

    /**
     * Used in conjunction with {@link #endObject(android.os.Parcel, int)} to call a sub-object's
     * parcel method between them.  A position in the parcel is set aside for the length of the
     * variable-length object.
     *
     * @return The position in the parcel where the object's length should be
     * written.
     * @see #endObject(Parcel, int)
     */
    public static int beginObjectHeader(Parcel parcel) {
        // Uses the fixed id 20293 with the same deferred-length header as other variable fields.
        return writeHeaderStart(parcel, 20293);
    }

    public static void writeLongField(Parcel parcel, int fieldId, long value) {
        writeTag(parcel, fieldId, 8); // Always an 8 byte field.
        parcel.writeLong(value);
    }

    /**
     * Writes out a nested Parcelable, preceded by the length of its data.
     *
     * @param parcel The parcel to write to.
     * @param p The parcelable to write.
     * @param parcelableFlags Flags to pass to {@link Parcelable#writeToParcel(android.os.Parcel, int)}
     */
    private static void writeNestedParcelable(Parcel parcel, Parcelable p, int parcelableFlags) {
        int firstPos = parcel.dataPosition();
        // The length excludes this 4-byte slot itself.
        parcel.writeInt(1); // placeholder, replaced by the length below

        int startPos = parcel.dataPosition();
        p.writeToParcel(parcel, parcelableFlags);

        int endPos = parcel.dataPosition();
        parcel.setDataPosition(firstPos);
        parcel.writeInt(endPos - startPos);

        // Returns to the end so the next element follows this one.
        parcel.setDataPosition(endPos);
    }

    public static void writeIntArray(Parcel parcel, int fieldId, int[] value,
            boolean writeEmptyList) {
        if (value == null) {
            if (writeEmptyList) {
                writeTag(parcel, fieldId, 0);
            }
            return;
        }

        int startPos = writeHeaderStart(parcel, fieldId);
        parcel.writeIntArray(value);
        endSection(parcel, startPos);
    }

    /**
     * Helper method for writeXXXField methods above. Writes a field header and
     * leaves space for a length. Returns the position in the parcel where a
     * length should be written once the size of the data has been determined.
     */
    private static int writeHeaderStart(Parcel parcel, int field) {
        // 0xffff in the high 16 bits marks a length stored in the following int.
        parcel.writeInt(field | 0xffff0000);
        // The returned position is just past this slot, which endSection relies on.
        parcel.writeInt(0); // will be filled in later
        return parcel.dataPosition();
    }

    /** Writes a field header with the field id in the low and the length in the high 16 bits. */
    private static void writeTag(Parcel parcel, int fieldId, int lenCode) {
        // Shift binds tighter than OR, so this is fieldId | (lenCode << 16). For example, id 3
        // with length 4 gives 0x00040003. fieldId must fit in 16 bits.
        parcel.writeInt(fieldId | lenCode << 16);
    }
}
