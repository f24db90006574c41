/*
 * Holds one ability entry of an NPC definition and moves it to and from a binary stream. write
 * emits the id, the ability type's numeric id and the chance, and read consumes the same three
 * values in the same order, so the two methods must change together. The owning NPC is not part of
 * the record; NpcDefinitionDTO.read attaches it after constructing each entry.
 */
package com.welnolia.mirage.client.dto.npc;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.AbilityType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AbilityDefinitionDTO implements Sendable {


    /**
     * Stays -1 until read or setAbilityDefinitionId supplies a value.
     */
    private int abilityDefinitionId = -1;

    // Ability type definition
    private AbilityType abilityType = null;

    // Chance that AI uses the type of ability at any given opportunity
    private float chance = 0;

    // NPC which this ability is related to
    private NpcDefinitionDTO npcDefinitionDTO = null;

    public AbilityDefinitionDTO() {
    }


    /**
     * Reads at construction, so the stream must be positioned at the start of an ability record.
     */
    public AbilityDefinitionDTO( DataInputStream dataIn ) throws IOException {
        this();
        read(dataIn);
    }


    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(abilityDefinitionId);
        // Only the type's numeric id goes out, so abilityType must be set before writing; the null
        // default cannot be written.
        dataOut.writeInt(abilityType.id);
        dataOut.writeFloat(chance);
    }


    public void read(DataInputStream dataIn) throws IOException {
        abilityDefinitionId = dataIn.readInt();
        // Turns the int written by write back into the enum through AbilityType.forId.
        abilityType = AbilityType.forId(dataIn.readInt());
        chance = dataIn.readFloat();
    }


    public int getAbilityDefinitionId() {
        return abilityDefinitionId;
    }


    public void setAbilityDefinitionId(int abilityDefinitionId) {
        this.abilityDefinitionId = abilityDefinitionId;
    }


    public AbilityType getAbilityType() {
        return abilityType;
    }


    public void setAbilityType(AbilityType abilityType) {
        this.abilityType = abilityType;
    }


    public float getChance() {
        return chance;
    }


    public void setChance(float chance) {
        this.chance = chance;
    }


    public NpcDefinitionDTO getNpcDefinitionDTO() {
        return npcDefinitionDTO;
    }


    public void setNpcDefinitionDTO(NpcDefinitionDTO npcDefinitionDTO) {
        this.npcDefinitionDTO = npcDefinitionDTO;
    }
}
