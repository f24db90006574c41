/*
 * Describes one entry of an NPC's drop table: an item definition, an amount range and a drop
 * chance. write sends the id, the two amounts and the chance, then the item definition with its
 * leading type byte, and read takes them back in that order. The owning NPC definition is not
 * encoded.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;

@Getter
@Setter

@NoArgsConstructor

@FieldDefaults(level = AccessLevel.PRIVATE)
public class LootDefinitionDTO implements Sendable {

    private int lootDefinitionId = -1;
    private NpcDefinitionDTO npcDefinitionDTO = null;
    private ItemDefinitionDTO itemDefinitionDTO = null;
    private int leastAmount = 0;
    private int mostAmount = 0;
    /**
     * Defaults to 1.0 when not set.
     */
    private float dropChance = 1.f;

    public LootDefinitionDTO(final DataInputStream stream) throws IOException {
        this();
        read(stream);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(lootDefinitionId);
        stream.writeInt(leastAmount);
        stream.writeInt(mostAmount);
        stream.writeFloat(dropChance);
        // The item definition goes last and must be non-null; its type byte lets
        // readItemDefinition rebuild the right subclass.
        itemDefinitionDTO.write(stream);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        lootDefinitionId = stream.readInt();
        leastAmount = stream.readInt();
        mostAmount = stream.readInt();
        dropChance = stream.readFloat();
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
    }

}
