/*
 * Handles the server's reply to an eat-item request. On success it updates the inventory capacity
 * shown on screen, stores the new nourishment on the player's VitalsComponent and refreshes its
 * display. In every case it then fires an ItemEatenUIEvent built from the request's hotkey and
 * item plus the response values.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemEatenUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemResponse;

public class EatItemResponseHandler extends ClientSideRespondingActionHandler<EatItemCallback, EatItemResponse> {

   public EatItemResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(EatItemCallback action, EatItemResponse response, MirageGame mirageGame, Connection connection) {
      // The eaten event after this block fires whether or not the server succeeded, with the flag
      // passed along.
      if(response.isSuccessful()) {
         IngameScreen ingameScreen = mirageGame.getIngameScreen();
         ComponentRetriever cr = mirageGame.getComponentRetriever();

         // Consumed even when no player entity exists.
         ingameScreen.consumeItem(response.getCurrentCapacity(), action.getItemDTO());

         Entity player = mirageGame.getIngameEngine().getPlayerEntity();
         // Without a player entity nourishment is not stored, though the event still carries the
         // server's value.
         if(player != null) {
            // The mapped component is used without a null check, so the player entity must carry
            // VitalsComponent.
            VitalsComponent vitalsComponent = cr.VITALS.get(player);
            vitalsComponent.nourishment = response.getNourishment();

            // Set after the field so the display reads the new nourishment.
            mirageGame.getIngameScreen().setPlayerNourishment(vitalsComponent);
         }
      }

      //raise event
      mirageGame.getUiEventService().getInstance(ItemEatenUIEvent.class).build(action.getHotkey(), action.getItemDTO(), response.getNourishment(), response.getCurrentCapacity(), response.isSuccessful()).fire();
   }

}
