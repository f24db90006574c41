/*
 * Represents one shop listing: an item definition offered in some number of stacks for a currency
 * amount, with a link to the shop that owns it. The stream holds the offer id, the stack count and
 * the currency, followed by the full item definition. The owning shop is not on the stream; the
 * shop that reads the offer sets it.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;

public class ShopOfferDTO
      implements Sendable {

   private ItemDefinitionDTO itemDefinitionDTO;
   private ShopDefinitionDTO shopDefinitionDTO;
   /**
    * -1 means the offer has no assigned id; the stack count and currency both default to 1.
    */
   private int shopOfferId = -1;
   private int itemStacks = 1;
   private long currency = 1L;

   public void setCurrency(long currency) {
      this.currency = currency;
   }

   public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
      this.itemDefinitionDTO = itemDefinitionDTO;
   }

   public void setItemStacks(int itemStacks) {
      this.itemStacks = itemStacks;
   }

   public void setShopDefinitionDTO(ShopDefinitionDTO shopDefinitionDTO) {
      this.shopDefinitionDTO = shopDefinitionDTO;
   }

   public void setShopOfferId(int shopOfferId) {
      this.shopOfferId = shopOfferId;
   }

   public int getShopOfferId() {
      return shopOfferId;
   }

   public ItemDefinitionDTO getItemDefinitionDTO() {
      return itemDefinitionDTO;
   }

   public int getItemStacks() {
      return itemStacks;
   }

   public long getCurrency() {
      return currency;
   }

   public ShopDefinitionDTO getShopDefinitionDTO() {
      return shopDefinitionDTO;
   }

   public ShopOfferDTO() {
   }

   public ShopOfferDTO(DataInputStream in) throws IOException {
      this();
      read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(shopOfferId);
      out.writeInt(itemStacks);
      out.writeLong(currency);
      // The item writes itself last, so read must take the three scalars before handing the rest
      // of the stream to the item factory; itemDefinitionDTO must be set before write.
      itemDefinitionDTO.write(out);
   }

   public void read(DataInputStream in) throws IOException {
      shopOfferId = in.readInt();
      itemStacks = in.readInt();
      currency = in.readLong();
      // Read through the static factory rather than a constructor, because the field is declared
      // as the base type, of which potion and rune definitions are subclasses.
      itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(in);
   }


}
