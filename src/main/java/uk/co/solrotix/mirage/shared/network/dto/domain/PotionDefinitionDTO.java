/*
 * Describes a potion item, carrying a health amount and a mana amount on top of the shared item
 * fields, and reports item type POTION with no equipment slot. write and read handle the base item
 * fields first and then the two amounts, so both sides must keep that order.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

public class PotionDefinitionDTO
      extends ItemDefinitionDTO
      implements Sendable {

   private int health = 0;
   private int mana = 0;

   public void setHealth(int health) {
      this.health = health;
   }

   public void setMana(
         int mana) {
      this.mana = mana;
   }

   public int getHealth() {
      return health;
   }

   public int getMana() {
      return mana;
   }

   public PotionDefinitionDTO() {
   }

   public PotionDefinitionDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      super.write(out);
      // Both amounts are sent as shorts and readShort returns them signed, so only values from
      // -32768 to 32767 come back unchanged; larger ints lose their high bits on write.
      out.writeShort(health);
      out.writeShort(mana);
   }

   public void read(DataInputStream in) throws IOException {
      super.read(in);
      health = in.readShort();
      mana = in.readShort();
   }

   public ItemType getItemType() {
      return ItemType.POTION;
   }

   public EquipmentSlot getEquipmentSlotType() {
      return EquipmentSlot.NONE;
   }
}
