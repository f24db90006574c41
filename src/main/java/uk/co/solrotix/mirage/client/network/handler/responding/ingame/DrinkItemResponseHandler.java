/*
 * Handles the server's reply to drinking an item. On success it copies the returned mana and
 * health onto the local player entity, announces the mana change and consumes the drunk item using
 * the reply's capacity. An ItemDrankUIEvent fires whether or not the drink succeeded. It carries
 * the hotkey, the item, the reply's health, mana and capacity, and the success flag, so listeners
 * must check that flag themselves.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemDrankUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemResponse;

public class DrinkItemResponseHandler extends ClientSideRespondingActionHandler<DrinkItemCallback, DrinkItemResponse> {

   private static final Logger log = LoggerFactory.getLogger(DrinkItemResponseHandler.class);

   public DrinkItemResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(DrinkItemCallback action, DrinkItemResponse response, MirageGame mirageGame, Connection connection) {
      if(response.isSuccessful()) {
         ComponentRetriever cr = mirageGame.getComponentRetriever();
         IngameScreen ingameScreen = mirageGame.getIngameScreen();

         Entity player = mirageGame.getIngameEngine().getPlayerEntity();
         // With no player entity, the vitals update and mana event are skipped, but the item is
         // still consumed below.
         if(player != null) {
            VitalsComponent vitalsComponent = cr.VITALS.get(player);
            vitalsComponent.currentMana = response.getCurrentMana();

            // Health is set through CreatureUtils with the game instance, while mana is written
            // straight into the vitals component above.
            CreatureUtils.setHealth(player, response.getCurrentHealth(), mirageGame);

            //raise event
            mirageGame.getUiEventService().getInstance(PlayerManaChangedUIEvent.class).build(vitalsComponent).fire();
         }

         ingameScreen.consumeItem(response.getCurrentCapacity(), action.getItemDTO());
      }

      //raise event
      mirageGame.getUiEventService().getInstance(ItemDrankUIEvent.class).build(action.getHotkey(), action.getItemDTO(), response.getCurrentHealth(), response.getCurrentMana(), response.getCurrentCapacity(), response.isSuccessful()).fire();
   }

}
