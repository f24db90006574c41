/*
 * Describes a material item for the network, fixing its type as MATERIAL and its slot as NONE; the
 * common fields come from the inherited read.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

/**
 * Material item. It carries only the common item fields.
 */
public class MaterialDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
    public MaterialDefinitionDTO() {}

    /**
     * Builds a fully read instance in one step: the no-argument constructor runs first, then read
     * consumes the item fields, and an IOException means no instance is returned.
     */
    public MaterialDefinitionDTO(DataInputStream dataInputStream) throws IOException {
        this();
        read(dataInputStream);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.MATERIAL;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        // Materials are never equipped, so the slot is always NONE.
        return EquipmentSlot.NONE;
    }
}
