/*
 * Describes a currency item on top of the generic item definition. The base item fields are
 * serialized first, then the value as a short. The item type is always CURRENCY, and the slot is
 * always NONE.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

public class CurrencyDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
    /**
     * Only 16 bits go over the wire, so values above 32767 wrap. For example, 50000 reads back as
     * -15536.
     */
    private int value = 0;

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setValue(int value)
    {
        this.value = value;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */
    public int getValue()
    {
        return value;
    }

    public CurrencyDefinitionDTO() {}

    public CurrencyDefinitionDTO(DataInputStream dataInputStream) throws IOException {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        super.write(dataOutputStream);

        dataOutputStream.writeShort(value);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        // Must follow super.read, mirroring write, which sends the base fields before the value.
        super.read(dataInputStream);

        value = dataInputStream.readShort();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CURRENCY;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        // Currency never occupies an equipment slot.
        return EquipmentSlot.NONE;
    }
}
