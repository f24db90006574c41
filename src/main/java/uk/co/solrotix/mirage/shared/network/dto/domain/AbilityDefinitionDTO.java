/*
 * Holds one ability entry (id, type, chance) and converts it to and from a data stream. The wire
 * order is fixed: int id, int type id, float chance. The stream constructor builds an empty
 * instance and fills it through read. The NPC link is never written or read, so it has to be set
 * separately after deserializing.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.AbilityType;

public class AbilityDefinitionDTO implements Sendable
{
    /**
     * Starts at -1 and keeps that value until a setter or read assigns a real id.
     */
    private int abilityDefinitionId = -1;
    private AbilityType abilityType = null;
    private float chance = 0;

    /**
     * Not part of the wire format, so an instance built from a stream has this as null until
     * setNpcDefinitionDTO is called.
     */
    private NpcDefinitionDTO npcDefinitionDTO = null;

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setAbilityDefinitionId(int abilityDefinitionId)
    {
        this.abilityDefinitionId = abilityDefinitionId;
    }

    public void setAbilityType(AbilityType abilityType)
    {
        this.abilityType = abilityType;
    }

    public void setChance(float chance)
    {
        this.chance = chance;
    }

    public void setNpcDefinitionDTO(NpcDefinitionDTO npcDefinitionDTO)
    {
        this.npcDefinitionDTO = npcDefinitionDTO;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */
    public int getAbilityDefinitionId()
    {
        return abilityDefinitionId;
    }

    public AbilityType getAbilityType()
    {
        return abilityType;
    }

    public float getChance()
    {
        return chance;
    }

    public NpcDefinitionDTO getNpcDefinitionDTO()
    {
        return npcDefinitionDTO;
    }

    public AbilityDefinitionDTO() {}

    public AbilityDefinitionDTO(DataInputStream dataInputStream) throws IOException {
        this();
        read(dataInputStream);
    }
    
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(abilityDefinitionId);
        // The ability type must be set before writing, because the default null would make this
        // field access throw a NullPointerException.
        dataOutputStream.writeInt(abilityType.id);
        dataOutputStream.writeFloat(chance);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        abilityDefinitionId = dataInputStream.readInt();
        // Reads the type back as an int to mirror writeInt in write. The three reads must keep
        // exactly the order that write uses.
        abilityType = AbilityType.forId(dataInputStream.readInt());
        chance = dataInputStream.readFloat();
    }
}
