/*
 * Holds one inventory slot decoded from an ActionInputStream. Its fields keep their defaults (slot
 * -1, NONE codes, quantity zero) until read fills them in stream order, ending with the item
 * blueprint.
 */
package app.dto;

import app.ability.EquipSlot;


import app.network.ActionInputStream;
import app.item.type.StatType;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class InventoryEntry implements BinaryRecord {
    @Setter
    private ZoneIndex parent;
    @Getter
    private ItemBlueprint blueprint;
    @Getter
    private int slotIndex = -1;

    @Getter
    private StatType visibility = StatType.NONE;

    @Getter
    private EquipSlot rarity = EquipSlot.NONE;
    @Getter
    private int quantity = 0;

    public InventoryEntry() {
        super();
    }

    public InventoryEntry(ActionInputStream reader) throws IOException {
        this();
        read(reader);
    }

    @Override
    public void read(ActionInputStream reader) throws IOException {
        // The order of these reads is the wire layout; swapping any two shifts every later field.
        slotIndex = reader.readInt();
        // Both codes are single bytes decoded through lookup methods rather than by array index.
        visibility = StatType.fromCode(reader.readByte());
        rarity = EquipSlot.fromId(reader.readByte());
        quantity = reader.readInt();
        blueprint = reader.readItemBlueprint();
    }

}
