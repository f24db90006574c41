/*
 * Describes a rune item, adding one spell type to the shared item fields and reporting type RUNE
 * with no equipment slot. Serialization appends the spell type's ordinal byte after the base item
 * fields.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class RuneDefinitionDTO
      extends ItemDefinitionDTO
      implements Sendable {

   /**
    * This starts as null and write dereferences it, so a spell type must be set before any write.
    */
   private SpellType spellType = null;

   public void setSpellType(SpellType spellType) {
      this.spellType = spellType;
   }

   public SpellType getSpellType() {
      return spellType;
   }

   public RuneDefinitionDTO() {
   }

   public RuneDefinitionDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      super.write(out);
      out.writeByte(spellType.ordinal());
   }

   public void read(DataInputStream in) throws IOException {
      super.read(in);
      // Maps the byte back through SpellType.values(), so it relies on the reader and writer
      // sharing the same constant order.
      spellType = SpellType.values()[in.readByte()];
   }

   public ItemType getItemType() {
      return ItemType.RUNE;
   }

   public EquipmentSlot getEquipmentSlotType() {
      return EquipmentSlot.NONE;
   }
}
