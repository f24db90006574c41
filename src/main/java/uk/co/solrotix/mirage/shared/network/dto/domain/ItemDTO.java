/*
 * Represents one owned item: how many are stacked, where it sits, its elite and soulbound flags,
 * its definition and a set of modifiers. write sends the scalar fields, then the definition with
 * its leading type byte, then a short count and each modifier. read takes them back in the same
 * order and links each modifier to this item. Identity rules are custom: two items are equal by id
 * once both have one, and otherwise only if they are the same object. The owning hero is not
 * encoded.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;

@Getter
@Setter
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ItemDTO implements Sendable {

    /**
     * -1 marks an item with no id yet, and equals and hashCode switch to object identity while it
     * holds.
     */
    private int itemId = -1;
    private HeroDTO heroDTO;
    private ItemDefinitionDTO itemDefinitionDTO = null;
    private int stacks = 1;
    private int itemLocation = 0;
    private boolean elite = false;
    private boolean soulbound = false;
    private Set<ItemModifierDTO> itemModifierDTOs = new HashSet<>();

    public ItemDTO() {
        itemId = -1;
        itemDefinitionDTO = null;
        stacks = 1;
        itemLocation = 0;
        elite = false;
        soulbound = false;
        itemModifierDTOs = new HashSet<>();
    }

    public ItemDTO(final DataInputStream stream) throws IOException {
        this();
        read(stream);
    }

    /**
     * The definition must not be null because its slot type is queried. When the slot is not elite
     * the elite argument is ignored and the flag stays false.
     */
    public ItemDTO(final ItemDefinitionDTO itemDefinitionDTO, final int stacks,
            final boolean elite, final boolean soulbound) {
        this();
        this.itemDefinitionDTO = itemDefinitionDTO;
        this.stacks = stacks;
        this.soulbound = soulbound;
        // Only slots that allow elite items keep the elite flag.
        if (itemDefinitionDTO.getEquipmentSlotType().isElite()) {
            this.elite = elite;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Example: ids 7 and 7 are equal. An item with id 7 and one with -1 fall through to
        // identity and are equal only when they are the same object.
        if (obj instanceof ItemDTO) {
            final ItemDTO compare = (ItemDTO) obj;
            if (itemId != -1 && compare.getItemId() != -1) {
                return itemId == compare.getItemId();
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash follows the same rule as equals, so assigning an id to an item already held in
        // a hash set changes its hash while it sits there.
        if (itemId != -1) {
            return Integer.hashCode(itemId);
        }

        return System.identityHashCode(this);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(itemId);
        stream.writeInt(stacks);
        // Only the low 8 bits are sent and read back signed, so locations must fit in -128..127;
        // for example, 200 arrives as -56.
        stream.writeByte(itemLocation);
        stream.writeBoolean(elite);
        stream.writeBoolean(soulbound);
        // The definition must be set before writing.
        itemDefinitionDTO.write(stream);

        // A null modifier set is sent as a count of zero, so it arrives as an empty set.
        if (itemModifierDTOs == null) {
            stream.writeShort(0);
        } else {
            stream.writeShort(itemModifierDTOs.size());

            for (final ItemModifierDTO itemModifierDTO : itemModifierDTOs) {
                itemModifierDTO.write(stream);
            }
        }
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        itemId = stream.readInt();
        stacks = stream.readInt();
        itemLocation = stream.readByte();
        elite = stream.readBoolean();
        soulbound = stream.readBoolean();
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);

        // The count is a signed short, and modifiers are added to whatever the set already holds,
        // which after the stream constructor is an empty set.
        final short modifiers = stream.readShort();
        for (int i = 0; i < modifiers; i++) {
            final ItemModifierDTO modifier = new ItemModifierDTO(stream);
            // The modifier's own encoding has no link to its item, so the back-reference is
            // restored here.
            modifier.setItemDTO(this);
            itemModifierDTOs.add(modifier);
        }
    }

}
