/*
 * Abstract base for every kind of item definition, carrying the fields common to all: id, weight,
 * sprite, name, stackable flag, sell value and soulbound flag. Encoding is split. write puts a
 * type byte from getItemType before these fields, while read expects that byte to be gone already.
 * The static readItemDefinition reads the type byte and hands the rest of the stream to the
 * matching subclass constructor. Lombok supplies accessors and toString, but equality uses the id
 * alone.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

/**
 * Only itemDefinitionId takes part in equals and hashCode, so two definitions with the same id are
 * equal even when their names or weights differ.
 */
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public abstract class ItemDefinitionDTO implements Sendable {

    @EqualsAndHashCode.Include
    private int itemDefinitionId = -1;
    private float weight = 0;
    private int sprite = 0;
    private String name = "";
    private boolean stackable = false;
    private int sellValue = 0;
    private boolean soulbound = false;

    /**
     * Reads the shared fields straight away, with the type byte already consumed by the caller.
     */
    public ItemDefinitionDTO(final DataInputStream stream) throws IOException {
        this();
        read(stream);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        itemDefinitionId = stream.readInt();
        weight = stream.readFloat();
        // The sprite travels as a signed 16-bit value, so only numbers in -32768..32767 survive
        // the round trip.
        sprite = stream.readShort();
        // Modified UTF-8 with a two-byte length prefix; on the writing side writeUTF throws when
        // the encoded name exceeds 65535 bytes.
        name = stream.readUTF();
        stackable = stream.readBoolean();
        sellValue = stream.readInt();
        soulbound = stream.readBoolean();
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        // This byte is the ordinal of the item type, and the reader looks it up in
        // ItemType.forOrdinal, so reordering that enum changes the encoding.
        stream.writeByte(getItemType().ordinal());
        stream.writeInt(itemDefinitionId);
        stream.writeFloat(weight);
        stream.writeShort(sprite);
        stream.writeUTF(name);
        stream.writeBoolean(stackable);
        stream.writeInt(sellValue);
        stream.writeBoolean(soulbound);
    }

    /**
     * Subclasses name the equipment slot they fit; ItemDTO reads its isElite flag to decide
     * whether the elite flag is kept.
     */
    public abstract EquipmentSlot getEquipmentSlotType();

    public abstract ItemType getItemType();

    // The leading type byte selects the concrete subclass to read.
    public static ItemDefinitionDTO readItemDefinition(final DataInputStream stream) throws IOException {
        ItemDefinitionDTO dto;

        // A signed read, so bytes above 127 come back negative and fail the range check, raising
        // an IOException.
        final int ordinal = stream.readByte();
        if (ordinal < 0 || ordinal >= ItemType.forOrdinal.length) {
            throw new IOException("Unknown item type: " + ordinal);
        }
        final ItemType type = ItemType.forOrdinal[ordinal];
        switch (type) {
            case ARBITRARY:
                // This type is built with the no-argument constructor, so no bytes after the type
                // byte are consumed here.
                dto = new ArbitraryDefinitionDTO();
                break;
            case ARMOUR:
                dto = new ArmourDefinitionDTO(stream);
                break;
            case CURRENCY:
                dto = new CurrencyDefinitionDTO(stream);
                break;
            case FOOD:
                dto = new FoodDefinitionDTO(stream);
                break;
            case POTION:
                dto = new PotionDefinitionDTO(stream);
                break;
            case WEAPON:
                dto = new WeaponDefinitionDTO(stream);
                break;
            case CONSUMABLE:
                dto = new ConsumableDefinitionDTO(stream);
                break;
            case MATERIAL:
                dto = new MaterialDefinitionDTO(stream);
                break;
            case RUNE:
                dto = new RuneDefinitionDTO(stream);
                break;
            // Types without a case give null instead of throwing.
            default:
                dto = null;

        }

        return dto;
    }

}
