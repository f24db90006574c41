/*
 * Completes an equip request on the client. On success, the target item is marked as equipped, and
 * each previously equipped item sent with the request is marked as back in the inventory. The
 * screen is then told to perform the swap. An ItemEquippedUIEvent carrying the success flag fires
 * in both outcomes.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemEquippedUIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.equipitem.EquipItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

public class EquipItemResponseHandler extends ClientSideRespondingActionHandler<EquipItemCallback, EquipItemResponse> {

   public EquipItemResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(EquipItemCallback action, EquipItemResponse response, MirageGame mirageGame, Connection connection) {
      ItemDTO itemDTOToEquip = action.getItemDTOToEquip();
      ArrayList<ItemDTO> equippedItemDTOS = action.getEquippedItemDTOs();

      if(response.isSuccessful()) {
         //update the dtos
         itemDTOToEquip.setItemLocation(ItemLocation.EQUIPPED.ordinal());
         // The list of displaced items may be null and may contain null entries; both are skipped.
         if(equippedItemDTOS != null) {
            for (ItemDTO equippedItemDTO : equippedItemDTOS) {
               if(equippedItemDTO != null) {
                  equippedItemDTO.setItemLocation(ItemLocation.INVENTORY.ordinal());
               }
            }
         }

         // Locations are set on the DTOs before this call, so the screen receives their new
         // values.
         mirageGame.getIngameScreen().equipItem(itemDTOToEquip, equippedItemDTOS);
      }

      //raise event
      mirageGame.getUiEventService().getInstance(ItemEquippedUIEvent.class).build(itemDTOToEquip, response.isSuccessful()).fire();
   }

}
