/*
 * Describes one modifier on an item: its type, its significance and a value held as text. The
 * value can be set from a string, double, int or float and read back as a double, int or float.
 * The encoding is an int id, the type and significance as single-byte ids, then the value string.
 * As with ItemDTO, equality and hash use the id once it is set and fall back to object identity
 * otherwise.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;
import uk.co.solrotix.mirage.shared.statics.ModifierType;

@Getter
@Setter
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ItemModifierDTO implements Sendable {

    private int itemModifierId;
    private ItemDTO itemDTO;
    private ModifierType modifierType;
    private ModifierSignificance modifierSignificance;
    private String value;

    public ItemModifierDTO() {
        itemModifierId = -1;
        itemDTO = null;
        modifierType = ModifierType.NONE;
        modifierSignificance = ModifierSignificance.DEFAULT;
        value = "";
    }

    /**
     * Unlike the no-argument constructor this does not set defaults, so itemDTO stays null until
     * the caller sets it, as ItemDTO.read does.
     */
    public ItemModifierDTO(final DataInputStream stream) throws IOException {
        read(stream);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(itemModifierId);
        // Both enums travel as their id field in one byte, and read maps them back with forId.
        stream.writeByte(modifierType.id);
        stream.writeByte(modifierSignificance.id);
        stream.writeUTF(value);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        itemModifierId = stream.readInt();
        modifierType = ModifierType.forId(stream.readByte());
        modifierSignificance = ModifierSignificance.forId(stream.readByte());
        value = stream.readUTF();
    }

    public double getValueAsDouble() {
        // Throws NumberFormatException when the stored text is not numeric, for example the
        // default empty string.
        return Double.parseDouble(value);
    }

    public int getValueAsInt() {
        // Parses as a float and then truncates toward zero, so "3.9" gives 3, and whole numbers
        // above 2^24 can lose precision, for example "16777217" gives 16777216.
        return (int) getValueAsFloat();
    }

    public float getValueAsFloat() {
        return Float.parseFloat(value);
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setValue(final double value) {
        // String.valueOf writes whole doubles with a decimal point, so 2 is stored as "2.0", which
        // getValueAsFloat and getValueAsInt still parse.
        this.value = String.valueOf(value);
    }

    public void setValue(final int value) {
        this.value = String.valueOf(value);
    }

    public void setValue(final float value) {
        this.value = String.valueOf(value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ItemModifierDTO) {
            final ItemModifierDTO compare = (ItemModifierDTO) obj;
            // Ids decide equality only when both are set; otherwise the check falls back to Object
            // identity.
            if (itemModifierId != -1 && compare.getItemModifierId() != -1) {
                return itemModifierId == compare.getItemModifierId();
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (itemModifierId != -1) {
            // Matches equals: a set id is its own hash, and an unset one uses the identity hash
            // from Object.
            return itemModifierId;
        }

        return super.hashCode();
    }

}
