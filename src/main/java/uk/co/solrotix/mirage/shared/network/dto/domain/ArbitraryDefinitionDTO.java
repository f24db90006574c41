/*
 * Describes an arbitrary item for the network. write sends only the ItemType ordinal as one byte,
 * and the two getters fix its type as ARBITRARY and its slot as NONE.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

/**
 * Arbitrary item. Only its type byte travels (readItemDefinition reads nothing after it), so the
 * instance keeps its default fields.
 */
public class ArbitraryDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
    public ArbitraryDefinitionDTO() {}

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Sends the ordinal, so the declaration order of ItemType is part of the wire format;
        // writeByte keeps only the low eight bits.
        dataOutputStream.writeByte(getItemType().ordinal());
    }

    @Override
    public ItemType getItemType() {
        return ItemType.ARBITRARY;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        return EquipmentSlot.NONE;
    }
}
