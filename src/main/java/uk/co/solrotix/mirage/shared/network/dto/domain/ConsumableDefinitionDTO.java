/*
 * Describes a consumable item on top of the generic item definition. write and read handle the
 * superclass fields first, then a byte effect id and an int modifier. The item type is always
 * CONSUMABLE, and the equipment slot is always NONE.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ConsumableEffect;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

public class ConsumableDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
    /**
     * Defaults to NONE with a modifier of 1, so an unconfigured instance can be written without a
     * null effect.
     */
    private ConsumableEffect consumableEffect = ConsumableEffect.NONE;
    private int modifier = 1;

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setConsumableEffect(ConsumableEffect consumableEffect)
    {
        this.consumableEffect = consumableEffect;
    }

    public void setModifier(int modifier)
    {
        this.modifier = modifier;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */

    public ConsumableEffect getConsumableEffect()
    {
        return consumableEffect;
    }

    public int getModifier()
    {
        return modifier;
    }

    public ConsumableDefinitionDTO() {}

    public ConsumableDefinitionDTO(DataInputStream dataInputStream) throws IOException {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException
    {
        super.write(dataOutputStream);

        // Only the low 8 bits of the effect id are sent, whereas the modifier keeps its full 32
        // bits.
        dataOutputStream.writeByte(consumableEffect.id);
        dataOutputStream.writeInt(modifier);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        // The superclass fields precede the consumable fields on the wire, so they must be read
        // first.
        super.read(dataInputStream);

        consumableEffect = ConsumableEffect.forId(dataInputStream.readByte());
        modifier = dataInputStream.readInt();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CONSUMABLE;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        // Consumables never occupy an equipment slot.
        return EquipmentSlot.NONE;
    }
}
