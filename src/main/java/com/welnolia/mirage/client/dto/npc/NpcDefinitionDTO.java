/*
 * Holds a full NPC definition, with its identity, appearance, stats and resistances, plus sets of
 * loot, interaction and ability entries, and serializes all of it as one binary record. write and
 * read walk the fields in the same order: scalars, then each child set behind a one-byte count,
 * then eight resistance floats. read builds every child from the stream and points it back at this
 * NPC. equals and hashCode compare by id once both ids are assigned, which decides how definitions
 * behave as keys or set members.
 */
package com.welnolia.mirage.client.dto.npc;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.NpcBehaviour;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class NpcDefinitionDTO implements Sendable {


    /**
     * -1 means no id is assigned; equals and hashCode then fall back to instance identity.
     */
    private int npcDefinitionId = -1;

    /**
     * writeUTF needs a non-null name, and its encoded form must fit in 65535 bytes.
     */
    private String name = "";

    // Behaviour of the NPC
    private NpcBehaviour behaviour = NpcBehaviour.MONSTER;

    // Sprite type int
    private int sprite = 0;

    // Speed bonus value for NPC, 1 = 100%, 5 = 500%
    private float speed = 1f;

    // Scale bonus value for NPC
    private float scale = 1f;

    // Liquid which the NPC bleeds when taking damage and dying
    private LiquidType liquidType = LiquidType.BLOOD;

    // Automatic attack type NPC uses when in close proximity to targets
    private Attack autoAttack = Attack.CLAW_PHYSICAL;

    // How much experience this NPC gives to defeating players
    private int experience = 0;

    // NPC stats
    private int stamina = 0;
    private int melee = 0;
    /**
     * Unlike the other stats, distance is neither written nor read, so a definition built from a
     * stream keeps 0 here.
     */
    private int distance = 0;
    private int defence = 0;
    private int magic = 0;

    // Time until the NPC respawns
    private float respawnTime = 90f;

    // List of items which this NPC can drop
    private HashSet<LootDefinitionDTO> lootDefinitionDTOs = new HashSet<>();

    // Client actions which this NPC contains
    private HashSet<InteractionDefinitionDTO> interactionDefinitionDTOs = new HashSet<>();

    // Types of offensive and defensive abilities NPC has
    private HashSet<AbilityDefinitionDTO> abilityDefinitionDTOs = new HashSet<>();

    // NPC resistances to different damage types. 0 = 100% damage, 1 = 0% damage and 0.5 = 50% damage
    private float physicalResist = 0f;
    private float fireResist = 0f;
    private float energyResist = 0f;
    private float poisonResist = 0f;
    private float iceResist = 0f;
    private float deathResist = 0f;
    private float holyResist = 0f;
    private float manaResist = 0f;


    public NpcDefinitionDTO() {
    }


    /**
     * Reads at construction; the child sets are already empty because field initializers run
     * first.
     */
    public NpcDefinitionDTO( DataInputStream dataIn ) throws IOException {
        this();
        read(dataIn);
    }


    /**
     * behaviour, distance and respawnTime are not written, so a reader ends up with their
     * defaults.
     */
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(npcDefinitionId);
        dataOut.writeUTF(name);
        dataOut.writeInt(sprite);
        dataOut.writeFloat(speed);
        dataOut.writeFloat(scale);
        // Liquid and attack travel as one-byte ids, so each enum id must fit in a byte to survive
        // the round trip.
        dataOut.writeByte(liquidType.getId());
        dataOut.writeByte(autoAttack.getId());
        dataOut.writeInt(experience);
        dataOut.writeInt(stamina);
        dataOut.writeInt(melee);
        dataOut.writeInt(defence);
        dataOut.writeInt(magic);

        // The count goes out as one byte, and read takes it back as a signed byte, so only 0 to
        // 127 entries round-trip; a set of 130 would be read back as a count of -126 and no
        // entries would be read.
        dataOut.writeByte(lootDefinitionDTOs.size());
        // HashSet iteration order is unspecified, so entry order on the stream can differ between
        // writes; read does not depend on that order.
        for( LootDefinitionDTO lootDefinitionDTO : lootDefinitionDTOs ) {
            lootDefinitionDTO.write(dataOut);
        }

        // Same one-byte count rule as the loot set.
        dataOut.writeByte(interactionDefinitionDTOs.size());
        for( InteractionDefinitionDTO interactionDefinitionDTO : interactionDefinitionDTOs ) {
            interactionDefinitionDTO.write(dataOut);
        }

        // Same one-byte count rule as the loot set.
        dataOut.writeByte(abilityDefinitionDTOs.size());
        for( AbilityDefinitionDTO abilityDefinitionDTO : abilityDefinitionDTOs ) {
            abilityDefinitionDTO.write(dataOut);
        }

        // Resistances
        dataOut.writeFloat(physicalResist);
        dataOut.writeFloat(fireResist);
        dataOut.writeFloat(energyResist);
        dataOut.writeFloat(poisonResist);
        dataOut.writeFloat(iceResist);
        dataOut.writeFloat(deathResist);
        dataOut.writeFloat(holyResist);
        dataOut.writeFloat(manaResist);
    }


    /**
     * Child entries are added to the existing sets without clearing them, so a second read on the
     * same instance accumulates entries.
     */
    public void read(DataInputStream dataIn) throws IOException {
        npcDefinitionId = dataIn.readInt();
        name = dataIn.readUTF();
        sprite = dataIn.readInt();
        speed = dataIn.readFloat();
        scale = dataIn.readFloat();
        // The signed byte from readByte is passed straight to forId, matching the writeByte of
        // getId in write.
        liquidType = LiquidType.forId(dataIn.readByte());
        autoAttack = Attack.forId(dataIn.readByte());
        experience = dataIn.readInt();
        stamina = dataIn.readInt();
        melee = dataIn.readInt();
        defence = dataIn.readInt();
        magic = dataIn.readInt();

        // Loot definitions
        int numberOfLootDefinitions = (int) dataIn.readByte();
        // Each pass consumes one complete loot record, inline item included, before the next one
        // starts.
        for( int lootDTO = 0; lootDTO < numberOfLootDefinitions; lootDTO++ ) {
            LootDefinitionDTO lootDefinitionDTO = new LootDefinitionDTO(dataIn);
            // The stream carries no parent reference, so the back-link is set here after the
            // record is read.
            lootDefinitionDTO.setNpcDefinitionDTO(this);
            // LootDefinitionDTO defines no equals, so every entry read stays a distinct set member
            // even if two records carry the same values.
            lootDefinitionDTOs.add(lootDefinitionDTO);
        }

        // Interaction definitions
        int numberOfInteractionDefinitions = (int) dataIn.readByte();
        for( int interactionDTO = 0; interactionDTO < numberOfInteractionDefinitions; interactionDTO++ ) {
            // Built by a static factory rather than a constructor; the factory consumes the whole
            // interaction record.
            InteractionDefinitionDTO interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(dataIn);
            // Back-link set after reading, as for loot.
            interactionDefinitionDTO.setNpcDefinitionDTO(this);
            interactionDefinitionDTOs.add(interactionDefinitionDTO);
        }

        // Ability definitions
        int numberOfAbilityDefinitions = (int) dataIn.readByte();
        for( int abilityDTO = 0; abilityDTO < numberOfAbilityDefinitions; abilityDTO++ ) {
            // Reads id, type id and chance for one ability.
            AbilityDefinitionDTO abilityDefinitionDTO = new AbilityDefinitionDTO(dataIn);
            // Back-link set after reading, as for loot.
            abilityDefinitionDTO.setNpcDefinitionDTO(this);
            abilityDefinitionDTOs.add(abilityDefinitionDTO);
        }

        // Resistances
        physicalResist = dataIn.readFloat();
        fireResist = dataIn.readFloat();
        energyResist = dataIn.readFloat();
        poisonResist = dataIn.readFloat();
        iceResist = dataIn.readFloat();
        deathResist = dataIn.readFloat();
        holyResist = dataIn.readFloat();
        manaResist = dataIn.readFloat();
    }


    /**
     * With ids 5 and 5, two separately read definitions are equal; with ids 5 and -1, the check
     * falls through to identity, so they are equal only if they are the same instance.
     */
    public boolean equals(Object obj) {
        // Check if using internal IDs
        if( obj instanceof NpcDefinitionDTO ) {
            NpcDefinitionDTO otherItemDTO = (NpcDefinitionDTO) obj;
            // Both sides must have assigned ids; one -1 is enough to skip the id comparison.
            if( npcDefinitionId != -1 && otherItemDTO.getNpcDefinitionId() != -1) {
                return npcDefinitionId == otherItemDTO.getNpcDefinitionId();
            }
        }

        // None of the above, default
        return super.equals(obj);
    }


    /**
     * Matches equals(): an assigned id hashes by id, otherwise by instance identity.
     */
    public int hashCode() {
        // An id of 7 hashes to 7, the same as every other definition with id 7, as equals
        // requires.
        if( npcDefinitionId != -1 ) {
            return npcDefinitionId;
        }
        return super.hashCode();
    }


    public int getNpcDefinitionId() {
        return npcDefinitionId;
    }


    /**
     * Changing the id while this object is in a HashSet or HashMap changes its hash code, so set
     * it before insertion.
     */
    public void setNpcDefinitionId(int npcDefinitionId) {
        this.npcDefinitionId = npcDefinitionId;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * behaviour is not in the stream, so after read it stays MONSTER unless set here.
     */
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


    public Attack getAutoAttack() {
        return autoAttack;
    }


    public void setAutoAttack(Attack autoAttack) {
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


    public int getMelee() {
        return melee;
    }


    public void setMelee(int melee) {
        this.melee = melee;
    }


    /**
     * Only set locally; see the field's note on serialization.
     */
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
     * respawnTime is not in the stream, so after read it stays 90f unless set here.
     */
    public float getRespawnTime() {
        return respawnTime;
    }


    public void setRespawnTime(float respawnTime) {
        this.respawnTime = respawnTime;
    }


    /**
     * Returns the live set, so adding or removing entries changes what write sends; new entries
     * still need their NPC link set by the caller.
     */
    public HashSet<LootDefinitionDTO> getLootDefinitionDTOs() {
        return lootDefinitionDTOs;
    }


    /**
     * Returns the live set; the same one-byte count limit applies when it is written.
     */
    public HashSet<InteractionDefinitionDTO> getInteractionDefinitionDTOs() {
        return interactionDefinitionDTOs;
    }


    /**
     * Returns the live set; the same one-byte count limit applies when it is written.
     */
    public HashSet<AbilityDefinitionDTO> getAbilityDefinitionDTOs() {
        return abilityDefinitionDTOs;
    }


    public float getPhysicalResist() {
        return physicalResist;
    }


    public void setPhysicalResist(float physicalResist) {
        this.physicalResist = physicalResist;
    }


    public float getFireResist() {
        return fireResist;
    }


    public void setFireResist(float fireResist) {
        this.fireResist = fireResist;
    }


    public float getEnergyResist() {
        return energyResist;
    }


    public void setEnergyResist(float energyResist) {
        this.energyResist = energyResist;
    }


    public float getPoisonResist() {
        return poisonResist;
    }


    public void setPoisonResist(float poisonResist) {
        this.poisonResist = poisonResist;
    }


    public float getIceResist() {
        return iceResist;
    }


    public void setIceResist(float iceResist) {
        this.iceResist = iceResist;
    }


    public float getDeathResist() {
        return deathResist;
    }


    public void setDeathResist(float deathResist) {
        this.deathResist = deathResist;
    }


    public float getHolyResist() {
        return holyResist;
    }


    public void setHolyResist(float holyResist) {
        this.holyResist = holyResist;
    }


    public float getManaResist() {
        return manaResist;
    }


    public void setManaResist(float manaResist) {
        this.manaResist = manaResist;
    }


    public float getScale() {
        return scale;
    }


    public void setScale(float scale) {
        this.scale = scale;
    }
}
