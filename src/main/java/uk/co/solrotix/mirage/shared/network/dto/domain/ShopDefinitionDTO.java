/*
 * Defines a shop interaction that holds a set of offers and reports SHOP as its interaction kind.
 * write emits the base interaction fields, then a one-byte offer count, then each offer's own
 * encoding; read mirrors that order and points each offer back at this shop.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

public class ShopDefinitionDTO
      extends InteractionDefinitionDTO {

   private HashSet<ShopOfferDTO> shopOfferDTOs = new HashSet<>();

   public void setShopOfferDTOs(HashSet<ShopOfferDTO> shopOfferDTOs) {
      this.shopOfferDTOs = shopOfferDTOs;
   }

   public HashSet<ShopOfferDTO> getShopOfferDTOs() {
      return shopOfferDTOs;
   }

   public ShopDefinitionDTO() {
   }

   public ShopDefinitionDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      super.write(out);
      out.writeByte(shopOfferDTOs.size());
      Iterator<ShopOfferDTO> shopOfferDTOIterator = shopOfferDTOs.iterator();
      while (shopOfferDTOIterator.hasNext()) {
         ShopOfferDTO shopOfferDTO = shopOfferDTOIterator.next();
         shopOfferDTO.write(out);
      }
   }

   /**
    * Adds offers to the existing set without clearing it, so it is meant for a fresh instance such
    * as the one the stream constructor builds.
    */
   public void read(DataInputStream in) throws IOException {
      super.read(in);
      // The count is read as a signed byte, which matches what writeByte produces for 0 to 127
      // offers.
      int offerSize = in.readByte();
      for (int i = 0; i < offerSize; i++) {
         ShopOfferDTO shopOfferDTO = new ShopOfferDTO(in);
         // Offers are built from the stream alone, so the owning shop is attached here.
         shopOfferDTO.setShopDefinitionDTO(this);
         shopOfferDTOs.add(shopOfferDTO);
      }
   }

   public NpcInteraction getNpcInteraction() {
      return NpcInteraction.SHOP;
   }
}
