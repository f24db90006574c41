/*
 * Brings the inventory and equipment tables up to date after the server answers an enchant
 * request, then moves on from the confirmation screen. First the currency item used for the
 * enchant is reduced or removed. Next, the enchanted item is replaced by the reply's new copy, in
 * whichever location the reply gives for it. Finally, if the confirmation table is still showing,
 * the selection table is reloaded, or an error notification leading back to the main game table is
 * shown. Every inventory call uses the capacity from the reply.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import java.util.Arrays;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

public class EnchantItemResponseHandler extends ClientSideRespondingActionHandler<EnchantItemCallback, EnchantItemResponse> {

   public EnchantItemResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(EnchantItemCallback action, EnchantItemResponse response, MirageGame mirageGame, Connection connection) {

      IngameScreen ingameScreen = mirageGame.getIngameScreen();
      ItemDTO itemDtoUsedToEnchant = action.getCurrencyItemDTO();
      ItemDTO itemEnchanted = action.getItemDTO();
      ItemDTO newItem = response.getEnchantedItemDTO();

      float capacity = response.getCurrentCapacity();

      if(itemDtoUsedToEnchant.getItemDefinitionDTO().isStackable()) {
         // The number of currency stacks subtracted is the enchanted item's weapon skill
         // requirement, its armour level requirement, or 0 for any other definition. For example,
         // a weapon requirement of 10 against 25 stacks leaves 15, while a requirement of 25
         // leaves 0 and the currency item is removed.
         int num = itemEnchanted.getItemDefinitionDTO() instanceof WeaponDefinitionDTO ?
               ((WeaponDefinitionDTO) itemEnchanted.getItemDefinitionDTO()).getSkillRequirement() :
               itemEnchanted.getItemDefinitionDTO() instanceof ArmourDefinitionDTO ?
               ((ArmourDefinitionDTO) itemEnchanted.getItemDefinitionDTO()).getLevelRequirement() : 0;

         itemDtoUsedToEnchant.setStacks(itemDtoUsedToEnchant.getStacks() - num);

         if(itemDtoUsedToEnchant.getStacks() <= 0){
            //completely destroy item
            ingameScreen.removeItemsFromInventory(capacity, itemDtoUsedToEnchant);
         } else {
            //no new item
            ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(capacity, -1f);
         }
      } else {
         // A non-stackable currency item is removed whole.
         ingameScreen.removeItemsFromInventory(capacity, itemDtoUsedToEnchant);
      }

      // Locations are compared as ItemLocation ordinals; a new item in neither location leaves
      // both tables unchanged.
      if(newItem.getItemLocation() == ItemLocation.INVENTORY.ordinal()) {
         //replace the enchanted item with the new item
         ingameScreen.removeItemsFromInventory(capacity, itemEnchanted);
         // The new item is wrapped in a one-element list and added with the same capacity used for
         // the removal just above.
         ingameScreen.addItemsToInventory(Arrays.asList(newItem), capacity, -1f);
      } else if(newItem.getItemLocation() == ItemLocation.EQUIPPED.ordinal()) {
         ingameScreen.getAndroidCharacterTable().getEquipmentTable().setEquippedItem(newItem, false);
      }

      // Any other active table means the player left the confirmation screen, so the inventory
      // changes above stay but no navigation happens.
      if(!ingameScreen.getActiveTable().equals(ingameScreen.getEnchantConfirmationTable())) return; //cancelled

      //reload selection table and return if successful
      if (ingameScreen.getEnchantItemSelectionTable().reload() == null) {
         ingameScreen.setActiveTable(
               ingameScreen.getAndroidNotificationTable().load(
                     "Sorry",
                     "Something went wrong :(",
                     ingameScreen.getMainGameTable()));
      }
      else {
         // reload() is called again here, so the table made active is the result of this second
         // call, not the one tested above.
         ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable().reload());
      }
   }

}
