/*
 * Describes an NPC kind: its name, sprite, speed, liquid and auto attack types, experience and
 * combat stats, plus the loot entries and interactions attached to it. It moves all of this over a
 * data stream. write sends the scalar fields in a fixed order, then a count byte and each loot
 * entry, then a count byte and each interaction. read mirrors that order and sets itself as the
 * owning NPC on every child it builds. equals and hashCode key on the id once it is not -1, so
 * definitions can sit in hash sets by id.
 */
package com.welnolia.mirage.client.game.dto.npc;

import com.welnolia.mirage.client.game.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.game.type.AutoAttack;
import com.welnolia.mirage.client.game.type.LiquidType;
import com.welnolia.mirage.client.game.type.NpcBehaviour;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class NpcDefinitionDTO implements Sendable {

    private int npcDefinitionId;
    private String name;
    private NpcBehaviour behaviour;
    private int sprite;
    private float speed;
    private LiquidType liquidType;
    private AutoAttack autoAttack;
    private int experience;
    private int stamina;
    private int spirit;
    private int melee;
    private int distance;
    private int defence;
    private int magic;
    /**
     * Both sets are filled by read and exposed live through their getters. LootDefinitionDTO does
     * not override equals or hashCode, so loot entries are kept by identity.
     */
    private HashSet<LootDefinitionDTO> lootDefinitionDTOs;
    private HashSet<InteractionDefinitionDTO> interactionDefinitionDTOs;


    /**
     * The id -1 marks a definition with no id yet, which equals and hashCode treat specially.
     * distance is not set here and keeps Java's default 0.
     */
    public NpcDefinitionDTO() {
        this.npcDefinitionId = -1;
        this.name = "";
        this.behaviour = NpcBehaviour.MONSTER;
        this.sprite = 0;
        this.speed = 1;
        this.liquidType = LiquidType.BLOOD;
        this.autoAttack = AutoAttack.CLAW_SLASH;
        this.experience = 0;
        this.stamina = 0;
        this.spirit = 0;
        this.melee = 0;
        this.defence = 0;
        this.magic = 0;
        this.lootDefinitionDTOs = new HashSet<LootDefinitionDTO>();
        this.interactionDefinitionDTOs = new HashSet<InteractionDefinitionDTO>();
    }

    /**
     * Starts from the defaults, so behaviour and distance, which read does not touch, keep MONSTER
     * and 0.
     */
    public NpcDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }


    // ------------------------------------------------------------------------
    // Sendable overrides
    // ------------------------------------------------------------------------

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(this.npcDefinitionId);
        dataOut.writeUTF(this.name);
        dataOut.writeInt(this.sprite);
        dataOut.writeFloat(this.speed);
        // Enum values travel as the single byte from getId and come back through forId.
        dataOut.writeByte(this.liquidType.getId());
        dataOut.writeByte(this.autoAttack.getId());
        dataOut.writeInt(this.experience);
        dataOut.writeInt(this.stamina);
        dataOut.writeInt(this.spirit);
        dataOut.writeInt(this.melee);
        dataOut.writeInt(this.defence);
        dataOut.writeInt(this.magic);

        // The count goes as one byte. writeByte keeps the low 8 bits and readByte sign-extends, so
        // only 0 to 127 entries come back as written: 130 would be read as -126, and the read loop
        // would take none. The set's iteration order is not fixed, and read does not depend on it.
        dataOut.writeByte(this.lootDefinitionDTOs.size());
        for (LootDefinitionDTO lootDefinitionDTO : this.lootDefinitionDTOs)
            lootDefinitionDTO.write(dataOut);

        // The base InteractionDefinitionDTO.write puts a type byte first, which
        // readInteractionDefinition consumes to pick the subclass.
        dataOut.writeByte(this.interactionDefinitionDTOs.size());
        for (InteractionDefinitionDTO interactionDefinitionDTO : this.interactionDefinitionDTOs)
            interactionDefinitionDTO.write(dataOut);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        this.npcDefinitionId = dataIn.readInt();
        this.name = dataIn.readUTF();
        this.sprite = dataIn.readInt();
        this.speed = dataIn.readFloat();
        this.liquidType = LiquidType.forId(dataIn.readByte());
        this.autoAttack = AutoAttack.forId(dataIn.readByte());
        this.experience = dataIn.readInt();
        this.stamina = dataIn.readInt();
        this.spirit = dataIn.readInt();
        this.melee = dataIn.readInt();
        this.defence = dataIn.readInt();
        this.magic = dataIn.readInt();

        int i;
        // Entries are added to the existing set, so a read on an object that already holds entries
        // keeps the old ones as well.
        int numberOfLootDefinitions = dataIn.readByte();
        for (i = 0; i < numberOfLootDefinitions; i++) {
            LootDefinitionDTO lootDefinitionDTO = new LootDefinitionDTO(dataIn);
            // Sets the back reference the stream leaves out, since LootDefinitionDTO.read never
            // fills it.
            lootDefinitionDTO.setNpcDefinitionDTO(this);
            this.lootDefinitionDTOs.add(lootDefinitionDTO);
        }

        int numberOfInteractionDefinitions = dataIn.readByte();
        for (i = 0; i < numberOfInteractionDefinitions; i++) {
            // Reads the type byte and builds the matching subclass from the rest of the stream.
            InteractionDefinitionDTO interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(dataIn);
            interactionDefinitionDTO.setNpcDefinitionDTO(this);
            this.interactionDefinitionDTOs.add(interactionDefinitionDTO);
        }
    }


    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {

        // Two NPC definitions are equal if they have the same NpcDefinitionID
        if (obj instanceof NpcDefinitionDTO) {
            NpcDefinitionDTO otherItemDTO = (NpcDefinitionDTO) obj;
            // Ids decide only when both sides have one. If either is -1, the comparison falls back
            // to identity, so two definitions without ids and with equal fields still differ. A
            // definition never equals an object that is not an NpcDefinitionDTO.
            if (this.npcDefinitionId != -1 && otherItemDTO.getNpcDefinitionId() != -1) {
                return (this.npcDefinitionId == otherItemDTO.getNpcDefinitionId());
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: a set id is the hash, so id 42 hashes to 42, and otherwise the identity
        // hash is used. Changing the id while the object is in a HashSet leaves it in the wrong
        // bucket.
        if (this.npcDefinitionId != -1) {
            return this.npcDefinitionId;
        }
        return super.hashCode();
    }

    // ------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------

    public int getNpcDefinitionId() {
        return npcDefinitionId;
    }

    public void setNpcDefinitionId(int npcDefinitionId) {
        this.npcDefinitionId = npcDefinitionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NpcBehaviour getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(NpcBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public int getSprite() {
        return sprite;
    }

    public void setSprite(int sprite) {
        this.sprite = sprite;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public LiquidType getLiquidType() {
        return liquidType;
    }

    public void setLiquidType(LiquidType liquidType) {
        this.liquidType = liquidType;
    }

    public AutoAttack getAutoAttack() {
        return autoAttack;
    }

    public void setAutoAttack(AutoAttack autoAttack) {
        this.autoAttack = autoAttack;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getSpirit() {
        return spirit;
    }

    public void setSpirit(int spirit) {
        this.spirit = spirit;
    }

    public int getMelee() {
        return melee;
    }

    public void setMelee(int melee) {
        this.melee = melee;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    /**
     * Returns the set itself rather than a copy, so changes made through it are what write sends.
     */
    public HashSet<LootDefinitionDTO> getLootDefinitionDTOs() {
        return lootDefinitionDTOs;
    }

    public HashSet<InteractionDefinitionDTO> getInteractionDefinitionDTOs() {
        return interactionDefinitionDTOs;
    }
}
