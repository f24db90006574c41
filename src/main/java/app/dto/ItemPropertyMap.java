/*
 * Stores typed item properties keyed by ItemProperty, plus a list of TownRecord entries, and
 * serialises both as a network message. The wire format is a short count of properties, each
 * written as an ordinal byte and a value encoded by the key's declared value type, followed by a
 * short count of TownRecord entries. setProperty and getProperty check values against the key's
 * declared type and report mismatches on stderr instead of throwing.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.model.item.ItemProperty;



public class ItemPropertyMap implements Message {

    @Getter
    private final HashMap<ItemProperty,Object> properties;
    @Getter
    private final List<TownRecord> entries;

    public ItemPropertyMap() {
        properties = new HashMap<>();
        entries = new ArrayList<>();
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // A bad ordinal aborts the whole read with IOException, while value problems only skip or
        // null out a single key.
        short size = b.readShort();
        for (int n=0;n<size;n++) {
            int ordinal = b.readByte();
            if (ordinal < 0 || ordinal >= ItemProperty.forOrdinal.length) {
                throw new IOException("Unknown ItemProperty ordinal [" + ordinal + "]");
            }
            ItemProperty key = ItemProperty.forOrdinal[ordinal];
            Object value = null;
            Class<?> valueType = key.getValueType();
            // Enum values travel as their constant name. If the name lookup fails, the name has
            // still been consumed and the key is skipped.
            if (valueType.isEnum()) {
                try {
                    value = valueType.getMethod("valueOf",String.class).invoke(null,b.readUTF());
                } catch (Exception ex) {
                    System.err.println("Unable to deserialize enum ItemProperty value type [" + valueType + "]");
                    continue;
                }
            } else if (valueType == Boolean.class) {
                value = b.readBoolean();
            } else if (valueType == Integer.class) {
                value = b.readInt();
            } else if (valueType == Float.class) {
                value = b.readFloat();
            } else if (valueType == String.class) {
                value = b.readUTF();
            } else {
                // For an unsupported value type nothing is read for the value, and the key is
                // still stored below, mapped to null.
                System.err.println("Unable to deserialize unknown ItemProperty value type [" + valueType + "]");
            }
            properties.put(key,value);

        }
        // The TownRecord section follows the properties and is appended to the existing list, so
        // reading into a non-empty instance keeps the earlier entries.
        size = b.readShort();
        for (int n=0;n<size;n++) {
            TownRecord record = new TownRecord(b);
            entries.add(record);
        }
    }

    public void removeProperty(ItemProperty name) {
        properties.remove(name);
    }

    /**
     * Returns defaultValue when the map is empty, when the key is absent or mapped to null, or
     * when the stored object's class is not the key's value type or a superclass of it. For
     * example, an Integer stored under an Integer-typed key is returned, but a String stored under
     * that key is not.
     */
    public <T> T getProperty(ItemProperty name, T defaultValue) {
        if (!properties.isEmpty()) {
            Object value = properties.get(name);
            if (value != null) {
                if (value.getClass().isAssignableFrom(name.getValueType())) {
                    return (T) value;
                } else {
                    System.err.println("Unable to retrieve property [" + name + "] from Item as it is the wrong type, returning specified default [" + defaultValue + "]");
                }
            }
        }
        return defaultValue;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeShort(properties.size());
        for (Map.Entry<ItemProperty,Object> entry : properties.entrySet()) {
            ItemProperty key = entry.getKey();
            // Values are written with no type tag, so readFrom relies on each ItemProperty
            // declaring the same value type on both sides.
            f.writeByte(entry.getKey().ordinal());
            Class<?> valueType = key.getValueType();
            Object value = entry.getValue();
            if (valueType.isEnum()) {
                f.writeUTF(((Enum)value).name());
            } else if (valueType == Boolean.class) {
                f.writeBoolean((Boolean)value);
            } else if (valueType == Integer.class) {
                f.writeInt((Integer)value);
            } else if (valueType == Float.class) {
                f.writeFloat((Float)value);
            } else if (valueType == String.class) {
                f.writeUTF((String)value);
            } else {
                System.err.println("Unable to serialize unknown ItemProperty value type [" + valueType + "]");
            }
        }
        f.writeShort(entries.size());
        for (TownRecord entry : entries) {
            entry.writeTo(f);
        }
    }

    /**
     * Passing null removes the key rather than storing null. A value of the wrong class is
     * rejected with a stderr message and leaves any previous value in place.
     */
    public <T> void setProperty(ItemProperty name, T value) {
        if (value == null) {
            removeProperty(name);
        } else if (!value.getClass().isAssignableFrom(name.getValueType())) {
            System.err.println("Unable to assign itemProperty [" + name + "] to [" + value + "] - incompatible value");
        } else {
            properties.put(name,value);
        }
    }

    public ItemPropertyMap(ActionInputStream b) throws IOException {
        this();
        readFrom(b);
    }
}
