/*
 * Applies a successful destroy-item reply from the server to the in-game inventory screen, then
 * returns the player to the character table. A stackable item loses the requested number of stacks
 * and is removed only once none remain; otherwise just the inventory capacity is refreshed. A
 * non-stackable item is removed outright, and a failed reply changes nothing.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class DestroyItemResponseHandler extends ClientSideRespondingActionHandler<DestroyItemCallback, DestroyItemResponse> {

   public DestroyItemResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(DestroyItemCallback action, DestroyItemResponse response, MirageGame mirageGame, Connection connection) {
      if(!response.isSuccessful()) return;

      IngameScreen ingameScreen = mirageGame.getIngameScreen();
      ItemDTO itemDtoToDestroy = action.getItemDtoToDestroy();
      if(itemDtoToDestroy.getItemDefinitionDTO().isStackable()) {
         // The stack count is written onto the item DTO held by the callback. For example, 5
         // stacks minus 2 leaves 3, so only the capacity updates, while 5 minus 5 reaches 0 and
         // the item is removed.
         itemDtoToDestroy.setStacks(itemDtoToDestroy.getStacks() - action.getStacksToDestroy());

         if(itemDtoToDestroy.getStacks() <= 0){
            //completely destroy item
            ingameScreen.removeItemsFromInventory(response.getCurrentCap(), itemDtoToDestroy);
         } else {
            //set capacity only - no new item
            ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(response.getCurrentCap(), -1f);
         }
      } else {
         ingameScreen.removeItemsFromInventory(response.getCurrentCap(), itemDtoToDestroy);
      }

      // Runs after every successful reply, whichever branch was taken.
      mirageGame.getIngameScreen().setActiveTable(mirageGame.getIngameScreen().getAndroidCharacterTable());
   }
}
