/*
 * Represents one enchant offer: an id, a modifier type, a target slot, a value and the item it
 * applies to. write sends the int id, a byte modifier id, a byte slot id and an int value, then
 * the nested item through the item's own write. read restores the fixed fields and rebuilds the
 * item with ItemDefinitionDTO.readItemDefinition. The owning enchanter link is not serialized;
 * EnchanterDefinitionDTO.read sets it after each offer is constructed.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ModifierType;

public class EnchantOfferDTO implements Sendable
{
    private int enchantOfferId = -1;
    private ModifierType modifierType = ModifierType.NONE;
    /**
     * Unlike the item definitions, where the slot is derived, here the slot is a plain stored
     * field.
     */
    private EquipmentSlot equipmentSlotType = EquipmentSlot.NONE;
    private int value = 0;

    /**
     * Must be non-null before write, because write dereferences it to serialize the item.
     */
    private ItemDefinitionDTO itemDefinitionDTO;
    /**
     * This back-link is never on the wire; the reading enchanter assigns it after construction.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setEnchantOfferId(int enchantOfferId)
    {
        this.enchantOfferId = enchantOfferId;
    }

    public void setEnchanterDefinitionDTO(EnchanterDefinitionDTO enchanterDefinitionDTO)
    {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
    }

    public void setEquipmentSlotType(EquipmentSlot equipmentSlotType)
    {
        this.equipmentSlotType = equipmentSlotType;
    }

    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO)
    {
        this.itemDefinitionDTO = itemDefinitionDTO;
    }

    public void setModifierType(ModifierType modifierType)
    {
        this.modifierType = modifierType;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */
    public int getEnchantOfferId()
    {
        return enchantOfferId;
    }

    public EquipmentSlot getEquipmentSlotType()
    {
        return equipmentSlotType;
    }

    public ModifierType getModifierType()
    {
        return modifierType;
    }

    public int getValue()
    {
        return value;
    }

    public ItemDefinitionDTO getItemDefinitionDTO()
    {
        return itemDefinitionDTO;
    }

    public EnchanterDefinitionDTO getEnchanterDefinitionDTO()
    {
        return enchanterDefinitionDTO;
    }

    public EnchantOfferDTO(){}

    public EnchantOfferDTO(DataInputStream dataInputStream) throws IOException
    {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException
    {
        dataOutputStream.writeInt(enchantOfferId);

        // The modifier id and the slot id each go out as a single byte, keeping only their low 8
        // bits.
        dataOutputStream.writeByte(modifierType.id);

        dataOutputStream.writeByte(equipmentSlotType.getId());

        dataOutputStream.writeInt(value);

        // The item comes last, after all the fixed-size fields. Its bytes are whatever its own
        // write produces.
        itemDefinitionDTO.write(dataOutputStream);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException
    {
        enchantOfferId = dataInputStream.readInt();

        modifierType = ModifierType.forId(dataInputStream.readByte());

        equipmentSlotType = EquipmentSlot.forId(dataInputStream.readByte());

        value = dataInputStream.readInt();

        // The static factory builds the item object from the stream, so no item instance needs to
        // exist beforehand.
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataInputStream);
    }
}
