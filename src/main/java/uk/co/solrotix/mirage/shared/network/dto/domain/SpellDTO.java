/*
 * Ties a spell type to the hero who holds it. Only the spell type crosses the stream, as an int id
 * that SpellType.forId maps back, so spellId and heroDTO keep their defaults in a copy built from
 * the stream.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class SpellDTO
      implements Sendable {

   private int spellId;
   /**
    * This stays null until set, and write dereferences it, so it must be assigned before writing.
    */
   private SpellType spellType = null;
   private HeroDTO heroDTO = null;

   public void setHeroDTO(HeroDTO heroDTO) {
      this.heroDTO = heroDTO;
   }

   public void setSpellId(int spellId) {
      this.spellId = spellId;
   }

   public void setSpellType(SpellType spellType) {
      this.spellType = spellType;
   }

   public int getSpellId() {
      return spellId;
   }

   public HeroDTO getHeroDTO() {
      return heroDTO;
   }

   public SpellType getSpellType() {
      return spellType;
   }


   public SpellDTO() {
   }

   public SpellDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(spellType.getId());
   }

   public void read(DataInputStream in) throws IOException {
      spellType = SpellType.forId(in.readInt());
   }
}
