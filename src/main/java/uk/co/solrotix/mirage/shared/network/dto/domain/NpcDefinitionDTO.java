/*
 * Holds one NPC definition (name, look, combat numbers, eight resistances, and sets of loot,
 * interaction and ability definitions) and moves it across a binary stream. write and read walk
 * the same fixed sequence of fields, so any change to one must be mirrored in the other or every
 * later value shifts. Each child set is sent as a one-byte count followed by each child's own
 * encoding, and read links every child back to this object. Equality and hashing rest on the id
 * once one has been assigned.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.NpcBehaviour;

public class NpcDefinitionDTO implements Sendable {

   /**
    * -1 marks an id not yet assigned; equals treats that as the unsaved case and falls back to
    * identity.
    */
   private int npcDefinitionId = -1;
   private String name = "";
   /**
    * write and read do not carry this value, so a copy built from the stream keeps the empty
    * default; the transient keyword only affects Java serialization.
    */
   private transient String bossNames = "";
   private NpcBehaviour behaviour = NpcBehaviour.MONSTER;
   private int sprite = 0;
   private float speed = 1f;
   private float scale = 1f;
   private Liquid liquid = Liquid.BLOOD;
   private Attack autoAttack = Attack.CLAW_PHYSICAL;
   private int experience = 0;
   private int stamina = 0;
   private int melee = 0;
   private int distance;
   private int defence = 0;
   private int magic = 0;
   private float respawnTime = 90f;
   /**
    * The three sets start empty and read fills them in place; a setter stores the caller's set by
    * reference, so later changes made through either reference are seen by both.
    */
   private HashSet<LootDefinitionDTO> lootDefinitionDTOs = new HashSet<>();
   private HashSet<InteractionDefinitionDTO> interactionDefinitionDTOs = new HashSet<>();
   private HashSet<AbilityDefinitionDTO> abilityDefinitionDTOs = new HashSet<>();
   private float physicalResist = 0f;
   private float fireResist = 0f;
   private float energyResist = 0f;
   private float poisonResist = 0f;
   private float iceResist = 0f;
   private float deathResist = 0f;
   private float holyResist = 0f;
   private float manaResist = 0f;

   public void setAbilityDefinitionDTOs(HashSet<AbilityDefinitionDTO> abilityDefinitionDTOs) {
      this.abilityDefinitionDTOs = abilityDefinitionDTOs;
   }

   public void setAutoAttack(Attack autoAttack) {
      this.autoAttack = autoAttack;
   }

   public void setBehaviour(NpcBehaviour behaviour) {
      this.behaviour = behaviour;
   }

   public void setBossNames(String bossNames) {
      this.bossNames = bossNames;
   }

   public void setDeathResist(float deathResist) {
      this.deathResist = deathResist;
   }

   public void setDefence(int defence) {
      this.defence = defence;
   }

   public void setDistance(int distance) {
      this.distance = distance;
   }

   public void setEnergyResist(float energyResist) {
      this.energyResist = energyResist;
   }

   public void setExperience(int experience) {
      this.experience = experience;
   }

   public void setFireResist(float fireResist) {
      this.fireResist = fireResist;
   }

   public void setHolyResist(float holyResist) {
      this.holyResist = holyResist;
   }

   public void setIceResist(float iceResist) {
      this.iceResist = iceResist;
   }

   public void setInteractionDefinitionDTOs(HashSet<InteractionDefinitionDTO> interactionDefinitionDTOs) {
      this.interactionDefinitionDTOs = interactionDefinitionDTOs;
   }

   public void setLiquid(Liquid liquid) {
      this.liquid = liquid;
   }

   public void setLootDefinitionDTOs(HashSet<LootDefinitionDTO> lootDefinitionDTOs) {
      this.lootDefinitionDTOs = lootDefinitionDTOs;
   }

   public void setMagic(int magic) {
      this.magic = magic;
   }

   public void setManaResist(float manaResist) {
      this.manaResist = manaResist;
   }

   public void setMelee(int melee) {
      this.melee = melee;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setNpcDefinitionId(int npcDefinitionId) {
      this.npcDefinitionId = npcDefinitionId;
   }

   public void setPhysicalResist(float physicalResist) {
      this.physicalResist = physicalResist;
   }

   public void setPoisonResist(float poisonResist) {
      this.poisonResist = poisonResist;
   }

   public void setRespawnTime(float respawnTime) {
      this.respawnTime = respawnTime;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void setSprite(int sprite) {
      this.sprite = sprite;
   }

   public void setStamina(int stamina) {
      this.stamina = stamina;
   }

   public int getNpcDefinitionId() {
      return npcDefinitionId;
   }

   public String getName() {
      return name;
   }

   public NpcBehaviour getBehaviour() {
      return behaviour;
   }

   public int getSprite() {
      return sprite;
   }

   public float getSpeed() {
      return speed;
   }

   public float getScale() {
      return scale;
   }

   public Liquid getLiquid() {
      return liquid;
   }

   public Attack getAutoAttack() {
      return autoAttack;
   }

   public int getExperience() {
      return experience;
   }

   public int getStamina() {
      return stamina;
   }

   public int getMelee() {
      return melee;
   }

   public int getDistance() {
      return distance;
   }

   public int getDefence() {
      return defence;
   }

   public int getMagic() {
      return magic;
   }

   public float getRespawnTime() {
      return respawnTime;
   }

   public HashSet<LootDefinitionDTO> getLootDefinitionDTOs() {
      return lootDefinitionDTOs;
   }

   public HashSet<InteractionDefinitionDTO> getInteractionDefinitionDTOs() {
      return interactionDefinitionDTOs;
   }

   public HashSet<AbilityDefinitionDTO> getAbilityDefinitionDTOs() {
      return abilityDefinitionDTOs;
   }

   public String getBossNames() {
      return bossNames;
   }

   public float getPhysicalResist() {
      return physicalResist;
   }

   public float getFireResist() {
      return fireResist;
   }

   public float getEnergyResist() {
      return energyResist;
   }

   public float getPoisonResist() {
      return poisonResist;
   }

   public float getIceResist() {
      return iceResist;
   }

   public float getDeathResist() {
      return deathResist;
   }

   public float getHolyResist() {
      return holyResist;
   }

   public float getManaResist() {
      return manaResist;
   }


   /**
    * Leaves every field at its declared default with empty sets; the stream constructor relies on
    * this before calling read.
    */
   public NpcDefinitionDTO() {}

   /**
    * Starts from defaults via this(), then fills the object from the stream, which must be
    * positioned at a record produced by write.
    */
   public NpcDefinitionDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(npcDefinitionId);
      out.writeUTF(name);
      out.writeInt(sprite);
      out.writeFloat(speed);
      out.writeFloat(scale);
      // Liquid travels as its ordinal in one byte and read maps it back through Liquid.forOrdinal,
      // so both sides must share the same constant order.
      out.writeByte(liquid.ordinal());
      // Attack travels as its own id rather than its ordinal, paired with Attack.forId on read;
      // writeByte keeps only the low 8 bits of that id.
      out.writeByte(autoAttack.getId());
      out.writeInt(experience);
      out.writeInt(stamina);
      out.writeInt(melee);
      out.writeInt(defence);
      out.writeInt(magic);
      // The count goes out as one byte and readByte returns it signed, so read recovers sizes 0 to
      // 127; children follow in the set's iteration order, and read does not depend on that order.
      out.writeByte(lootDefinitionDTOs.size());
      Iterator<LootDefinitionDTO> lootDefinitionDTOIterator = lootDefinitionDTOs.iterator();
      while (lootDefinitionDTOIterator.hasNext()) {
         LootDefinitionDTO lootDefinitionDTO = lootDefinitionDTOIterator.next();
         lootDefinitionDTO.write(out);
      }
      out.writeByte(interactionDefinitionDTOs.size());
      Iterator<InteractionDefinitionDTO> interactionDefinitionDTOIterator = interactionDefinitionDTOs.iterator();
      while (interactionDefinitionDTOIterator.hasNext()) {
         InteractionDefinitionDTO interactionDefinitionDTO = interactionDefinitionDTOIterator.next();
         interactionDefinitionDTO.write(out);
      }
      out.writeByte(abilityDefinitionDTOs.size());
      Iterator<AbilityDefinitionDTO> abilityDefinitionDTOIterator = abilityDefinitionDTOs.iterator();
      while (abilityDefinitionDTOIterator.hasNext()) {
         AbilityDefinitionDTO abilityDefinitionDTO = abilityDefinitionDTOIterator.next();
         abilityDefinitionDTO.write(out);
      }
      // Resistances come last, in exactly the order read expects them.
      out.writeFloat(physicalResist);
      out.writeFloat(fireResist);
      out.writeFloat(energyResist);
      out.writeFloat(poisonResist);
      out.writeFloat(iceResist);
      out.writeFloat(deathResist);
      out.writeFloat(holyResist);
      out.writeFloat(manaResist);
   }

   /**
    * Overwrites the scalar fields but adds to the three sets without clearing them, so it expects
    * a fresh instance like the one the stream constructor gives; reading twice into one object
    * would merge the children of both records.
    */
   public void read(DataInputStream in) throws IOException {
      npcDefinitionId = in.readInt();
      name = in.readUTF();
      sprite = in.readInt();
      speed = in.readFloat();
      scale = in.readFloat();
      // A byte outside the array's range, including a negative one, throws
      // ArrayIndexOutOfBoundsException and leaves this object partly filled.
      liquid = Liquid.forOrdinal[in.readByte()];
      autoAttack = Attack.forId(in.readByte());
      experience = in.readInt();
      stamina = in.readInt();
      melee = in.readInt();
      defence = in.readInt();
      magic = in.readInt();
      // looySize is the signed count from write; a negative value makes the loop run zero times.
      int looySize = in.readByte();
      for (int i = 0; i < looySize; i++) {
         LootDefinitionDTO lootDefinitionDTO = new LootDefinitionDTO(in);
         // The child is built from the stream alone, so its owner is attached here afterwards.
         lootDefinitionDTO.setNpcDefinitionDTO(this);
         lootDefinitionDTOs.add(lootDefinitionDTO);
      }
      int interactionSize = in.readByte();
      for (int i = 0; i < interactionSize; i++) {
         // Interaction children are read through InteractionDefinitionDTO's static factory rather
         // than a constructor.
         InteractionDefinitionDTO interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(in);
         interactionDefinitionDTO.setNpcDefinitionDTO(this);
         interactionDefinitionDTOs.add(interactionDefinitionDTO);
      }
      int abilitySize = in.readByte();
      for (int i = 0; i < abilitySize; i++) {
         AbilityDefinitionDTO abilityDefinitionDTO = new AbilityDefinitionDTO(in);
         abilityDefinitionDTO.setNpcDefinitionDTO(this);
         abilityDefinitionDTOs.add(abilityDefinitionDTO);
      }
      physicalResist = in.readFloat();
      fireResist = in.readFloat();
      energyResist = in.readFloat();
      poisonResist = in.readFloat();
      iceResist = in.readFloat();
      deathResist = in.readFloat();
      holyResist = in.readFloat();
      manaResist = in.readFloat();
   }

   /**
    * Two definitions that both have assigned ids are equal exactly when the ids match; for
    * example, two separate objects that both hold id 7 are equal. If either id is -1, only the
    * very same object counts as equal, because Object.equals compares identity.
    */
   @Override
   public boolean equals(Object object) {
      if (object instanceof NpcDefinitionDTO) {
         NpcDefinitionDTO other = (NpcDefinitionDTO) object;
         if (npcDefinitionId != -1 && other.getNpcDefinitionId() != -1) {
            return npcDefinitionId == other.getNpcDefinitionId();
         } else {
            return super.equals(object);
         }
      } else {
         return super.equals(object);
      }
   }

   /**
    * Returns the id itself, which agrees with equals: equal ids hash alike, while unsaved objects
    * all hash to -1 and are told apart by identity. Changing the id while the object is in a
    * HashSet or is a HashMap key leaves it in the wrong bucket.
    */
   @Override
   public int hashCode() {
      return npcDefinitionId;
   }


}
