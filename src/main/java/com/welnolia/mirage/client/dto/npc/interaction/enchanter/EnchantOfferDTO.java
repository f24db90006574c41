/*
 * Holds one enchanter offer: an id, a modifier type, an equipment slot, an int value and an item
 * definition. write and read handle these in the same fixed order, with the item definition last,
 * so any change to one method must be mirrored in the other. The item is written through its own
 * write and rebuilt through ItemDefinitionDTO.readItemDefinition. The link to the owning enchanter
 * is not serialized; EnchanterDefinitionDTO.read sets it after building each offer.
 */
package com.welnolia.mirage.client.dto.npc.interaction.enchanter;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ModifierType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EnchantOfferDTO implements Sendable {

    /**
     * Back-reference that EnchanterDefinitionDTO.read fills in; it is null on instances created
     * any other way until it is set.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;

    /**
     * Has no default, and write calls its write method, so it must be set before an instance built
     * by the no-argument constructor is written.
     */
    private ItemDefinitionDTO itemDefinitionDTO;

    /**
     * Read back as the key under which EnchanterDefinitionDTO stores this offer.
     */
    private int enchantOfferId = -1;

    private ModifierType modifierType = ModifierType.NONE;
    private EquipmentSlotType equipmentSlotType = EquipmentSlotType.NONE;
    private int value = 0;

    public EnchantOfferDTO() {
    }

    public EnchantOfferDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(enchantOfferId);
        // writeByte keeps only the low 8 bits and readByte returns a signed value, so each id must
        // lie in -128..127 to read back unchanged.
        dataOut.writeByte(modifierType.id);
        dataOut.writeByte(equipmentSlotType.getId());
        dataOut.writeInt(value);
        itemDefinitionDTO.write(dataOut);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        enchantOfferId = dataIn.readInt();
        modifierType = ModifierType.forId(dataIn.readByte());
        equipmentSlotType = EquipmentSlotType.forId(dataIn.readByte());
        value = dataIn.readInt();
        // Must stay last to match the order in write.
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
    }

    public int getEnchantOfferId() {
        return enchantOfferId;
    }

    public void setEnchantOfferId(int enchantOfferId) {
        this.enchantOfferId = enchantOfferId;
    }

    public EquipmentSlotType getEquipmentSlotType() {
        return equipmentSlotType;
    }

    public void setEquipmentSlotType(EquipmentSlotType equipmentSlotType) {
        this.equipmentSlotType = equipmentSlotType;
    }

    public ModifierType getModifierType() {
        return modifierType;
    }

    public void setModifierType(ModifierType modifierType) {
        this.modifierType = modifierType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public ItemDefinitionDTO getItemDefinitionDTO() {
        return itemDefinitionDTO;
    }

    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
        this.itemDefinitionDTO = itemDefinitionDTO;
    }

    public EnchanterDefinitionDTO getEnchanterDefinitionDTO() {
        return enchanterDefinitionDTO;
    }

    public void setEnchanterDefinitionDTO(EnchanterDefinitionDTO enchanterDefinitionDTO) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
    }
}
